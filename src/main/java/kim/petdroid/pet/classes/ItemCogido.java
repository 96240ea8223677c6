/*
 * A picked-up item's sprite that can be moved and is drawn at twice its resource size, with
 * smoothing enabled on the paint.
 */
package kim.petdroid.pet.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ItemCogido {
	public int width;
	public int height;
	public int xPos;
	public int yPos;
	Paint paintZoom;
	
	public int itemId;
	
	private Bitmap bmItem;
	
	public ItemCogido(int x, int y,Context context, int _resId, int _itemId) {
		paintZoom = new Paint();
		paintZoom.setAntiAlias(true);
		paintZoom.setFilterBitmap(true);
		paintZoom.setDither(true);
		
		xPos = x;
		yPos = y;
		
		itemId = _itemId;
		
		bmItem = BitmapFactory.decodeResource(context.getResources(), _resId);
		
		// width and height keep the unscaled size, so a 32×32 resource draws as 64×64 while width
		// stays 32.
		width = bmItem.getWidth();
		height = bmItem.getHeight();
		bmItem = Bitmap.createScaledBitmap(bmItem, width*2, height*2, true);
		
	}
	
	public void dibujar(Canvas c) {
		c.drawBitmap(bmItem, xPos, yPos, paintZoom);
	}
	
	/**
	 * Moves only the top-left corner; the size never changes.
	 */
	public void canviarPosicion(int x,int y){
		xPos = x;
		yPos = y;
	}

	

}
