/*
 * One card of the pairs board: it draws either the face-down image or its face drawable at its
 * grid position and answers hit tests. Size comes from the face-down image, so both faces share
 * the same bounds.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import kim.petdroid.R;

public class ParejasCarta {
   	 private Bitmap bmBoton;
     public int xPos;
     public int yPos;
     public int width;
     public int height;
     public int resId;
     /**
      * tumbada marks a card whose pair was found; isTouchedUp then never reports a hit on it.
      */
     public boolean tumbada=false;
     public boolean estaGirada=false;
     public ParejasCarta(int posX, int posY, Context c, int cartaId){
        resId = cartaId;
        xPos=posX;
        yPos=posY;
        bmBoton= BitmapFactory.decodeResource( c.getResources(), R.drawable.parejasquest);

        width=bmBoton.getWidth();
        height=bmBoton.getHeight();
    }
    public void dibujar(Canvas canvas) {
        canvas.drawBitmap(bmBoton, xPos, yPos,null);
    }
    public void ensenyarCarta(Context c ) {
    	 // Decodes the face drawable and replaces the shown bitmap when it differs from the one
    	 // already shown.
    	 if (!bmBoton.equals(BitmapFactory.decodeResource(c.getResources(), resId)) ) 
 	          bmBoton=BitmapFactory.decodeResource(c.getResources(), resId);
    }
    public void esconderCarta(Context c) {
    	this.estaGirada=false;
	   if (!bmBoton.equals(BitmapFactory.decodeResource(c.getResources(), R.drawable.parejasquest)) )
	          bmBoton=BitmapFactory.decodeResource(c.getResources(), R.drawable.parejasquest);
    }    
        public boolean isTouchedUp(int x, int y) {
            // The right edge counts as inside but the bottom edge does not: with yPos 100 and
            // height 80, y 179 hits and y 180 misses.
            if (tumbada==false && x>=xPos && x<=xPos+width && y>=yPos && y< yPos+height )
                return true;
            return false;
        }
}
