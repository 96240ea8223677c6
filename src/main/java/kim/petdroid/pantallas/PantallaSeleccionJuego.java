package kim.petdroid.pantallas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.Boton;
import kim.petdroid.pet.classes.BotonJuego;

public class PantallaSeleccionJuego {

	public int xPos;
	public int yPos;
	
	public int width;
	public int height;
	public Boton btnClose;
	public Boton btnLista;
	public Boton btnRight;
	public Boton btnLeft;
	
	public ArrayList<BotonJuego> botonesMostrados;
	int indexMostrados = 0;
	int maxItemsLista = 3;
	
	
	
	/**
	 * Detail panel for a chosen game; it starts with a null item, which isTouchedUp fills when a
	 * game button is released.
	 */
	public PantallaSeleccionJuegoJugar pantallaSeleccionJuegoJugar = new PantallaSeleccionJuegoJugar(GlobalVar.screenWidth/2-CanvasView.bmBackSubMenus.getWidth()/2, GlobalVar.widthReferencia, CanvasView.context, R.drawable.backselectjuegos, null);
	 
	public PantallaSeleccionJuego(int x, int y)
	{
		System.out.println("New PantallaSeleccionJuego!");
		xPos = x;
		yPos = y;
		
		width = CanvasView.bmBackMenus.getWidth();
		height = CanvasView.bmBackMenus.getHeight();
		// Every other button, and each game slot, is positioned from btnClose.width, so btnClose
		// has to be created first.
		btnClose = new Boton(width+x-GlobalVar.widthReferencia - GlobalVar.widthReferencia/2 - GlobalVar.widthReferencia/8, GlobalVar.widthReferencia/2 + y, CanvasView.context, R.drawable.close, R.drawable.close);
		btnLista = new Boton(x + btnClose.width*2+btnClose.width/3, btnClose.width*5 + y + btnClose.width/2, CanvasView.context, CanvasView.getResId("style"+GlobalVar.estilo+"btnpantallajuegos", CanvasView.context), CanvasView.getResId("style"+GlobalVar.estilo+"btnpantallajuegospress", CanvasView.context));
		btnRight = new Boton(x + btnClose.width*4 - btnClose.width/3, btnClose.width*2 + y, CanvasView.context, CanvasView.getResId("style"+GlobalVar.estilo+"btnpantallajuegos", CanvasView.context), CanvasView.getResId("style"+GlobalVar.estilo+"btnpantallajuegospress", CanvasView.context));
		btnLeft = new Boton(x + btnClose.width - btnClose.width/2 + btnClose.width/3, btnClose.width*2 + y, CanvasView.context, CanvasView.getResId("style"+GlobalVar.estilo+"btnpantallajuegos", CanvasView.context), CanvasView.getResId("style"+GlobalVar.estilo+"btnpantallajuegospress", CanvasView.context));
		
		 
		botonesMostrados = new ArrayList<BotonJuego>();
		preparaItemsMostrados();
		 
	}
	
	/**
	 * Rebuilds the row from indexMostrados with at most maxItemsLista games, stopping early at the
	 * end of the list; with 5 games and indexMostrados 3, only games 3 and 4 get buttons.
	 */
	public void preparaItemsMostrados()
	{
		botonesMostrados.clear();

		int cntposx = 0;
		
		for(int x = indexMostrados; x < indexMostrados+maxItemsLista; x++)
		{
			System.out.println("perepara items yeyey"+x);
			if(x==GlobalVar.mochila.todosLosJuegos.size())break;
			try{
				
				System.out.println("perepara items index"+x);
				System.out.println("perepara items index"+getResId(GlobalVar.mochila.todosLosJuegos.get(x).resName, CanvasView.context));
				System.out.println("perepara items index"+GlobalVar.mochila.todosLosJuegos.get(x).nombre);
				System.out.println("perepara items index"+GlobalVar.mochila.todosLosJuegos.get(x).resName);
				
				
				BotonJuego btn;
				// A game is unlocked once the pet's level reaches its locked value; otherwise its
				// button is built with the last argument true.
				if(GlobalVar.pet.getNivelInt()>=GlobalVar.mochila.todosLosJuegos.get(x).locked)
				{
					// Each slot sits twice the close button's width to the right of the previous
					// one, so cntposx 0, 1 and 2 give three evenly spaced columns.
					btn = new BotonJuego(xPos+ btnClose.width/4 +btnClose.width*2* cntposx + btnClose.width/3, yPos+btnClose.width*3 + btnClose.width/2, CanvasView.context, getResId(GlobalVar.mochila.todosLosJuegos.get(x).resName, CanvasView.context), GlobalVar.mochila.todosLosJuegos.get(x).id, false);
				}
				else
				{
					btn = new BotonJuego(xPos+ btnClose.width/4 +btnClose.width*2* cntposx + btnClose.width/3, yPos+btnClose.width*3 + btnClose.width/2, CanvasView.context, getResId(GlobalVar.mochila.todosLosJuegos.get(x).resName, CanvasView.context), GlobalVar.mochila.todosLosJuegos.get(x).id, true);
				}
				
				// cntposx only grows after a button is built, so a game whose build throws is
				// skipped and leaves no gap in the row.
				cntposx++;
				botonesMostrados.add(btn);
				
				System.out.println("item agregado");
			
			}catch(Exception e)
			{
				System.out.println("ERRRR prepara items"+e.toString());
			}
		}
	}
	
	
	public void dibujar(Canvas canvas)
	{
		canvas.drawBitmap(CanvasView.bmBackMenus, xPos, yPos, null);
		
		
		//tituloaseleccion
		//centrarlo
		String text = CanvasView.context.getResources().getString(R.string.juegos_titulo);
		float[] measuredWidth = new float[1];
		CanvasView.paintHateComicSansBigWhite.breakText(text, false, CanvasView.bmBackMenus.getWidth(), measuredWidth);
		Rect bounds = new Rect();
		CanvasView.paintHateComicSansBigWhite.getTextBounds("A", 0, 1, bounds);
		// breakText with measureForwards false returns the text's width, limited to the panel
		// width; half of it is taken from the panel centre, and the height of "A" stands in for
		// the text's ascent.
		int posTxtX = xPos + CanvasView.bmBackMenus.getWidth()/2 - ((int)measuredWidth[0]/2);
		int posTxtY = bounds.height()+yPos+GlobalVar.widthReferencia/2;
		canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintHateComicSansBigWhite);
		
		btnLista.dibujar(canvas);
		
		text = CanvasView.context.getResources().getString(R.string.juegos_lista);
		measuredWidth = new float[1];
		CanvasView.paintHateComicSansMidWhite.breakText(text, false, CanvasView.bmBackMenus.getWidth(), measuredWidth);
		Rect bounds1 = new Rect();
		CanvasView.paintHateComicSansMidWhite.getTextBounds("A", 0, 1, bounds1);
		posTxtX = btnLista.xPos + btnLista.width/2 - ((int)measuredWidth[0]/2);
		// The label's baseline goes half a glyph height below the button's centre, which centres
		// the text vertically on the button.
		posTxtY = bounds1.height()/2 + btnLista.yPos + btnLista.height/2;
		canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintHateComicSansMidWhite);
		
		btnRight.dibujar(canvas);
		
		text = CanvasView.context.getResources().getString(R.string.juegos_siguiente);
		measuredWidth = new float[1];
		CanvasView.paintHateComicSansMidWhite.breakText(text, false, CanvasView.bmBackMenus.getWidth(), measuredWidth);
		Rect bounds2 = new Rect();
		CanvasView.paintHateComicSansMidWhite.getTextBounds("A", 0, 1, bounds2);
		posTxtX = btnRight.xPos + btnRight.width/2 - ((int)measuredWidth[0]/2);
		posTxtY = bounds2.height()/2 + btnRight.yPos + btnRight.height/2;
		canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintHateComicSansMidWhite);
		
		btnLeft.dibujar(canvas);
		
		text = CanvasView.context.getResources().getString(R.string.juegos_anterior);
		measuredWidth = new float[1];
		CanvasView.paintHateComicSansMidWhite.breakText(text, false, CanvasView.bmBackMenus.getWidth(), measuredWidth);
		Rect bounds3 = new Rect();
		CanvasView.paintHateComicSansMidWhite.getTextBounds("A", 0, 1, bounds3);
		posTxtX = btnLeft.xPos + btnLeft.width/2 - ((int)measuredWidth[0]/2);
		posTxtY = bounds3.height()/2 + btnLeft.yPos + btnLeft.height/2;
		canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintHateComicSansMidWhite);
		 
		
		
		//botonrosa
		btnClose.dibujar(canvas);
		
		
		// Handles the rebuild the list dialog asked for; the flag is cleared first so the rebuild
		// runs only once.
		if(GlobalVar.mochila.resetItemsJuegos==true)
		{
			System.out.println("RESETITEMS!");
			GlobalVar.mochila.resetItemsJuegos = false;
			//resetear items
			preparaItemsMostrados();
		}
	     
		
		try{
		for(int x = 0; x <botonesMostrados.size(); x++)
		{
			//boton
			botonesMostrados.get(x).dibujar(canvas);
		}
		}catch(Exception e)
		{
			System.out.println("ERROR BOTONMOCHILA DRAW "+ e.toString());
		}
	}
	
	
	
	
	/**
	 * Only lets each button and the detail panel update their press state; the result is always
	 * false.
	 */
	public boolean isTouched(int x, int y)
	{
		
		//apretar bordes
		btnRight.isTouched(x, y);
		btnLeft.isTouched(x, y);
		btnClose.isTouched(x, y);
		btnLista.isTouched(x, y);
		 
		pantallaSeleccionJuegoJugar.isTouched(x, y);

		 
		return false;
	}
	
	/**
	 * Lists every game by name, in Spanish or English according to GlobalVar.idioma, and shows
	 * "???" for games still locked; picking one moves the window so the chosen game lands in the
	 * second slot.
	 */
	private void alertLista() 
	{
		 
		AlertDialog.Builder builder = new AlertDialog.Builder(CanvasView.context);
		builder.setTitle(CanvasView.context.getResources().getString(R.string.archivo_PantallaSeleccionJuego_seleccionajuego));
		
		final CharSequence[] items;
		items = new CharSequence[GlobalVar.mochila.todosLosJuegos.size()];
		
		for(int i = 0; i < GlobalVar.mochila.todosLosJuegos.size();i++)
		{
			if(GlobalVar.pet.getNivelInt()>=GlobalVar.mochila.todosLosJuegos.get(i).locked)
			{
				if(GlobalVar.idioma.equals("español"))
				{
					items[i] = GlobalVar.mochila.todosLosJuegos.get(i).nombre;
				}
				else
				{
					items[i] = GlobalVar.mochila.todosLosJuegos.get(i).nombreEN;
				}
			}
			else
			{
				items[i] = "???";
			}
		}
		
		builder.setItems(items, new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int item) {
		    	System.out.println("ELEGIDO:"+items[item].toString());
		    	// Choosing item 4 sets indexMostrados to 3, so games 3 to 5 show; choosing item 0
		    	// gives -1, which is clamped to 0.
		    	indexMostrados = item-1;
		    	if(indexMostrados>=GlobalVar.mochila.todosLosJuegos.size()) indexMostrados = GlobalVar.mochila.todosLosJuegos.size()-1;
		    	else if(indexMostrados<0) indexMostrados = 0;
		    	// The callback only raises the flag; the rebuild waits for the next dibujar.
		    	GlobalVar.mochila.resetItemsJuegos = true;
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Buttons are checked in a fixed order and only the first one released acts; the list branch
	 * opens the dialog and then falls through to return false.
	 */
	public boolean isTouchedUp(int x, int y)
	{
		
		
		if(btnClose.isTouchedUp(x, y))
		{
			GlobalVar.pantallaActual = "inicio";
			
			return true;
		}
		else if(btnLista.isTouchedUp(x,y))
		{
			//spinner, listview, popup
			alertLista();
		}
		else if(btnRight.isTouchedUp(x,y))
		{
			//recorre la lista de botones
			if(indexMostrados+maxItemsLista<GlobalVar.mochila.todosLosJuegos.size())indexMostrados++;
			preparaItemsMostrados();
			return true;
		}
		else if(btnLeft.isTouchedUp(x,y))
		{
			if(indexMostrados>0)indexMostrados--;
			preparaItemsMostrados();
			return true;
		}
		else
		{
			for(int i=0; i < botonesMostrados.size();i++)
			{
				if(botonesMostrados.get(i).isTouchedUp(x, y))
				{
					//cambiar pantalla
					pantallaSeleccionJuegoJugar.item = GlobalVar.mochila.getJuegoById(botonesMostrados.get(i).idJuego);
					// "seleccionado" is the state shared through mochila that marks a picked game;
					// the detail panel sets it back to "seleccion".
					GlobalVar.mochila.submenuJuegos = "seleccionado";
					return true;
				}
			}
			
		}
		
		return false;
	}
	
	
	/**
	 * Finds a drawable by name in the app's own package; getIdentifier returns 0 when there is no
	 * such resource.
	 */
	public static int getResId(String variableName, Context context)
	{
	    int resId = context.getResources().getIdentifier(variableName, "drawable", context.getPackageName());
	 return resId;
	};
	
	
}
