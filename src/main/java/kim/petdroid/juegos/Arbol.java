/*
 * Runs a basket-catching game that is drawn frame by frame: dibujar spawns fruit on a timer, tests
 * each fruit against the basket, lets it fall, and removes fruit that is caught or has left the
 * screen. onSensorChanged moves the basket sideways from the accelerometer's x reading. A
 * TresDosUnoGo countdown must finish first; while it exists the basket cannot move, no fruit
 * spawns and the time bar is stopped. Catching fruit scores through subirPuntuacion, while
 * catching an ERIZO freezes the basket and costs points. When the time bar reaches zero, an
 * EndGame panel is drawn and touches are passed to it.
 */
package kim.petdroid.juegos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.BarraTiempo;
import kim.petdroid.pet.classes.Boton;

public class Arbol implements SensorEventListener {
	public Context context;
	public int xPos;
	public int yPos;
	
	private Paint	 textPaint;
	private Bitmap bmCestaFront;
	private Bitmap bmCestaBack;
	private Bitmap bmShake;
	Typeface tfErase;
	Paint paintErase;
	
	private TresDosUnoGo tresdosungo;
	private Sensor mAccelerometer;
	private SensorManager mSensorManager;
	private float mAccel;
	/**
	 * mAccelCurrent and mAccelLast start at Earth gravity, so the first delta is close to zero for
	 * a device at rest.
	 */
	private float mAccelCurrent;
	private float mAccelLast;
	private int widthPez;
	
	Vibrator vibrator;
		
	public Boton btnClose;
	public int width;
	public int height;
	private boolean pescando=false;
	private boolean haGanado=false;
	private boolean endgame=false;
	private int puntuacion;
	private int endgameReason;
	private EndGame myEndGame;
	private BarraTiempo barraTiempo;
	/**
	 * Time of the last spawn check; dibujar spawns a fruit once more than tiempoEspera ms have
	 * passed since it.
	 */
	private long gameTimer=0;
	private int tiempoEspera=400;
	private long erizoTimer=0;
	private int tiempoEsperaErizo=150;
	private int erizoVecesTimer=0;
	/**
	 * Set when the basket touches an ERIZO; while it is true, hits are ignored and the basket
	 * cannot move.
	 */
	private boolean erizoPinxado=false;
	private boolean espera=false;
	private PescaSonido SonidoFX;
	private boolean jugandoCarta=false;
	private float velocidadSonido=1.0f;
	private ArrayList <ArbolFruta> frutas;
	/**
	 * Top-left corner of the basket bitmaps, used both for drawing and for the hit box in
	 * comprobarPesca.
	 */
	private int anzueloPosX;
	private int anzueloPosY;
	private boolean dibujaShake=false;
	long tiempoEsperaPescandoPez=20;
	long gameTimerPescandoPez;
	     
	public Arbol (int x, int y, Context oContext) 
	{
		context=oContext;    
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		tresdosungo = new TresDosUnoGo(context,context.getResources().getColor(R.color.aaBarraBorde),false);
		
		mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener( this, mAccelerometer , SensorManager.SENSOR_DELAY_GAME);
		mAccel = 0.00f;
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;
		myEndGame=null;
			
		barraTiempo= new BarraTiempo(  GlobalVar.widthReferencia+x+GlobalVar.widthReferencia/2
				,GlobalVar.widthReferencia/4+y,GlobalVar.widthReferencia*4,oContext
				,GlobalVar.widthReferencia/5,GlobalVar.widthReferencia*4,GlobalVar.widthReferencia/5,GlobalVar.widthReferencia/10,30
		);
		barraTiempo.actualizar=false;
		// The timer starts 400 ms ahead, so the first spawn check fires only after about 800 ms.
		gameTimer=System.currentTimeMillis() + tiempoEspera;
		erizoTimer=0;
		SonidoFX = new PescaSonido(context);
		
		 textPaint = new Paint();
		 textPaint.setColor(Color.BLACK);                   
		 textPaint.setStyle(Paint.Style.FILL_AND_STROKE);     
		 textPaint.setStrokeWidth(1);    
		 
		xPos=x;
		yPos=y;
		bmCestaFront = BitmapFactory.decodeResource(context.getResources(),R.drawable.arbolcestafront);
		bmCestaBack = BitmapFactory.decodeResource(context.getResources(),R.drawable.arbolcestaback);
		bmShake = BitmapFactory.decodeResource(context.getResources(),R.drawable.pescashake);
			
		CanvasView.CambiarFondo(R.drawable.arbolback);

		width=GlobalVar.screenWidth;
		height=GlobalVar.screenHeight;
		
		btnClose=new Boton(GlobalVar.screenWidth-GlobalVar.widthReferencia,0,context,R.drawable.close,R.drawable.close);
		Bitmap bmBoton = BitmapFactory.decodeResource(context.getResources(),R.drawable.pescapezuno);
		// The width of this bitmap stands for every fruit's width and height in the hit test.
		widthPez=bmBoton.getWidth();
		anzueloPosX=xPos+GlobalVar.screenWidth/2;
		// For example, with a screen height of 800, a widthReferencia of 80 and a basket 100 high,
		// the top is at 800-80-100-50 = 570 below yPos.
		anzueloPosY=yPos+GlobalVar.screenHeight-GlobalVar.widthReferencia-bmCestaBack.getHeight()-bmCestaBack.getHeight()/2;
		frutas=new ArrayList <ArbolFruta>();
	}
	/**
	 * Adds one fruit of a random type. x is in [widthReferencia, screenWidth-widthReferencia) and
	 * y is in [widthReferencia, screenWidth/2-widthReferencia). Both bounds must stay positive, or
	 * nextInt throws. With a width of 480 and a widthReferencia of 60, x is 60..419 and y is
	 * 60..179.
	 */
	private void masPeces(){
		Random r = new Random(System.currentTimeMillis());
		int ix =r.nextInt(GlobalVar.screenWidth-GlobalVar.widthReferencia*2) +GlobalVar.widthReferencia;
		int iy =r.nextInt((GlobalVar.screenWidth/2)-GlobalVar.widthReferencia*2) +GlobalVar.widthReferencia;
		ArbolFruta fr=new ArbolFruta(ix,iy,context,randomPez(),true);
		frutas.add(fr);
	}
	
	
	
	
	
	public void dibujar(Canvas canvas) 
    {
		// Fruit spawns here only after the countdown has been cleared; the first fruit comes from
		// the countdown branch further down.
		if(System.currentTimeMillis() > gameTimer+tiempoEspera){
			gameTimer=System.currentTimeMillis() ;
			if(tresdosungo==null ){
				masPeces();
			}
		}
		
		// The penalty runs on 150 ms ticks. The first tick takes 50 points, floored at 0, and 20
		// ticks (about 3 s) later the basket is released.
		if(erizoPinxado){
			if(System.currentTimeMillis() > erizoTimer+tiempoEsperaErizo){
				if(erizoVecesTimer==0){
					 puntuacion-=50;
					 SonidoFX.playSound(PescaSonido.SOUND_FAIL, 1.0f);
					 if(puntuacion<0){
						 puntuacion=0;
					 }
				}
				erizoTimer=System.currentTimeMillis() ;
				erizoVecesTimer++;
				if(erizoVecesTimer==20){
					erizoPinxado=false;
					erizoVecesTimer=0;
				}
			}
		}
		
	 	// While the penalty runs, the basket is drawn only on even tick counts, so it blinks.
	 	if(erizoVecesTimer%2==0)canvas.drawBitmap(bmCestaBack,anzueloPosX,anzueloPosY,null);
		try {
			int x=0;
			for(x=0;x<frutas.size();x++){
				// The hit test runs before the fruit moves this frame, and scores the fruit it
				// catches. The back layer is drawn before the fruit and the front layer after, so
				// caught fruit appears to sit inside the basket.
				if(comprobarPesca(frutas.get(x))){
					frutas.get(x).pescado=true;
				}
				frutas.get(x).dibujar(canvas, anzueloPosX, anzueloPosY );
				// A fruit whose top has passed the screen bottom is marked for removal.
				if(frutas.get(x).yPos>GlobalVar.screenHeight){
					frutas.get(x).muerto=true;
				}
			}
			// Removal runs as a separate pass after every fruit has been drawn this frame.
			for(x=0;x<frutas.size();x++){
				if(frutas.get(x).muerto){
					frutas.remove(x);
				}
			}
		
		} catch (Exception e) {
			System.out.println("ERR DIB PIZ" +e.toString());
		}
		if(erizoVecesTimer%2==0)canvas.drawBitmap(bmCestaFront,anzueloPosX,anzueloPosY,null);

		btnClose.dibujar(canvas);
		// The score is centred: breakText gives the pixel width. For example, on a 480-wide
		// screen, text 200 wide starts at x=140, with its baseline one letter height plus
		// widthReferencia from the top.
		String s=context.getResources().getString(R.string.juegos_puntuacion)+" "+puntuacion;
		
		float[] measuredWidth = new float[1];
		CanvasView.paintJunebugMidBlack.breakText(s, false, GlobalVar.screenWidth, measuredWidth);
		Rect bounds = new Rect();
		CanvasView.paintJunebugMidBlack.getTextBounds("A", 0, 1, bounds);
		int posTxtX=GlobalVar.screenWidth/2  - (int)measuredWidth[0]/2;
		int posTxtY=(bounds.height() + GlobalVar.widthReferencia);
		canvas.drawText(s, posTxtX,posTxtY, CanvasView.paintJunebugMidBlack);
		
		try {
			barraTiempo.dibujar(canvas);
			// The checks use exact values of cuantoKeda, so velocidadSonido changes only when one
			// of these counts is reached and keeps that value in between. A count of 0 ends the
			// game as a win.
			if(barraTiempo.cuantoKeda()==8){
				velocidadSonido=1.5f;
			}else if(barraTiempo.cuantoKeda()==4){
				velocidadSonido=1.3f;
			}else if(barraTiempo.cuantoKeda()==2){
				velocidadSonido=1.15f;
			}else if(barraTiempo.cuantoKeda()==1){
				velocidadSonido=1.0f;
			}else if(barraTiempo.cuantoKeda()==0){
				endgame=true;
				barraTiempo.actualizar=false;
				endgameReason=EndGame.END_WIN;
			}
			
			if(endgame){
				// EndGame is built once, on the first ending frame, with the final score; the
				// sensor listener is dropped at the same moment.
				if(myEndGame==null){
					myEndGame =new EndGame(GlobalVar.widthReferencia,GlobalVar.widthReferencia,context,endgameReason,puntuacion,barraTiempo.segundosActuales);
					if (mSensorManager != null) {
						mSensorManager.unregisterListener(this);
					}
				}
				myEndGame.dibujar(canvas);
			}
			// On the first frame after the countdown reports ready, this starts the time bar,
			// discards the countdown and spawns the first fruit.
			if(tresdosungo!=null && !tresdosungo.ready){
				tresdosungo.dibujar(canvas);
			}else{
				if(tresdosungo!=null){
					 barraTiempo.actualizar=true;
					 tresdosungo=null;
					 masPeces();
				}
			}
		} catch (Exception e) {
			System.out.println("error  "+e.toString());
		}
    }
  

	/**
	 * Touch-down reaches the game only through the end panel, and this method always returns
	 * false.
	 */
	public boolean isTouched(int x, int y) 
    {
		if(endgame && myEndGame!=null){
			myEndGame.isTouched(x,y);
		}
	    return false;
    }

    /**
     * The close button works only before the game ends and returns true only when it is hit. After
     * the end, touch-up goes to EndGame.
     */
    public boolean isTouchedUp(int x, int y) 
    {
    	boolean bTocado = false ;
    	System.out.println("PIZZARA TOUCHUP "+endgame);
    	if(btnClose.isTouched(x,y) && !endgame){
    		bTocado = true ;
            AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
            myAlertDialog.setTitle(context.getResources().getString(R.string.juegos_salir_titulo));
            myAlertDialog.setMessage(context.getResources().getString(R.string.juegos_salir_frase));
            myAlertDialog.setPositiveButton(context.getResources().getString(R.string.juegos_salir_titulo),
             new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface arg0, int arg1) {
            	 // Confirming exit restores the menu and background, clears the game
            	 // references and unregisters the sensor listener.
            	 CanvasView.CambiarFondo(CanvasView.getResId("style"+ GlobalVar.estilo+"fondo",context));
                 GlobalVar.layoutMenu.setVisibility(View.VISIBLE);
                 GlobalVar.pantallaActual="inicio";
                 GlobalVar.juegoMilFrutas=null;
                 GlobalVar.juegoActual="";
                 mSensorManager.unregisterListener(Arbol.this);
             }});
           myAlertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface arg0, int arg1) {}});
           myAlertDialog.show();
           
    	}else if (endgame && myEndGame!=null){
    		myEndGame.isTouchedUp(x,y) ;
    	}
    	
    	return bTocado;
	}
    
    /**
     * Looks up a drawable by name in the app's own package; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public static int getResId(String variableName, Context context) 
    {
    	final int drawableResourceId = context.getResources().getIdentifier(variableName,
    			"drawable", context.getPackageName());
        return drawableResourceId;
    }
	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
		
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) 
		{
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			mAccelLast = mAccelCurrent;
			// The magnitude of the acceleration vector; the low-cut value built from it is kept in
			// mAccel.
			mAccelCurrent = (float)Math.sqrt((double) (x*x + y*y + z*z));
			float delta = mAccelCurrent - mAccelLast;
			mAccel = mAccel * 0.9f + delta; // perform low-cut filter
			// tilting the device moves the basket horizontally
			if(!erizoPinxado){
				if(tresdosungo==null){
					// The truncated x reading moves the basket in the opposite direction. For
					// example, x=-3.7 gives (int)-3 * -1 = +3 px, and readings between -1 and 1
					// leave it still.
					anzueloPosX=anzueloPosX+ (int)x*-1;
				}
				// The clamp keeps the whole basket bitmap on screen.
				if(anzueloPosX<0)anzueloPosX=0;
				if(anzueloPosX>GlobalVar.screenWidth-bmCestaBack.getWidth())anzueloPosX=GlobalVar.screenWidth-bmCestaBack.getWidth();
			}
		}
	}
	
	
	/**
	 * Every live fruit flagged pescado is scored at tipo times 10 and marked dead.
	 */
	private void subirPuntuacion(){
		SonidoFX.playSound(PescaSonido.SOUND_WIN, 1.0f);
		pescando=false;
		// Only fruit flagged pescado and still alive is counted; for example, TIPO_3 adds 30 and
		// ESPECIAL adds 60.
		for(int x=0;x<frutas.size();x++){
			if(frutas.get(x).pescado && !frutas.get(x).muerto){
				frutas.get(x).muerto=true;
				puntuacion+=frutas.get(x).tipo*10;
			}
		}
	}
	/**
	 * Hits count only outside the penalty and before the end. Horizontally, the fruit's x must lie
	 * within the basket width shifted left by a quarter fruit. Vertically, the fruit must straddle
	 * the basket's mid line: with a basket top of 570, a height of 100 and a fruit of 60, yPez
	 * must be in (560, 620].
	 */
	private boolean comprobarPesca(ArbolFruta pez){
		boolean devolver=false;
		if( !erizoPinxado && !endgame){	
			int xPez=pez.xPos;
			int yPez=pez.yPos;
			if(
				(anzueloPosX-widthPez/4 <= xPez) &&
				(anzueloPosX+bmCestaFront.getWidth()-widthPez/4 >= xPez ) &&
			    (anzueloPosY+bmCestaFront.getHeight()/2 >= yPez) && 
	            (anzueloPosY+bmCestaBack.getHeight()/2 <widthPez + yPez)
			){
					if(pez.tipo!=ArbolFruta.ERIZO){
						vibrator.vibrate(150);
						System.out.println("PESCA!");
						pez.pescado=true;
						subirPuntuacion();
						devolver=true;
					}else{
						vibrator.vibrate(600);
						pez.erizoEnfadado(context);
						erizoPinxado=true;
				}
			}
		}
		
		return devolver;
	}
	/**
	 * Each of 15 values is equally likely, giving TIPO_1 4/15, TIPO_2 3/15, TIPO_3 3/15, TIPO_4
	 * 2/15, ERIZO 2/15 and ESPECIAL 1/15. Every value has a case, so the TIPO_4 default is never
	 * the result.
	 */
	private int randomPez(){
		int devolver=ArbolFruta.TIPO_4;
		Random r2 = new Random();
		int ite=r2.nextInt(15);
		switch (ite) {
		case 0:
			devolver=ArbolFruta.TIPO_1;
			break;
		case 1:
			devolver=ArbolFruta.TIPO_1;
			break;
		case 2:
			devolver=ArbolFruta.TIPO_1;
			break;
		case 3:
			devolver=ArbolFruta.TIPO_2;
			break;
		case 4:
			devolver=ArbolFruta.TIPO_2;
			break;
		case 5:
			devolver=ArbolFruta.TIPO_2;
			break;
		case 6:
			devolver=ArbolFruta.TIPO_3;
			break;
		case 7:
			devolver=ArbolFruta.TIPO_3;
			break;
		case 8:
			devolver=ArbolFruta.TIPO_3;
			break;
		case 9:
			devolver=ArbolFruta.TIPO_4;
			break;
		case 10:
			devolver=ArbolFruta.TIPO_4;
			break;
		case 11:
			devolver=ArbolFruta.TIPO_1;
			break;
		case 12:
			devolver=ArbolFruta.ERIZO;
			break;
		case 13:
			devolver=ArbolFruta.ERIZO;
			break;
		case 14:
			devolver=ArbolFruta.ESPECIAL;
			break;
		}
		return devolver;
	}  
	
}
