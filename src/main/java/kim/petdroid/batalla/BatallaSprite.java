/*
 * Holds a bitmap with its top-left position and caches its size at construction, so callers move
 * the sprite by editing xPos and yPos and then draw it.
 */
package kim.petdroid.batalla;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BatallaSprite {

	public int xPos, yPos;
	private Bitmap bitmap;
	public int width, height;

	/** contructor **/
	public BatallaSprite( int x, int y, Bitmap bitmp ) {
		
		System.out.println("New Sprite!");
		
		this.xPos = x;
		this.yPos = y;
		this.bitmap = bitmp;

		this.height = this.bitmap.getHeight( );
		this.width = this.bitmap.getWidth( );
	}

	/** dibuja el sprite **/
	public void dibujar( Canvas canvas ) {
		canvas.drawBitmap( bitmap, xPos, yPos, null );
	}
	
}
