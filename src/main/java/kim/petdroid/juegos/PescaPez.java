/*
 * A sprite in the fishing game: its type picks a fish, sea urchin or special image and a speed,
 * and it drifts vertically in steps timed by the clock. A flipped sprite is mirrored top to bottom
 * and moves down; otherwise it moves up. Once pescado is set, it is drawn rotated and centred on
 * the hook point each frame, and its position follows the hook. isTouchedUp tests a point against
 * its current bounds.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import kim.petdroid.R;

public class PescaPez {
	public int xPos;
    public int yPos;
    public int width;
    public int height;
    private Paint paint = new Paint();
    private Typeface tfErase;

    /**
     * One of TIPO_1 to TIPO_4, ERIZO or ESPECIAL; any other value gets the TIPO_1 image and speed.
     */
    public int tipo;
    public final static int TIPO_1=1;
    public final static int TIPO_2=2;
    public final static int TIPO_3=3;
    public final static int TIPO_4=4;
    public final static int ERIZO=5;
    public final static int ESPECIAL=6;
    public String letra;
    public boolean seleccionada=false;
    public boolean pintada=false;
    public boolean muerto=false;
    public boolean pescado=false;
    public boolean flip;
    private Bitmap bmBoton;
    private Bitmap bmRotated;
    public PescaPez(int posX, int posY, Context context, int type, boolean flipear){
    	System.out.println("New Pez!"+type);
    	flip=flipear;
    	this.tipo=type;
    	switch(type){
	    	case TIPO_1:
	    		bmBoton= BitmapFactory.decodeResource( context.getResources(), R.drawable.pescapezuno);
	    		velocidad=1;
	    		break;
	    	case TIPO_2:
	    		bmBoton= BitmapFactory.decodeResource( context.getResources(), R.drawable.pescapezdos);
	    		velocidad=2;
	    		break;
	    	case TIPO_3:
	    		bmBoton= BitmapFactory.decodeResource( context.getResources(), R.drawable.pescapeztres);
	    		velocidad=3;
	    		break;
	    	case TIPO_4:
	    		bmBoton= BitmapFactory.decodeResource( context.getResources(), R.drawable.pescapezcuatro);
	    		velocidad=4;
	    		break;
	    	case ERIZO:
	    		bmBoton= BitmapFactory.decodeResource( context.getResources(), R.drawable.pescaerizo);
	    		velocidad=1;
	    		break;
	    	case ESPECIAL:
	    		bmBoton= BitmapFactory.decodeResource( context.getResources(), R.drawable.pescapezesp);
	    		velocidad=5;
	    		break;
	    	default:
	    		bmBoton= BitmapFactory.decodeResource( context.getResources(), R.drawable.pescapezuno);
	    		velocidad=1;
	    		break;
    	
    	}
    	// The 90-degree copy is made from the unmirrored image, so a caught fish looks the same
    	// whether or not it was flipped; its width and height are the swapped dimensions.
    	Matrix matrix = new Matrix();
		matrix.postRotate(90);
		bmRotated= Bitmap.createBitmap(bmBoton, 0,0, bmBoton.getWidth(), bmBoton.getHeight(), 
			                     matrix, true);
    	if (flip)
    		bmBoton=espejo(bmBoton);
        xPos=posX;
        yPos=posY;

        // Mirroring keeps the size, so bounds match the image in both directions.
        width=bmBoton.getWidth();
        height=bmBoton.getHeight();
        System.out.println("pez WIdth"+width);
    }
    
    /**
     * Marks the sprite selected and loads the ok colour into its paint.
     */
    public void ponColorOk(Context context){
    	seleccionada=true;
    	paint.setColor(context.getResources().getColor(R.color.aaPizarraOk));
    }
    long gameTimer=0;
    /**
     * Minimum milliseconds between movement steps; the position changes by velocidad pixels per
     * step.
     */
    long tiempoEspera=20;
    public int velocidad;
    /**
     * Moves at most one step per tiempoEspera, independent of frame rate: with speed 3 the sprite
     * moves at most 3 px per 20 ms, about 150 px per second, and frames arriving sooner leave it
     * in place.
     */
    public void dibujar(Canvas canvas, int xAnzuelo, int yAnzuelo) {
    	if (pescado==false){
	    	if( System.currentTimeMillis() > gameTimer + tiempoEspera){
	            gameTimer= System.currentTimeMillis();
	            if (flip)
	            	yPos+=velocidad;
	            else
	            	yPos-=velocidad;
	        }
	        canvas.drawBitmap(bmBoton,xPos, yPos,null);
    	} else{//quitando anzuelo
    		// Centres the rotated image on the hook, then stores the hook point as xPos and yPos,
    		// so a hit test afterwards treats that point as the top-left corner.
    		canvas.drawBitmap(bmRotated,xAnzuelo-bmRotated.getWidth()/2, yAnzuelo-bmRotated.getHeight()/2,null);
    		xPos=xAnzuelo;
    		yPos=yAnzuelo;
    	}
    }
    public void ensenyarCarta(Context c ) {

    }
    /**
     * Decodes the angry urchin image and swaps it in when the shown bitmap differs from it.
     */
    public void erizoEnfadado(Context c ) {
   	 	if (!bmBoton.equals(BitmapFactory.decodeResource(c.getResources(), R.drawable.pescaerizoenfada)) ) 
	          bmBoton=BitmapFactory.decodeResource(c.getResources(), R.drawable.pescaerizoenfada);
    }
    /**
     * Returns a new drawable mirrored left to right; the source drawable is not changed.
     */
    public BitmapDrawable flip(BitmapDrawable d)
    {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        Bitmap src = d.getBitmap();
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
        return new BitmapDrawable(dst);
    }
    public Bitmap espejo(Bitmap src)
    {
        Matrix m = new Matrix();
        // A y scale of -1 flips the image top to bottom, which matches the reversed vertical
        // direction of a flipped sprite.
        m.preScale(1, -1);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
        return dst;
    }
    public Bitmap espejoLANDSCAPE(Bitmap src)
    {
        Matrix m = new Matrix();
        // A x scale of -1 flips the image left to right.
        m.preScale(-1, 1);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
        return dst;
    }    
 
    public boolean isTouchedUp(int x, int y) {
        // Right edge inclusive, bottom edge exclusive, with no check on pescado or muerto.
        if (x>=xPos && x<=xPos+width && y>=yPos && y< yPos+height )
            return true;
        return false;
    }
}
