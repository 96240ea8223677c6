/*
 * Draws one shop row and tests touches on it. The row has a translucent backing rectangle, the
 * item's button image, a coin icon, and two labels: the item name in the current language and its
 * price. Everything is laid out from the row's top-left corner and the button bitmap's height. On
 * every draw, the name, type and price are read again from GlobalVar.mochila by itemId, so changes
 * there appear on the next frame.
 */
package kim.petdroid.pet.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;

public class BotonTienda {
	public int width;
	public int height;
	public int xPos;
	public int yPos;
	private Paint paintTransparente;
	private Bitmap bmBoton;
	private Bitmap bmMoneda;
	
	String nom;
	String precio;
	public int resId;
	public int itemId;

	public BotonTienda(int x, int y,Context context, int _resId, int _itemId) {
		resId = _resId;
		itemId = _itemId;
		xPos = x;
		yPos = y;
		bmBoton = BitmapFactory.decodeResource(context.getResources(), resId);
		bmMoneda = BitmapFactory.decodeResource(context.getResources(), R.drawable.itiendamoneda);
		width = bmBoton.getWidth();
		height = bmBoton.getHeight();
		paintTransparente = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintTransparente.setAlpha(240);
		paintTransparente.setColor(Color.argb(60, 248, 245, 227));
		
	}
	
	public void dibujar(Canvas c) {
		try {
			// The backing box reaches a quarter of the height to the left and a sixth above and
			// below; for height 60 it spans xPos-15 to xPos+300+coin height.
			c.drawRect(xPos-height/4, yPos-height/6, (xPos+height*5)+bmMoneda.getHeight(), yPos+bmMoneda.getHeight()+height/6, paintTransparente);
			c.drawBitmap(bmBoton, xPos, yPos, null);
			// The coin sits a third of the height before the 5×height mark, so for height 60 it is
			// at xPos+280.
			c.drawBitmap(bmMoneda, xPos+height*5-(height/3), yPos, null);
			
			if(GlobalVar.idioma.equals("español"))
				nom = GlobalVar.mochila.getItemTiendaById(itemId).nombre;
			else
				nom = GlobalVar.mochila.getItemTiendaById(itemId).nombreEn;
			
			String text = "";
			// Items of type "dollar" show the text in precioStr; all others show the integer
			// precio.
			if(GlobalVar.mochila.getItemTiendaById(itemId).tipo.equals("dollar"))
				text = String.valueOf(GlobalVar.mochila.getItemTiendaById(itemId).precioStr);
			else
				text = String.valueOf(GlobalVar.mochila.getItemTiendaById(itemId).precio);
			
			float[] measuredWidth = {0f} ;
			// Measures the price text's width into measuredWidth[0], capped at the menu background
			// width, so it can be centred on the coin.
			CanvasView.paintHateComicSansPekeBlackBold.breakText(text, false, CanvasView.bmBackMenus.getWidth(), measuredWidth);
	        
			Rect rect = new Rect();
	        CanvasView.paintHateComicSansPekeBlackBold.getTextBounds("A", 0, 1, rect);
	        // The price is centred under the coin: coin x plus half the coin width, minus half the
	        // text width.
	        int posTxtX = (xPos+height*5-(height/3) + bmMoneda.getWidth()/2 - (int)measuredWidth[0]/2);
	        
			c.drawText(nom, xPos+height+height/5,yPos+(height/2)+height/4, CanvasView.paintHateComicSansPekeBlackBold);
			c.drawText(text, posTxtX, yPos+(height/2)+height/4, CanvasView.paintHateComicSansPekeBlackBold);
		} catch (Exception e) {
			System.out.println("ERROR BOTONMOCHILA DRAW " + e.toString());
		}
	}
	
	public boolean isTouched(int _x,int _y){
		// The hit area runs from xPos to the coin's left edge across the bitmap height; the top
		// edge counts as a hit, the bottom edge does not.
		if(_x >= xPos && _x <=xPos + height*5-(height/3) && _y >= yPos && _y < yPos+height)
			return true;
		return false;
	}


}
