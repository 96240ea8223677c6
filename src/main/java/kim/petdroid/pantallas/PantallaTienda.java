/*
 * Draws the shop screen and handles its touches. The screen has a translucent overlay, a menu
 * background with a centred title, close and scroll buttons, four category tabs, and a window of
 * up to four item buttons. Those items come from the list named by
 * GlobalVar.mochila.submenuTienda. preparaItemsMostrados rebuilds the window from indexMostrados;
 * the scroll buttons move that index by one and the tabs reset it to zero before each rebuild.
 * Tapping an item hands it to a PantallaTiendaComprar overlay and sets comprando. From then on
 * drawing adds the overlay, and touch-up events go only to it until it accepts one.
 */
package kim.petdroid.pantallas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import kim.petdroid.GlobalVar;
import kim.petdroid.MainActivity;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.Boton;
import kim.petdroid.pet.classes.BotonTienda;

public class PantallaTienda {
	/**
	 * Top-left corner of the menu, plus its size, which the constructor takes from the background
	 * bitmap.
	 */
	public int xPos, yPos,width,height;
	public Context context;
    public Boton btnClose, btnTituloDown, btnTituloUp;
    public Boton btnTiendaEspecial,btnTiendaSalud,btnTiendaComida,btnTiendaDollar;
    private Paint paintTransparente;

    /**
     * Buttons for the items visible now, rebuilt as a whole by preparaItemsMostrados and drawn in
     * list order.
     */
    public ArrayList<BotonTienda> botonesMostrados;
    /**
     * While true, dibujar paints the purchase overlay on top and isTouchedUp sends touch-ups only
     * to that overlay.
     */
    public boolean comprando;

    private PantallaTiendaComprar pantallaTiendaCompras;
    /**
     * Index in the current category list of the first visible item. The scroll buttons keep it at
     * zero or above, and the down button only raises it while an item lies beyond the window.
     */
    int indexMostrados=0;
    int maxItemsLista=4;

	public PantallaTienda(int xPos, int yPos, Context actividad){
		this.context = actividad; comprando = false;
        // The purchase screen is centred across the screen using the sub-menu bitmap's width, with
        // widthReferencia as its second argument; its item field is assigned later, when an item
        // is tapped.
        pantallaTiendaCompras = new PantallaTiendaComprar((GlobalVar.screenWidth/ 2 - CanvasView.bmBackSubMenus.getWidth()/2),GlobalVar.widthReferencia,actividad,null);
		this.xPos = xPos; this.yPos=yPos;
        // CanvasView.bmBackMenus must already be loaded when this constructor runs, since the size
        // and every button position depend on it.
        width = CanvasView.bmBackMenus.getWidth();
        height = CanvasView.bmBackMenus.getHeight();

        // Places the close button near the top-right corner using integer division. For example,
        // with widthReferencia 80: x = xPos + width - 80 - 40 - 10 = xPos + width - 130, and y =
        // yPos + 40.
        btnClose = new Boton(xPos + width - GlobalVar.widthReferencia - GlobalVar.widthReferencia/2-GlobalVar.widthReferencia/8, GlobalVar.widthReferencia/2+yPos, actividad, R.drawable.close, R.drawable.close);
        // Both scroll buttons share one x position; down sits at yPos + 5.5 units and up at yPos +
        // 2.5 units. Their drawables are looked up at runtime by a name built from "style", the
        // current GlobalVar.estilo and a suffix, with a separate image for the pressed state.
        btnTituloDown = new Boton(xPos + width - GlobalVar.widthReferencia - GlobalVar.widthReferencia /3, GlobalVar.widthReferencia*6+yPos-GlobalVar.widthReferencia/2, actividad,CanvasView.getResId("style"+GlobalVar.estilo+"tiendabtndown",context),CanvasView.getResId("style"+GlobalVar.estilo+"tiendabtndownpressed",context));
        btnTituloUp = new Boton(xPos + width - GlobalVar.widthReferencia - GlobalVar.widthReferencia /3, GlobalVar.widthReferencia*3+yPos-GlobalVar.widthReferencia/2, actividad,CanvasView.getResId("style"+GlobalVar.estilo+"tiendabtnup",context),CanvasView.getResId("style"+GlobalVar.estilo+"tiendabtnuppressed",context));

        // The four category tabs sit in a row one widthReferencia apart, starting at xPos +
        // widthReferencia and at yPos + 1.5 units. Each uses the same drawable for its normal and
        // pressed states.
        btnTiendaSalud  = new Boton(xPos + GlobalVar.widthReferencia , GlobalVar.widthReferencia  + yPos + GlobalVar.widthReferencia / 2, actividad, CanvasView.getResId("style"+GlobalVar.estilo+"tiendatituloheart",context),  CanvasView.getResId("style"+GlobalVar.estilo+"tiendatituloheart",context));
        btnTiendaComida = new Boton(xPos + GlobalVar.widthReferencia*2, GlobalVar.widthReferencia  + yPos + GlobalVar.widthReferencia / 2, actividad, CanvasView.getResId("style"+GlobalVar.estilo+"tiendatitcomida",context),  CanvasView.getResId("style"+GlobalVar.estilo+"tiendatitcomida",context));
        btnTiendaEspecial = new Boton(xPos + GlobalVar.widthReferencia*3, GlobalVar.widthReferencia  + yPos + GlobalVar.widthReferencia / 2, actividad, CanvasView.getResId("style"+GlobalVar.estilo+"tiendatitspec",context),  CanvasView.getResId("style"+GlobalVar.estilo+"tiendatitspec",context));
        btnTiendaDollar = new Boton(xPos + GlobalVar.widthReferencia*4, GlobalVar.widthReferencia + yPos + GlobalVar.widthReferencia / 2, actividad, CanvasView.getResId("style"+GlobalVar.estilo+"tiendatitdollar",context),  CanvasView.getResId("style"+GlobalVar.estilo+"tiendatitdollar",context));


        botonesMostrados = new ArrayList<BotonTienda>();

        // A half-opaque cream fill (alpha 150 of 255) covers the whole screen to dim whatever was
        // drawn beneath.
        paintTransparente = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTransparente.setStrokeWidth(1);
        paintTransparente.setColor(Color.argb(150,248,245,227));
        paintTransparente.setStyle(Paint.Style.FILL);

        // Fills the first window from whatever category submenuTienda holds when the screen is
        // built.
        preparaItemsMostrados();
	}


    /**
     * Clears botonesMostrados, then adds buttons for items from indexMostrados up to four further
     * items, stopping at the end of the category list. Rows are one widthReferencia apart, the
     * first at yPos + 3w - w/2 + 1; with w = 80 they fall at yPos + 201, 281, 361 and 441. A
     * category string that matches none of the four branches leaves the list empty.
     */
    public void preparaItemsMostrados(){
        // 4 items forma lista
        botonesMostrados.clear();
        if(GlobalVar.mochila.submenuTienda.equals("comida")){
            int cntposy=0;
            // The loop ends at the window's edge or at the list's size, whichever comes first.
            // With indexMostrados 3 and five items, only items 3 and 4 are shown.
            for(int x=indexMostrados;x<(indexMostrados+maxItemsLista) && x!=GlobalVar.mochila.itemsTiendaComida.size();x++){
                try{
                    System.out.println("perepara items index"+x);
                    // The item's resourceName is resolved to a drawable id, and the button keeps
                    // the item id so that a tap can find the item again.
                    BotonTienda btn = new BotonTienda(xPos + GlobalVar.widthReferencia ,GlobalVar.widthReferencia*3 +yPos + GlobalVar.widthReferencia*cntposy +1 -GlobalVar.widthReferencia/2,context,getResId(GlobalVar.mochila.itemsTiendaComida.get(x).resourceName,context),GlobalVar.mochila.itemsTiendaComida.get(x).id);
                    // The row counter only advances after the button is built, so if one item
                    // throws, the next item takes its row.
                    cntposy++;
                    botonesMostrados.add(btn);
                }catch(Exception e){
                    System.out.println("ERRRR "+e.toString());
                }
            }
        }else if(GlobalVar.mochila.submenuTienda.equals("salud")){
            int cntposy=0;
            for(int x=indexMostrados;x<(indexMostrados+maxItemsLista) && x!=GlobalVar.mochila.itemsTiendaSalud.size();x++){
                try{
                    System.out.println("perepara items index"+x);
                    BotonTienda btn = new BotonTienda(xPos + GlobalVar.widthReferencia ,GlobalVar.widthReferencia*3 +yPos + GlobalVar.widthReferencia*cntposy +1 -GlobalVar.widthReferencia/2,context,getResId(GlobalVar.mochila.itemsTiendaSalud.get(x).resourceName,context),GlobalVar.mochila.itemsTiendaSalud.get(x).id);
                    cntposy++;
                    botonesMostrados.add(btn);
                }catch(Exception e){
                    System.out.println("ERRRR "+e.toString());
                }
            }
        }else if(GlobalVar.mochila.submenuTienda.equals("especial")) {
            int cntposy = 0;
            for (int x = indexMostrados; x < (indexMostrados + maxItemsLista) && x != GlobalVar.mochila.itemsTiendaEspecial.size(); x++) {
                try {
                    System.out.println("perepara items index" + x);
                    BotonTienda btn = new BotonTienda(xPos + GlobalVar.widthReferencia, GlobalVar.widthReferencia * 3 + yPos + GlobalVar.widthReferencia * cntposy + 1 - GlobalVar.widthReferencia / 2, context, getResId(GlobalVar.mochila.itemsTiendaEspecial.get(x).resourceName, context), GlobalVar.mochila.itemsTiendaEspecial.get(x).id);
                    cntposy++;
                    botonesMostrados.add(btn);
                } catch (Exception e) {
                    System.out.println("ERRRR " + e.toString());
                }
            }
        }else if(GlobalVar.mochila.submenuTienda.equals("dollar")) {
            int cntposy = 0;
            for (int x = indexMostrados; x < (indexMostrados + maxItemsLista) && x != GlobalVar.mochila.itemsTiendaDollar.size(); x++) {
                try {
                    System.out.println("perepara items index" + x);
                    BotonTienda btn = new BotonTienda(xPos + GlobalVar.widthReferencia, GlobalVar.widthReferencia * 3 + yPos + GlobalVar.widthReferencia * cntposy + 1 - GlobalVar.widthReferencia / 2, context, getResId(GlobalVar.mochila.itemsTiendaDollar.get(x).resourceName, context), GlobalVar.mochila.itemsTiendaDollar.get(x).id);
                    cntposy++;
                    botonesMostrados.add(btn);
                } catch (Exception e) {
                    System.out.println("ERRRR " + e.toString());
                }
            }
        }
    }

    /**
     * Draws in layers: dim overlay, background, title, fixed buttons, item buttons, and finally
     * the purchase overlay when it is active. Any exception is printed and ends the frame early.
     */
    public void dibujar(Canvas canvas) {
        try {
            canvas.drawRect(0, 0, GlobalVar.screenWidth, GlobalVar.screenHeight, paintTransparente);
            canvas.drawBitmap(CanvasView.bmBackMenus, xPos, yPos, null);
            // dibuja titulo
            String text = CanvasView.context.getResources().getString(R.string.tienda_titulo);
            float measuredWidth[] = new float[1];
            // breakText writes the width of the part of the title that fits within the
            // background's width into measuredWidth[0], and that width is used to centre the
            // title.
            CanvasView.paintHateComicSansBigWhite.breakText(text, false, CanvasView.bmBackMenus.getWidth(), measuredWidth);
            Rect bounds = new Rect();
            // The height of the bounds of "A" offsets the baseline so the title's capitals start
            // half a widthReferencia below the menu's top.
            CanvasView.paintHateComicSansBigWhite.getTextBounds("A", 0, 1, bounds);
            // For example, with a background 600 wide and a measured title 200 wide, the title
            // starts at xPos + 300 - 100 = xPos + 200.
            int posTxtX = xPos + CanvasView.bmBackMenus.getWidth()/2  - (int)measuredWidth[0] / 2;
            int posTxtY = bounds.height() + yPos + GlobalVar.widthReferencia /2;
            canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintHateComicSansBigWhite);

            btnClose.dibujar(canvas);
            btnTituloDown.dibujar(canvas);
            btnTituloUp.dibujar(canvas);

            btnTiendaSalud.dibujar(canvas);
            btnTiendaComida.dibujar(canvas);
            btnTiendaEspecial.dibujar(canvas);
            btnTiendaDollar.dibujar(canvas);

            // Another part of the program, including ponPrecioItemsDollar, sets this flag to ask
            // for a rebuild. It is cleared first so the rebuild happens once, just before the
            // items are drawn in this frame.
            if(GlobalVar.mochila.resetItemsTienda){
                System.out.println("RESETITEMS!");
                GlobalVar.mochila.resetItemsTienda=false;
                preparaItemsMostrados();
            }
            // muestra items de GlobalVar.mochila
            try {
                for (int x = 0; x < botonesMostrados.size(); x++) {
                    botonesMostrados.get(x).dibujar(canvas);
                }
            }catch(Exception e){
                System.out.println("ERROR BOTONMOCHILA DRAW "+e.toString());
            }

            // Painted last so that the second dim layer and the purchase window cover the whole
            // shop.
            if(comprando){
                canvas.drawRect(0, 0, GlobalVar.screenWidth, GlobalVar.screenHeight, paintTransparente);
                pantallaTiendaCompras.dibujar(canvas);
            }

        }catch(Exception e){
            System.out.println("ERROR DIBUJAR PANTALLATIENDA "+e.toString());
        }
    }

	/**
	 * Passes a touch-down to the close and scroll buttons, and to the purchase overlay while
	 * comprando is true; tabs and items are not notified, and the result is false whatever was
	 * hit.
	 */
	public boolean isTouched(int x, int y) {
        btnClose.isTouched(x,y);
        btnTituloDown.isTouched(x,y);
        btnTituloUp.isTouched(x,y);

        if(comprando)
            pantallaTiendaCompras.isTouched(x,y);


        return false;
    }

    /**
     * When not buying, the buttons are tested in a fixed order and the first hit wins. Close,
     * scroll and item taps return true; tab taps switch the category and fall through to return
     * false. While buying, a touch-up that the overlay accepts ends the purchase, and false is
     * returned.
     */
    public boolean isTouchedUp(int x, int y) {
        if(!comprando) {
            if (btnClose.isTouchedUp(x, y)) {
                // Switches the global screen name, so the next screen shown is "inicio".
                GlobalVar.pantallaActual = "inicio";
                return true;
            } else if (btnTituloDown.isTouchedUp(x, y)) {
                System.out.println("TENDA TOUCH DOWN");
                if (GlobalVar.mochila.submenuTienda.equals("comida")) {
                    // With six items the index goes 0, 1, 2 and then stops, because 2 + 4 = 6 is
                    // not below 6; lists of four items or fewer never scroll.
                    if ((indexMostrados + maxItemsLista) < GlobalVar.mochila.itemsTiendaComida.size())
                        indexMostrados++;
                } else if (GlobalVar.mochila.submenuTienda.equals("salud")) {
                    if ((indexMostrados + maxItemsLista) < GlobalVar.mochila.itemsTiendaSalud.size())
                        indexMostrados++;
                } else if (GlobalVar.mochila.submenuTienda.equals("especial")) {
                    if ((indexMostrados + maxItemsLista) < GlobalVar.mochila.itemsTiendaEspecial.size())
                        indexMostrados++;
                } else if (GlobalVar.mochila.submenuTienda.equals("dollar")) {
                    if ((indexMostrados + maxItemsLista) < GlobalVar.mochila.itemsTiendaDollar.size())
                        indexMostrados++;
                }
                // The window is rebuilt even when the index did not change.
                preparaItemsMostrados();
                return true;
            } else if (btnTituloUp.isTouchedUp(x, y)) {
                // Each category moves the index down towards zero in the same way; an unrecognised
                // category leaves it unchanged.
                if (GlobalVar.mochila.submenuTienda.equals("comida")) {
                    if (indexMostrados > 0)
                        indexMostrados--;
                } else if (GlobalVar.mochila.submenuTienda.equals("salud")) {
                    if (indexMostrados > 0)
                        indexMostrados--;
                } else if (GlobalVar.mochila.submenuTienda.equals("especial")) {
                    if (indexMostrados > 0)
                        indexMostrados--;
                } else if (GlobalVar.mochila.submenuTienda.equals("dollar")) {
                    if (indexMostrados > 0)
                        indexMostrados--;
                }
                preparaItemsMostrados();
                return true;
            } else if (btnTiendaSalud.isTouchedUp(x, y)) {
                GlobalVar.mochila.submenuTienda = "salud";
                // Switching category goes back to the top of the new list before the rebuild.
                indexMostrados = 0;
                preparaItemsMostrados();
            } else if (btnTiendaComida.isTouchedUp(x, y)) {
                GlobalVar.mochila.submenuTienda = "comida";
                indexMostrados = 0;
                preparaItemsMostrados();
            } else if (btnTiendaEspecial.isTouchedUp(x, y)) {
                GlobalVar.mochila.submenuTienda = "especial";
                indexMostrados = 0;
                preparaItemsMostrados();
            } else if (btnTiendaDollar.isTouchedUp(x, y)) {
                // The dollar tab opens only when the billing helper reports ready; otherwise a
                // toast is shown and the current category stays.
                if(MainActivity.inAppBill.ready) {
                    GlobalVar.mochila.submenuTienda = "dollar";
                    indexMostrados = 0;
                    preparaItemsMostrados();
                    // Prices are filled in after the rebuild. This call may set resetItemsTienda,
                    // which makes the next draw rebuild the window again.
                    ponPrecioItemsDollar();
                }else{
                    Toast.makeText(context,CanvasView.context.getResources().getString(R.string.tienda_iab_notready),Toast.LENGTH_SHORT).show();
                }
            } else {
                // Items are hit-tested with their isTouched method, and the first hit selects its
                // item by id, hands it to the purchase overlay and enters buying mode.
                for (int i = 0; i < botonesMostrados.size(); i++) {
                    if (botonesMostrados.get(i).isTouched(x, y)) {
                        pantallaTiendaCompras.item = GlobalVar.mochila.getItemTiendaByIdGetIMochila(botonesMostrados.get(i).itemId);
                        comprando = true;
                        return true;
                    }
                }
            }
        }else{
            if(pantallaTiendaCompras.isTouchedUp(x,y)){
                comprando = false;
            }
        }

        return false;
    }
    /**
     * Matches each dollar item by its nombre label and overwrites its precioStr with the matching
     * price string from inAppBill; items with other names keep their price. If ads are inactive,
     * it removes the ad item and flags a rebuild so the next draw drops it from the visible
     * window.
     */
    private void ponPrecioItemsDollar() {

        for(int x=0;x<GlobalVar.mochila.itemsTiendaDollar.size();x++) {
            Log.i("inapp","ponPrecioItemsDollar preciostr:"+GlobalVar.mochila.itemsTiendaDollar.get(x).precioStr);
            if(GlobalVar.mochila.itemsTiendaDollar.get(x).nombre.equals("10.000")){
                Log.i("inapp", "cambiar precio 10.000 " + MainActivity.inAppBill.monedas10000);
                GlobalVar.mochila.itemsTiendaDollar.get(x).precioStr = MainActivity.inAppBill.monedas10000;
            }else if(GlobalVar.mochila.itemsTiendaDollar.get(x).nombre.equals("50.000")){
                Log.i("inapp", "cambiar precio 50.000 " + MainActivity.inAppBill.monedas50000);
                GlobalVar.mochila.itemsTiendaDollar.get(x).precioStr = MainActivity.inAppBill.monedas50000;
            }else if(GlobalVar.mochila.itemsTiendaDollar.get(x).nombre.equals("350.000")){
                Log.i("inapp","cambiar precio 350.000");
                GlobalVar.mochila.itemsTiendaDollar.get(x).precioStr=MainActivity.inAppBill.monedas350000;
            }else if(GlobalVar.mochila.itemsTiendaDollar.get(x).nombre.equals("1.000.000")){
                Log.i("inapp","cambiar precio 1.000.000");
                GlobalVar.mochila.itemsTiendaDollar.get(x).precioStr=MainActivity.inAppBill.monedas1000000;
            }else if(GlobalVar.mochila.itemsTiendaDollar.get(x).nombre.equals("5.000.000")){
                Log.i("inapp","cambiar precio 5.000.000");
                GlobalVar.mochila.itemsTiendaDollar.get(x).precioStr=MainActivity.inAppBill.monedas5000000;
            }else if(GlobalVar.mochila.itemsTiendaDollar.get(x).nombre.equals("10.000.000")){
                Log.i("inapp","cambiar precio 10.000.000");
                GlobalVar.mochila.itemsTiendaDollar.get(x).precioStr=MainActivity.inAppBill.monedas10000000;
            }else if(GlobalVar.mochila.itemsTiendaDollar.get(x).nombre.equals("Quitar Publi")){
                Log.i("inapp", "cambiar precio publi");
                GlobalVar.mochila.itemsTiendaDollar.get(x).precioStr = MainActivity.inAppBill.sinpubli;
            }
            Log.i("inapp","ponPrecioItemsDollar OK preciostr:"+GlobalVar.mochila.itemsTiendaDollar.get(x).precioStr);
        }
        if (!GlobalVar.publicidadActiva) {
            GlobalVar.mochila.borrarItemPubli();
            GlobalVar.mochila.resetItemsTienda=true;
        }
    }

    private int getResId(String variableName, Context context) {
        // Looks up the drawable by name in the app's own package; getIdentifier returns 0 when no
        // drawable has that name.
        int drawableResourceId = context.getResources().getIdentifier(variableName, "drawable", context.getPackageName());
        return drawableResourceId;
    }

}
