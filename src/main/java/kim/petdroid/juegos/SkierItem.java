/*
 * Holds one scrolling item of the skier game. Its type picks one of the bitmaps that Skier shares
 * statically, and dibujar moves it up by the speed Skier passes in, at most once every 20 ms,
 * before drawing it. Skier reads and sets its public position, size and state flags for collision
 * and removal.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import kim.petdroid.R;

public class SkierItem {
	public static final int TIPO_ARBOL = 1;
	public static final int TIPO_NIEVE = 2;
	public static final int TIPO_MONEDA = 3;

	private Paint paint = new Paint();
	public int xPos;
	public int yPos;
	public int width;
	public int height;
	public boolean seleccionada = false;
	public boolean pintada = false;
	public boolean recienNacido = true;
	public boolean muerto = false;
	public boolean pescado = false;
	public boolean golpeado = false;
	/**
	 * Minimum ms between movement steps; gameTimer starts at 0, so the first draw moves the item
	 * at once, by 30 px at vel1 with widthReferencia 120.
	 */
	long tiempoEspera = 20;
	long gameTimer;
    float cntAceleracion=0;
	private Bitmap bmBoton;
	
	public String letra;
	public int tipo; 
	public boolean flip;

	//constructor
	public SkierItem(int x, int y, Context ctx, int tipo, boolean flip) {
		
		//decodificamos el bitmap segun el tipo
		this.flip=flip;
		this.tipo=tipo;
		switch (tipo){
		case SkierItem.TIPO_ARBOL:
			bmBoton = Skier.bmArbol;
		break;
		case SkierItem.TIPO_NIEVE:
			bmBoton = Skier.bmNieve;
		break;
		case SkierItem.TIPO_MONEDA:
			bmBoton = Skier.bmCoin;
		break;
		default:
			// An unknown type falls back to a bitmap decoded for this item alone.
			bmBoton =  BitmapFactory.decodeResource(ctx.getResources(), R.drawable.frutafail);
		break;
		}
	   	
		
		xPos=x;
		yPos=y;        
        width=bmBoton.getWidth();
        height=bmBoton.getHeight();
	}

	
	/**
	 * Ponemos el boton con color verde
	 * @param ctx
	 */
	public void ponColorOk(Context ctx) {
		seleccionada = true;
		paint.setColor(ctx.getResources().getColor(R.color.aaPizarraOk));
	}

	public void dibujar(Canvas canvas, int velocidad) {
		if(System.currentTimeMillis() > gameTimer + tiempoEspera){
			gameTimer = System.currentTimeMillis();
			yPos -= velocidad;
		}
		canvas.drawBitmap(bmBoton, xPos, yPos, null);
	}
   
	/**
	 * Para comprobar que botón es ha sido presionado
	 * @param x
	 * @param y
	 * @return
	 */
    public boolean isTouchedUp(int x, int y) {
    	// Hit test with the right edge inclusive and the bottom edge exclusive.
    	if (x < xPos || x > xPos + width)
			return false;
		if (y < yPos || y >= yPos + height)
			return false;
		return true;
	}
}
