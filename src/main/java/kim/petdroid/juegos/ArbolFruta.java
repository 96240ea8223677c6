/*
 * Holds one falling fruit: its type picks the image and a velocidad, and dibujar moves it on a 20
 * ms tick. A new fruit blinks in place, then falls straight down from its start height. Arbol
 * reads xPos and yPos for hit testing and sets pescado and muerto.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import kim.petdroid.R;

public class ArbolFruta 
{
	public boolean seleccionada=false;
	public boolean pintada=false;
	public boolean recienNacido=true;
	public boolean muerto=false;
	public boolean pescado=false;
	private Paint paint = new Paint();
	/**
	 * It starts at 0, so the first dibujar call always ticks.
	 */
	long gameTimer;
	 long tiempoEspera=20;
	
	private Typeface   tfErase;
	public int xPos;
	public int yPos;
	public int width;
	public int height;
	public String letra;
	public int tipo;
	int recienNacidoCnt=1;
	int recienNacidoCntTotal=1;
	public static final  int TIPO_1= 1;
	public static final  int TIPO_2= 2;
	public static final  int TIPO_3= 3;
	public static final  int TIPO_4= 4;
	public static final  int ERIZO= 5;
	public static final  int ESPECIAL= 6;
	float cntAceleracion=0.00f;
	private int yInicial;
	public int velocidad;
	boolean recienNacidoMostrar=true;
	public boolean flip;
	private Bitmap bmBoton;
    


	public ArbolFruta (int x, int y, Context context, int xtipo, boolean xflip)
	{
		System.out.println("New Pez!"+xtipo);
		yInicial=y;
		flip=xflip;
		tipo=xtipo;
	
		// ERIZO and any unknown type code share the frutafail image and velocidad 1.
		switch (xtipo) {
		case 1:
			bmBoton = BitmapFactory.decodeResource(context.getResources(),R.drawable.frutas1);
			velocidad=1;
			break;
		case 2:
			bmBoton = BitmapFactory.decodeResource(context.getResources(),R.drawable.frutas2);
			velocidad=2;
			break;
		case 3:
			bmBoton = BitmapFactory.decodeResource(context.getResources(),R.drawable.frutas3);
			velocidad=3;
			break;
		case 4:
			bmBoton = BitmapFactory.decodeResource(context.getResources(),R.drawable.frutas4);
			velocidad=4;
			break;
		case ERIZO:
			bmBoton = BitmapFactory.decodeResource(context.getResources(),R.drawable.frutafail);
			velocidad=1;
			break;
		case ESPECIAL:
			bmBoton = BitmapFactory.decodeResource(context.getResources(),R.drawable.frutas5);
			velocidad=5;
			break;
		default:
			bmBoton = BitmapFactory.decodeResource(context.getResources(),R.drawable.frutafail);
			velocidad=1;
		}
	    xPos = x;
	    yPos = y;
        width=bmBoton.getWidth();
        height=bmBoton.getHeight();
        
        System.out.println("pez WIdth"+width);
	}
	public void ponColorOk(Context context)
	{    
		seleccionada=true;
		paint.setColor(context.getResources().getColor(R.color.aaPizarraOk));
	}
	public void dibujar(Canvas canvas, int anzueloX, int anzueloY) 
    {	
		if (System.currentTimeMillis() > gameTimer + tiempoEspera) {
			gameTimer = System.currentTimeMillis();
			// The counter goes from 1 to 5, toggling visibility every 4 ticks. After three toggles
			// (12 ticks, at least 240 ms) the fruit is shown and starts to fall.
			if(recienNacido){
				// blink a few times before starting to fall
				recienNacidoCnt++;
				if(recienNacidoCnt%5 ==0){
					recienNacidoCntTotal++;
					recienNacidoMostrar=!recienNacidoMostrar;
					recienNacidoCnt=1;
				}
				if(recienNacidoCntTotal==4){
					recienNacido=false;
					recienNacidoMostrar=true;
				}
			}else{
				// The squared term is multiplied by zero, so the fall is linear: 6 px per tick,
				// for example 60 px below yInicial after 10 ticks.
				cntAceleracion =cntAceleracion+6;
				yPos=(int)(0 * Math.pow(cntAceleracion, 2) +cntAceleracion + yInicial);
			}
		}
		if(recienNacidoMostrar){
			canvas.drawBitmap(bmBoton,xPos,yPos,null);
		}
	}
    public void ensenyarCarta(Context context){

    }
    /**
     * Arbol calls this when the basket touches an ERIZO, to show the angry frutafail image.
     */
    public void erizoEnfadado(Context context){
    	if(!bmBoton.equals(BitmapFactory.decodeResource(context.getResources(),R.drawable.frutafail)))
    	bmBoton = BitmapFactory.decodeResource(context.getResources(),R.drawable.frutafail);
    }
	public boolean isTouchedUp(int x, int y) 
    {
        // Left, right and top edges count as inside; the bottom edge does not.
        return	( (x>=xPos) && (x<=xPos + width) && (y>=yPos) && (y<yPos + height) );
    }
}
