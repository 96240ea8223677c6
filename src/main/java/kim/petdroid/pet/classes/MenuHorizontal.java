/*
 * Lays out four main-menu buttons in a row and turns a touch release into a screen change by
 * writing GlobalVar.pantallaActual. The decoration button instead opens a dialog with two styles,
 * each row showing its own icon and background. Picking a style saves it through
 * GlobalVar.miBBDDHelper and sets GlobalVar.cambia_estilo. Both touch methods return "false", so
 * callers see nothing from them and every effect goes through global state.
 */
package kim.petdroid.pet.classes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;

public class MenuHorizontal {
	private int xPos;
	private int yPos;
	
	Boton btnJugar;
	Boton btnMochila;
	Boton btnTienda;
	Boton btnDecoracion;
	
	public MenuHorizontal(int x, int y, Context context) {
		System.out.println("New menu horizontal!");
		xPos = x;
		yPos = y;
		
		// Each button sits one widthReferencia plus two gaps after the previous one; with
		// widthReferencia 100 the x offsets are 0, 120, 240 and 360.
		int btnHeight = GlobalVar.widthReferencia;
		int separacionBotones = GlobalVar.widthReferencia/10;

		btnJugar = new Boton(xPos, yPos, context, R.drawable.btnjugar, R.drawable.btnjugar);
		btnMochila = new Boton(xPos + btnHeight+ separacionBotones*2, yPos, context, R.drawable.btnbag, R.drawable.btnbag);
		btnTienda = new Boton(xPos + btnHeight*2+ separacionBotones*4, yPos, context, R.drawable.btntienda, R.drawable.btntienda);
		btnDecoracion = new Boton(xPos + btnHeight*3+ separacionBotones*6, yPos, context, R.drawable.btndecora, R.drawable.btndecora);
	}

	public void dibujar(Canvas c) {
		btnJugar.dibujar(c);
		btnMochila.dibujar(c);
		btnTienda.dibujar(c);
		btnDecoracion.dibujar(c);
	}
	
	public String isTouched(int _x, int _y){
		return "false";
	}
	
	public String isTouchedUp(int _x, int _y){
		// Buttons are checked in order and only the first hit acts.
		if(btnJugar.isTouched(_x,_y)) {
			GlobalVar.pantallaActual = "juegosAbierto";
			System.out.println("touchjugar");
		} else if(btnMochila.isTouched(_x,_y)){
			GlobalVar.pantallaActual = "mochilaAbierta";
			// Opening the bag also sets the bag's resetItems flag.
			GlobalVar.mochila.resetItems = true;
			System.out.println("tpouchmochula");
		} else if(btnTienda.isTouched(_x,_y)){
			GlobalVar.pantallaActual = "tiendaAbierta";
			System.out.println("touchtienda");
		} else if(btnDecoracion.isTouched(_x,_y)){
			System.out.println("touch decoracion");
			
		    // Each entry holds a localized label, an icon, the style key that gets saved, and a
		    // row background.
		    final Item[] items = {
		    		new Item(CanvasView.context.getResources().getString(R.string.estilos_bambu), R.drawable.stylebambubackjuegologo,"bambu",R.drawable.stylebambubtnnormal),
		    		new Item(CanvasView.context.getResources().getString(R.string.estilos_skelet), R.drawable.styleskeletbackjuegologo,"skelet",R.drawable.styleskeletbtnnormal)
		    		};

		    // ArrayAdapter labels each row with toString, which returns Item.text.
		    ListAdapter adapter = new ArrayAdapter<Item>(
		            CanvasView.context,
		            android.R.layout.select_dialog_item,
		            android.R.id.text1,
		            items){
		                public View getView(int position, View convertView, ViewGroup parent) {
		                    //Use super class to create the View
		                    View v = super.getView(position, convertView, parent);
		                    parent.getLayoutParams();
		                    
		                    //Set the row background
		                    v.setBackgroundResource(items[position].background);

		                   ViewGroup.LayoutParams layparams = v.getLayoutParams();

		                    // Converts 80 dp to pixels with rounding; at density 2.0 a row is 160
		                    // px tall.
		                    int dp80 = (int) (80 * CanvasView.context.getResources().getDisplayMetrics().density + 0.5f);
		                    layparams.height = dp80;
		                    v.setLayoutParams(layparams);
		                    
		                    //Add margin between image and text (support various screen densities)
		                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
		                    tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
		                    // A 5 dp gap between icon and text comes to 8 px at density 1.5.
		                    int dp5 = (int) (5 * CanvasView.context.getResources().getDisplayMetrics().density + 0.5f);
		                    tv.setCompoundDrawablePadding(dp5);
		                    
		                    return v;
		                }
		    };

		    new AlertDialog.Builder(CanvasView.context)
		            .setTitle(CanvasView.context.getResources().getString(R.string.estilos_titulo))
		            .setAdapter(adapter, new DialogInterface.OnClickListener() {

		                @Override
		                public void onClick(DialogInterface dialog, int item) {
		                    System.out.println("item elegido:" + items[item].text);
		                    GlobalVar.miBBDDHelper.setStyle(items[item].estil);
		                    // Raised after the new style is saved so that other code can see a
		                    // style change is pending.
		                    GlobalVar.cambia_estilo = true;
		                }

		            }).show();
		    
		    
		}
		// Returned for every touch, whether a button was hit or not.
		return "false";
	}
	
	/**
	 * A dialog row model; toString supplies the visible label.
	 */
	public static class Item{
        public final String text;
        public final int icon;
        public int background;
        public String estil;
        public Item(String text, Integer icon, String _estil, Integer _background) {
            this.estil = _estil;
            this.background = _background;
            this.text = text;
            this.icon = icon;
        }
        @Override
        public String toString() {
            return text;
        }
    }

}
