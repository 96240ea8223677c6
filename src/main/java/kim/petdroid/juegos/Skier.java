/*
 * Runs a tilt-controlled skiing minigame on a Canvas. dibujar, called each frame, spawns waves of
 * SkierItem trees, snow and coins below the screen, scrolls them upward at the current speed,
 * tests each against the skier sprite, and draws the score, time bar, 3-2-1 countdown and end
 * screen. onSensorChanged shares speed, sprite frame and horizontal position with dibujar, and a
 * tree or snow hit starts a penalty state that both of them, and comprobarChoke, respect.
 * SkierItem reads the static bitmaps set in the constructor, so a Skier must be built before any
 * item.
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

public class Skier implements SensorEventListener{
	
	public Boton btnClose;
	private BarraTiempo barraTiempo;
	
	private int puntuacion;
	/**
	 * Shared with SkierItem, which picks one of these by type instead of decoding its own copy;
	 * each new Skier replaces them.
	 */
	public static Bitmap bmArbol;
	public static Bitmap bmCoin;
	public static Bitmap bmNieve;

	
	public Context context;
	private Paint textPaint;

	private boolean haGanado = false;
	/**
	 * Set when the time bar runs out; it stops collisions and switches dibujar and both touch
	 * handlers to the end screen.
	 */
	private boolean endgame = false;
	public int xPos;
	public int yPos;
	public int width;
	public int height;	
	private int widthPez;

	/**
	 * Non-null while the countdown runs; dibujar sets it to null once it is ready, and that null
	 * is what enables spawning, the spawn speed-up and tilt steering.
	 */
	private TresDosUnoGo tresdosungo; //objeto que controla el 3 2 1 go!
	private SkierSonido SonidoFX;
	private EndGame myEndGame;
	
	/**
	 * Left edge of the skier sprite in pixels, changed only by tilt and kept between 0 and
	 * screenWidth minus the sprite width; anzueloPosY never changes, so only the items move
	 * vertically.
	 */
	private int anzueloPosX;
	private int anzueloPosY;	
	/**
	 * Time of the last penalty tick; starting at 0 lets the first hit's tick run on the very next
	 * frame.
	 */
	private long erizoTimer = 0;
	/**
	 * Penalty tick length in ms; the fifth tick ends the penalty, about 750 ms after the hit.
	 */
	private int tiempoEsperaErizo = 150;
	private int erizoVecesTimer = 0;
	/**
	 * True while a tree or snow penalty is in force: comprobarChoke ignores every item and
	 * onSensorChanged neither steers nor changes the frame.
	 */
	private boolean erizoPinxado = false;
	private float velocidadSonido = 1f;
	private SkierSprite sprite;

	private boolean dibujaShake = false;
	private int velocidadInicial;
	private int velocidadUno;
	private int velocidadDos;
	/**
	 * Scroll speeds derived from widthReferencia: vel1 (a quarter) for going straight, vel2 (a
	 * sixth) for a slight tilt, vel3 (a fifteenth) for a hard tilt or a penalty; with
	 * widthReferencia 120 these are 30, 20 and 8 pixels per item step.
	 */
	private int vel1;
	private int vel2;
	private int vel3;
	/**
	 * Current scroll speed handed to every item each frame; a higher value makes the slope pass
	 * faster.
	 */
	private int velocidad;
	
	long tiempoEsperaPescandoPez = 20;
	/** tiempo que esperes para que augmente la velocidad*/
	long tiempoEsperaAugmentaVel = 3000; 
	/**
	 * Time of the last spawn check; the constructor sets it 1500 ms ahead, so the timed spawn path
	 * first fires about 3 s after construction.
	 */
	private long gameTimer = 0;		
	/**
	 * Starts at 0, so the first speed-up check in dibujar passes on the first frame.
	 */
	long gameTimerAugmentaVel;
	long gameTimerPescandoPez;
	/**
	 * Gap in ms between waves; it shrinks by 50 every 3 s of play and returns to 1500 on any tree
	 * or snow hit.
	 */
	private int tiempoEsperaNuevoItem = 1500;
	private int ultimoItem = 0;
	/**
	 * Holds "arbol" or "nieve" during a penalty to choose the penalty frame; it is emptied when
	 * the penalty ends.
	 */
	private String estadoSprite = "";
	
    Vibrator vibrator;

	private SensorManager mSensorManager;
	private float mAccel;
	private float mAccelCurrent;
	private float mAccelLast;
	private Sensor mAccelerometer;
	private int endgameReason;
	
	/**
	 * Items on screen; NuevoItem appends to it and dibujar prunes items that have left the top or
	 * been collected.
	 */
	private ArrayList<SkierItem> items;

	/**
	 * Constructor que define las principales variables.
	 * @param x posicion x del juego en pantalla.
	 * @param y posicion y del juego en pantalla.
	 * @param ctx contexto
	 */
	public Skier(int x, int y, Context ctx){
		
		context = ctx;
		vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		
		velocidadInicial = GlobalVar.widthReferencia / 16;
		velocidadUno = GlobalVar.widthReferencia / 40;
		velocidadDos = GlobalVar.widthReferencia / 20;
		vel1 = GlobalVar.widthReferencia / 4;
		vel2 = GlobalVar.widthReferencia / 6;
		vel3 = GlobalVar.widthReferencia / 15;
		velocidad = vel1;
		bmArbol =  BitmapFactory.decodeResource(ctx.getResources(), R.drawable.skierarbol);
		bmNieve =  BitmapFactory.decodeResource(ctx.getResources(), R.drawable.skiernieve);
		bmCoin =  BitmapFactory.decodeResource(ctx.getResources(), R.drawable.skiercoin);
		mSensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The listener stays registered until the end screen is built in dibujar, or the game is
		// left through the close dialog.
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		mAccel = 0.00f;
		// Both magnitudes start at standard gravity, so a device at rest gives a first delta close
		// to zero.
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;	
		myEndGame = null;
		barraTiempo = new BarraTiempo(GlobalVar.widthReferencia + x + GlobalVar.widthReferencia / 2, GlobalVar.widthReferencia/4 + y, GlobalVar.widthReferencia*4, ctx, GlobalVar.widthReferencia/5, GlobalVar.widthReferencia*4, GlobalVar.widthReferencia/5, GlobalVar.widthReferencia/10, 90);
		tresdosungo = new TresDosUnoGo(ctx, ctx.getResources().getColor(R.color.aaBarraBorde), false);
		//no voy a actualizar los segundos de la barra hasta despues del 3 2 1 go!
		barraTiempo.actualizar = false;
		//decido a que segundo aparezcan los items!
		
		gameTimer = System.currentTimeMillis() + tiempoEsperaNuevoItem;
		erizoTimer = 0;
		//sonido
		SonidoFX= new SkierSonido(ctx);

		//pintamos el texto
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setStrokeWidth(1);
		
		xPos = x;
		yPos = y;
		CanvasView.CambiarFondo(R.drawable.skierback);
		//width y height real en pixeles
		width = GlobalVar.screenWidth;
		height = GlobalVar.screenHeight;
		btnClose = new Boton(GlobalVar.screenWidth - GlobalVar.widthReferencia, 0, ctx, R.drawable.close, R.drawable.close);

		Bitmap bmBoton = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.pescapezuno);
		widthPez = bmBoton.getWidth();
	    // The sprite starts at the screen centre, offset by the game's xPos.
	    anzueloPosX = xPos + GlobalVar.screenWidth/2;
	    anzueloPosY = GlobalVar.widthReferencia*2;
		
		sprite = new SkierSprite(anzueloPosX, anzueloPosY,24);

		items = new ArrayList<SkierItem>();
    } 
	/**
	 * Adds a wave of three random-type items, each starting 2 or more widthReferencia below the
	 * bottom edge, so they scroll into view. The first lands in the left half, the second in the
	 * right half, and the third in a band starting at a quarter of the width. Random.nextInt
	 * throws on a bound that is not positive, so screenWidth/2 must exceed widthReferencia.
	 */
	private void NuevoItem() {
		Random r = new Random();
		// With screenWidth 720 and widthReferencia 120, this x falls in 15..254.
		int ix = r.nextInt(GlobalVar.screenWidth/2-GlobalVar.widthReferencia) + (GlobalVar.widthReferencia/8);
		int iy = r.nextInt(GlobalVar.widthReferencia) + GlobalVar.screenHeight + GlobalVar.widthReferencia*2;
		SkierItem si = new SkierItem(ix, iy, context, randomItem(), true);
		items.add(si);	
		Random r1 = new Random();
		ix = r1.nextInt(GlobalVar.screenWidth/2) + (GlobalVar.screenWidth/2);
		iy = r1.nextInt(GlobalVar.widthReferencia*2) + GlobalVar.screenHeight + GlobalVar.widthReferencia*2;
		SkierItem si2 = new SkierItem(ix, iy, context, randomItem(), true);
		items.add(si2);
		
		Random r2 = new Random();
		ix = r2.nextInt(GlobalVar.screenWidth/2-GlobalVar.widthReferencia) + (GlobalVar.screenWidth/4);
		iy = r2.nextInt(GlobalVar.widthReferencia*3) + GlobalVar.screenHeight + GlobalVar.widthReferencia*2;
		SkierItem si3 = new SkierItem(ix, iy, context, randomItem(), true);
		items.add(si3);
	}

	
	/**
	 * Dibuja el juego en pantalla
	 * @param canvas
	 */
	public void dibujar(Canvas canvas) {  		
		// Drawn first so that items, text and overlays paint over the skier.
		sprite.dibujar(canvas,anzueloPosX);
		
		// The spawn timer resets even during the countdown, but a wave is only added once the
		// countdown is over.
		if (System.currentTimeMillis() > gameTimer + tiempoEsperaNuevoItem) {
			gameTimer = System.currentTimeMillis();
			if (tresdosungo == null) {
				NuevoItem();
			}
		}
		
		// Every 3 s of play the wave gap drops by 50 ms, for example from 1500 to 1000 after about
		// 30 s without a hit.
		if (System.currentTimeMillis() > gameTimerAugmentaVel + tiempoEsperaAugmentaVel) {
			gameTimerAugmentaVel = System.currentTimeMillis();
			if (tresdosungo == null) {
				tiempoEsperaNuevoItem -= 50;
			}
		}
		// Penalty ticks every 150 ms. The first tick takes 30 points (never below 0), each tick
		// sets the slow speed and the tree or snow frame if not already shown, and the fifth ends
		// the penalty with the straight frame and full speed.
		if(erizoPinxado && System.currentTimeMillis() > erizoTimer + tiempoEsperaErizo){
			if(erizoVecesTimer==0){
				puntuacion-=30;
				if(puntuacion<0)puntuacion=0;
			}
			erizoTimer = System.currentTimeMillis();
			erizoVecesTimer++;
			if(estadoSprite.equals("arbol")){
				if(sprite.currentFrame != sprite.ESTADO_FAIL){
					velocidad = vel3;
					sprite.PonFrame(sprite.ESTADO_FAIL);
				}
			}else if(estadoSprite.equals("nieve")){
				if(sprite.currentFrame != sprite.ESTADO_NIEVE){
					velocidad = vel3;
					sprite.PonFrame(sprite.ESTADO_NIEVE);
				}
			}
			
			if(erizoVecesTimer==5){
				erizoPinxado =false;
				erizoVecesTimer=0;
				estadoSprite="";
				sprite.PonFrame(sprite.ESTADO_BAIXANT);
				velocidad = vel1;
			}
		}
		try{
			// Collision is tested before the item moves; the item is then drawn and flagged dead
			// once its top is more than two widthReferencia above the screen.
			for(int x=0;x<items.size(); x++){
				if(comprobarChoke(items.get(x))){
					items.get(x).pescado=true;
				}
				items.get(x).dibujar(canvas, velocidad);
				if(items.get(x).yPos < -GlobalVar.widthReferencia*2){
					items.get(x).muerto = true;
				}
			}
			// Removing from the end keeps the indices of the items not yet visited valid.
			for(int x=items.size()-1;x>=0; x--){
				if(items.get(x).muerto){
					items.remove(x);
				}
			}
		}catch(Exception e){System.out.println("ERR DIB PIZ"+e.toString());}
	
	
		btnClose.dibujar(canvas);
		// Centres the score: breakText measures the text width (capped at the screen width), and
		// the height of "A" plus one widthReferencia gives the baseline.
		String text = context.getResources().getString(R.string.juegos_puntuacion) + " " + puntuacion;
		float[] measuredWidth= new float[1];
		//saber cual es la anchura
        CanvasView.paintJunebugMidBlack.breakText(text, false, GlobalVar.screenWidth,	measuredWidth);
        //ver como es de alto el texto
        Rect bounds = new Rect();
        CanvasView.paintJunebugMidBlack.getTextBounds("A", 0, 1, bounds);
        //al resultado le resto la anchura del texto retornado en measuredWidth
        int posTxtX=(GlobalVar.screenWidth/2)-((int)measuredWidth[0]/2);
        int posTxtY = bounds.height() + GlobalVar.widthReferencia;
		canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintJunebugMidBlack);
        try{
            barraTiempo.dibujar(canvas);
        	// Sets velocidadSonido from the bar's remaining count at 8, 4, 2 and 1; at 0 the game
        	// ends as a win and the bar stops updating.
        	if(barraTiempo.cuantoKeda()==8){
    			velocidadSonido=1.5f;
    		}else if(barraTiempo.cuantoKeda()==4){
    			velocidadSonido=1.3f;
    		}else if(barraTiempo.cuantoKeda()==2){
    			velocidadSonido=1.15f;
    		}else if(barraTiempo.cuantoKeda()==1){
    			velocidadSonido=1;
    		}else if(barraTiempo.cuantoKeda()==0){
    			endgame=true;
    			barraTiempo.actualizar=false;
    			endgameReason=EndGame.END_WIN;
    		}
            if(endgame){
            	// The end screen is built only once, with the score and the bar's seconds, and the
            	// accelerometer listener is removed at that moment.
            	if(myEndGame == null){
            		myEndGame = new EndGame(GlobalVar.widthReferencia, GlobalVar.widthReferencia, context, endgameReason, puntuacion, barraTiempo.segundosActuales);
					if (mSensorManager != null) {
					    // quitamos el listener del acelerometro
					    mSensorManager.unregisterListener(this);
					}
            	}
            	myEndGame.dibujar(canvas);
            }
            // During the countdown it is drawn over the game. On the first frame it reports ready,
            // the bar starts counting, the countdown object is dropped and the first wave spawns
            // at once.
            if(tresdosungo != null && !tresdosungo.ready){
				tresdosungo.dibujar(canvas);
            }else if(tresdosungo != null){
            	//le digo al segundero, que ya puede contar
            	barraTiempo.actualizar = true;
            	tresdosungo = null;
        		NuevoItem();
            }
        }catch(Exception e){System.out.println("error  "+e.toString());}
    }
	
	/**
	 * Cuando presionen en pantalla, si el juego ha terminado se pasa el toque
	 * a la pantalla final.
	 * @param x posicion x del dedo en la pantalla
	 * @param y posicion y del dedo en la pantalla
	 */
	public boolean isTouched(int x, int y) {
		// Before the game ends, presses do nothing here; the result is false in every case.
		if(endgame && myEndGame != null){
			myEndGame.isTouched(x, y);
	    }
		return false;
	}

	/**
	 * Returns true only when the close button opens the exit dialog; after the game ends the close
	 * button is ignored and the release goes to the end screen.
	 */
	public boolean isTouchedUp(int x, int y) {
		boolean retorno = false;
		System.out.println("PIZZARA TOUCHUP "+endgame);

		   
		if (btnClose.isTouched(x, y) && !endgame) {			
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
		    myAlertDialog.setTitle(context.getResources().getString(R.string.juegos_salir_titulo));
		    myAlertDialog.setMessage(context.getResources().getString(R.string.juegos_salir_frase));
		    myAlertDialog.setPositiveButton(context.getResources().getString(R.string.juegos_salir_titulo),
	            new DialogInterface.OnClickListener() {
	                // Restores the menu background for the current style and shows the menu layout
	                // before clearing the game's globals.
	                public void onClick(DialogInterface arg0, int arg1) {
	                	int fondo = CanvasView.getResId("style"+GlobalVar.estilo+"fondo", context);
	            		CanvasView.CambiarFondo(fondo);
	            		GlobalVar.layoutMenu.setVisibility(View.VISIBLE);
	                	GlobalVar.pantallaActual = "inicio";
	                	// Dropping the global reference and the accelerometer listener ends the game.
	                	GlobalVar.juegoSkier = null;
	                	GlobalVar.juegoActual = "";
	                	mSensorManager.unregisterListener(Skier.this);

	                }
	            });
		    
		    // Cancel closes the dialog and leaves the game running as it was.
		    myAlertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });

		    myAlertDialog.show();
		    
			retorno = true;

		}else{
			if(endgame && myEndGame != null){
				myEndGame.isTouchedUp(x, y);
		    }
		}
	
		return retorno;
	}

	/**
	 * Looks up a drawable id by name in the app package; getIdentifier returns 0 when no such
	 * drawable exists.
	 */
	public static int getResId(String variableName, Context context) {
	    int drawableResourceId = context.getResources().getIdentifier(variableName, "drawable", context.getPackageName());
	    return drawableResourceId;
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Si el evento de un acelerometro llega
		if ( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ) {
		    
		    // Definimos las variables que nos dicen la aceleración sobre los 3 ejes
		    float x = event.values[0];
		    float y = event.values[1];
		    float z = event.values[2];
		
		    // Calculamos la aceleración
		    mAccelLast = mAccelCurrent;			
		    // Magnitude of the acceleration vector, about 9.8 for a device at rest.
		    mAccelCurrent = (float) Math.sqrt((double) (x*x + y*y + z*z));
		    float delta = mAccelCurrent - mAccelLast;
		    // Smoothed change in magnitude: each event keeps 90% of the previous value and adds
		    // the new delta.
		    mAccel = mAccel * 0.9f + delta;
		    System.out.println("acelerX: "+x);
		    // No steering during a penalty, and during the countdown only the clamp below runs.
		    if(!erizoPinxado){
		    	//la x 0 es para parado
		    	if(tresdosungo == null){
		    		// Tilt bands on x: beyond 3 or -3 give the slow speed and a hard-turn frame,
		    		// 0.8 to 3 and -3 to -0.8 give the middle speed, and -0.8 to 0.8 gives the
		    		// straight frame at full speed. The x < -3 test must come before x <= -0.8, or
		    		// hard right turns would read as slight ones.
		    		if(x > 3){
		    			sprite.PonFrame(sprite.ESTADO_ESQ2); 
		    			velocidad = vel3;
		    		}else if(x > 0.8f){
		    			sprite.PonFrame(sprite.ESTADO_ESQ1); 
		    			velocidad = vel2;
		    		}
		    		else if(x > -0.8f){
		    			sprite.PonFrame(sprite.ESTADO_BAIXANT); 
		    			velocidad = vel1;
		    		}
		    		else if(x < -3){
		    			sprite.PonFrame(sprite.ESTADO_DRETA2);
		    			velocidad = vel3;
		    		}
		    		else if(x <= -0.8f){
		    			sprite.PonFrame(sprite.ESTADO_DRETA1);
		    			velocidad = vel2;
		    		}
		    		// Moves opposite to x by its truncated value: x = 2.7 moves 2 px left per
		    		// event, and any |x| under 1 moves nothing.
		    		anzueloPosX += ((int)x)*-1;
		    	}
			        	
		        // The clamp keeps the whole sprite on screen.
		        if(anzueloPosX < 0){
		        	anzueloPosX = 0;
		        }
		        if(anzueloPosX > GlobalVar.screenWidth - sprite.width){
		        	anzueloPosX = GlobalVar.screenWidth - sprite.width;
		        }	    
		    }
	    }
	}
	//suma 50 puntos por cada item recogido
	private void subirPuntuacion() {
		// Every item flagged as collected is marked dead and earns 50 points; dibujar removes it
		// later in the same frame.
		SonidoFX.playSound(SkierSonido.SOUND_WIN, 1);
		for (int x=0;x<items.size();x++){			
			if(!items.get(x).pescado)continue;
			//el item recogido se muere
			items.get(x).muerto = true;
			puntuacion+=50;
		}
	}
	/**
	 * Tests the sprite against one item, only while no penalty is active and the game is running.
	 * Horizontally, one of two probe points, each an eighth of the sprite width in from a side,
	 * must lie within the item. Vertically, the sprite's bottom must lie between a third of the
	 * way down the item and its bottom edge. Trees and snow start a penalty, and coins score at
	 * once; true is returned only for a type outside the three known ones.
	 */
	private boolean comprobarChoke(SkierItem pez) {
		boolean retorno = false;
		if(!erizoPinxado && ! endgame){
			int xPez = pez.xPos;
			int yPez = pez.yPos;	    
			if((((anzueloPosX + sprite.width/8) >= xPez) && 
					(anzueloPosX + sprite.width/8 <= xPez+pez.width) 
					|| ((anzueloPosX + sprite.width-sprite.width/8) >= xPez) && 	
					((anzueloPosX + sprite.width-sprite.width/8) <= xPez+pez.width))   
					&& (anzueloPosY + sprite.height >= yPez + pez.height/3) && 
					(anzueloPosY + sprite.height < yPez + pez.height )){
		        //he CHOCADO!!
				
				if(pez.tipo == pez.TIPO_ARBOL){
					
					vibrator.vibrate(600);
					erizoPinxado = true;
					velocidad = vel3;
					tiempoEsperaNuevoItem = 1500;
					estadoSprite = "arbol";
					// golpeado allows one sound per item; if the sprite still overlaps when the
					// penalty ends, the vibration and penalty repeat without sound.
					if(!pez.golpeado){
						SonidoFX.playSound(SkierSonido.SOUND_ARBOL, 1);
					}
					pez.golpeado = true;
				}else if(pez.tipo == pez.TIPO_NIEVE){
					velocidad = vel3;
					tiempoEsperaNuevoItem = 1500;
					
					vibrator.vibrate(600);
					// The snow frame is set at once, while a tree's fail frame waits for the first
					// penalty tick in dibujar.
					sprite.PonFrame(sprite.ESTADO_NIEVE);
					erizoPinxado = true;
					estadoSprite = "nieve";
					if(!pez.golpeado){
						SonidoFX.playSound(SkierSonido.SOUND_NIEVE, 1);
					}
					pez.golpeado = true;   	
					
				}else if(pez.tipo == pez.TIPO_MONEDA){	
					pez.pescado = true;
					subirPuntuacion();
					SonidoFX.playSound(SkierSonido.SOUND_WIN, 1);
				}else{
					retorno = true;
				}
			}
		}
		return retorno;
	}
	//genera un tipo de item al azar
	private int randomItem() {
		// Tree (1), coin (3) and snow (2) each have a one-in-three chance.
		Random r = new Random();
		int random = r.nextInt(3);
		int i=1;
		switch (random){
			case 0: i=1;
			break;
			case 1: i=3;
			break;
			case 2: i=2;
			break;
			default: i=2;
			break;
		}

		return i;
	}
}
