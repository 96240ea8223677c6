/*
 * Runs a tilt-and-shake fishing minigame drawn on a canvas each frame, with accelerometer input
 * moving a hook over eight lists of fish. The constructor registers the accelerometer listener and
 * loads the bitmaps. dibujar then runs in order: the countdown, the fish spawns, the catch checks,
 * the score, the time bar and the end screen. onSensorChanged moves the hook and ends a catch,
 * either by shaking the hook to the right edge to score or by letting it drift to the left edge to
 * release. Touch calls go to the close button or, once the game is over, to EndGame.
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

/**
 * Draw and touch calls come from the host view, and sensor events from SensorManager. Both sides
 * share the hook position, the pescando flag and the fish lists.
 */
public class Pesca implements SensorEventListener{

	 public Context context;
	
	 private SensorManager mSensorManager;
        Vibrator vibrator; 
	  private Sensor mAccelerometer;
	  /**
	   * Smoothed change in acceleration magnitude, gravity cut out by onSensorChanged's filter.
	   * While a fish is hooked, values above 1 count as a shake.
	   */
	  private float mAccel; // acceleration apart from gravity
	  private float mAccelCurrent; // current acceleration including gravity
	  private float mAccelLast; // last acceleration including gravity
	  /**
	   * True while a fish is hooked. Hook tilt control and new catch checks stop until the hook
	   * reaches a horizontal edge.
	   */
	  private boolean pescando=false;
	  /**
	   * Speed copied from the hooked fish. Every tiempoEsperaPescandoPez ms the hook is pulled
	   * left by this many pixels.
	   */
	  private int velocidadPezPEscado=1;
	  	  						
	    private boolean haGanado=false;
	    private boolean endgame=false;
		
		public int xPos,yPos;	
		public int width, height;
		
		/**
		 * Spawn clock. The constructor sets it tiempoEspera ahead, and dibujar spawns when now
		 * passes gameTimer plus tiempoEspera, so the first timed wave comes about 12000 ms after
		 * construction. After that, waves come every 6000 ms.
		 */
		private long gameTimer=0;//contador de ms para crear mas peces
		private int tiempoEspera=6000; //mas peces maximo 
		
		private long erizoTimer=0;//contador del parpadeo tras pinchar el erizo
		private int tiempoEsperaErizo=150; //ms entre parpadeos del erizo
		/**
		 * Counts blink ticks after a sea urchin is hit. The hook is drawn only on even counts, and
		 * the count is reset to 0 at 20.
		 */
		private int erizoVecesTimer=0;
		private boolean erizoPinxado=false;
		
		private long shakeTimer=0;//contador de shake
		private int tiempoEsperaShake=150; //ms entre parpadeos del shake
		private boolean espera=false;
		 private TresDosUnoGo tresdosungo;
	     private EndGame myEndGame;
	     private BarraTiempo barraTiempo;
	     private PescaSonido SonidoFX;
	     private boolean jugandoCarta=false;
	     private float velocidadSonido=1;
	     
	     private boolean pintandoPizarra=true;
	     private boolean tableroIniciado=false;
	     
	     private boolean dibujaShake=false;
	     
	    private Bitmap bmAnzuelo,bmShake;
	    private int endgameReason;
		private int widthPez;	
		private Paint textPaint;	
		private int anzueloPosX,anzueloPosY;
	    private int puntuacion;
	    public Boton btnClose;
	    
	    Typeface tfErase;
	    Paint paintErase;
	    
	    /**
	     * The hooked fish pulls the hook every 20 ms, and gameTimerPescandoPez holds the time of
	     * the last pull.
	     */
	    long tiempoEsperaPescandoPez=20,gameTimerPescandoPez;
	   
		 private ArrayList<PescaPez> pecesDerechaFila1;
		 private ArrayList<PescaPez> pecesDerechaFila2;
		 private ArrayList<PescaPez> pecesDerechaFila3;
		 private ArrayList<PescaPez> pecesDerechaFila4;
		 private ArrayList<PescaPez> pecesIzquierdaFila1;
		 private ArrayList<PescaPez> pecesIzquierdaFila2;
		 private ArrayList<PescaPez> pecesIzquierdaFila3;
		 private ArrayList<PescaPez> pecesIzquierdaFila4;
	
		 /**
		  * x and y offset the hook's start point from the screen centre and place the time bar.
		  * The listener is registered at once, but the hook does not move until the countdown is
		  * released.
		  */
		 public Pesca(int x,int y,Context cntxt){
			 
			 context =cntxt;
			 vibrator = (Vibrator) cntxt.getSystemService(Context.VIBRATOR_SERVICE);
		        mSensorManager = (SensorManager) cntxt.getSystemService(Context.SENSOR_SERVICE);

			        mAccelerometer = mSensorManager
			                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			        mSensorManager.registerListener(this, mAccelerometer,
			                SensorManager.SENSOR_DELAY_GAME);

			        // Starting both readings at standard gravity keeps the first delta near zero
			        // when the device is at rest, so no false shake is read.
			        mAccel = 0.00f;
			        mAccelCurrent = SensorManager.GRAVITY_EARTH;
			        mAccelLast = SensorManager.GRAVITY_EARTH;
			        
			        tresdosungo = new TresDosUnoGo(cntxt,cntxt.getResources().getColor(R.color.aaPizarraNormal),true);
			        myEndGame=null;
			        barraTiempo=new BarraTiempo((GlobalVar.widthReferencia+x)+(GlobalVar.widthReferencia/2),GlobalVar.widthReferencia/4+y,GlobalVar.widthReferencia*4,cntxt,GlobalVar.widthReferencia/5,GlobalVar.widthReferencia*4,GlobalVar.widthReferencia/5,GlobalVar.widthReferencia/10,45);
			        // The time bar stays still until the 3-2-1 countdown ends and dibujar turns it
			        // on.
			        barraTiempo.actualizar=false;
			        gameTimer=System.currentTimeMillis()+tiempoEspera;
			        erizoTimer=0;
			        SonidoFX = new PescaSonido(cntxt);
			        
			      	textPaint = new Paint();
					textPaint.setColor(Color.BLACK);
					textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					textPaint.setStrokeWidth(1);
					
					xPos=x;
					yPos=y;	
					

					  
					bmAnzuelo = BitmapFactory.decodeResource(cntxt.getResources(),
							R.drawable.pescaanzuelo);
					bmShake= BitmapFactory.decodeResource(cntxt.getResources(),
							R.drawable.pescashake);
					CanvasView.CambiarFondo(R.drawable.pescaback);
				
					width = GlobalVar.screenWidth;
					height = GlobalVar.screenHeight;
					btnClose=new Boton(GlobalVar.screenWidth-GlobalVar.widthReferencia,0,cntxt, R.drawable.close, R.drawable.close);
					
					
					// The width of this fish bitmap, widthPez, sets the fish size for the hit
					// test, the spacing of the spawn lanes, the clamping margin and the text size.
					Bitmap bmBoton = BitmapFactory.decodeResource(cntxt.getResources(),R.drawable.pescapezuno);
					 widthPez =bmBoton.getWidth();
					 
					anzueloPosX=(xPos+(GlobalVar.screenWidth/2));
					anzueloPosY=(yPos+(GlobalVar.screenHeight/2));
		        
					
				    String myfont = "fonts/ERASERREGULAR.TTF";
				    tfErase = Typeface.createFromAsset(cntxt.getAssets(),myfont);
				    paintErase=new Paint();
				    paintErase.setTypeface(tfErase);
				    paintErase.setTextSize(widthPez);
				    paintErase.setColor(cntxt.getResources().getColor(R.color.aaPizarraNormal));
		        
				    pecesDerechaFila1 =new ArrayList<PescaPez>();
					 pecesDerechaFila2 =new ArrayList<PescaPez>();
					 pecesDerechaFila3 =new ArrayList<PescaPez>();
					 pecesDerechaFila4 =new ArrayList<PescaPez>();
					 pecesIzquierdaFila1 =new ArrayList<PescaPez>();
					 pecesIzquierdaFila2 =new ArrayList<PescaPez>();
					 pecesIzquierdaFila3 =new ArrayList<PescaPez>();
					 pecesIzquierdaFila4 =new ArrayList<PescaPez>();
			      
		}
		/**
		 * Adds one fish to each of the eight lists, giving four lanes at x = 1, 3, 5 and 7 fish
		 * widths. With widthPez 64 the lanes are at x 64, 192, 320 and 448. The left lists start
		 * above the top edge at staggered depths, and the right lists start below the bottom edge,
		 * so fish in the same lane do not enter together.
		 */
		private void masPeces(){
			
			
			PescaPez nuevoPezIzquierdaFila1=new PescaPez(widthPez*1,-widthPez*1,context,randomPez(),true);
			pecesIzquierdaFila1.add(nuevoPezIzquierdaFila1);
			PescaPez nuevoPezIzquierdaFila2=new PescaPez(widthPez*3,-widthPez*3,context,randomPez(),true);
			pecesIzquierdaFila2.add(nuevoPezIzquierdaFila2);
			PescaPez nuevoPezIzquierdaFila3=new PescaPez(widthPez*5,-widthPez*1,context,randomPez(),true);
			pecesIzquierdaFila3.add(nuevoPezIzquierdaFila3);
			PescaPez nuevoPezIzquierdaFila4=new PescaPez(widthPez*7,-widthPez*2,context,randomPez(),true);
			pecesIzquierdaFila4.add(nuevoPezIzquierdaFila4);
			
			
			// These four start below the screen with the flag false. dibujar drops them once their
			// yPos is above -widthPez.
			PescaPez nuevoPezDerechaFila1=new PescaPez(widthPez*1,GlobalVar.screenHeight+(widthPez*1),context,randomPez(),false);
			pecesDerechaFila1.add(nuevoPezDerechaFila1);
			PescaPez nuevoPezDerechaFila2=new PescaPez(widthPez*3,GlobalVar.screenHeight+(widthPez*3),context,randomPez(),false);
			pecesDerechaFila2.add(nuevoPezDerechaFila2);
			PescaPez nuevoPezDerechaFila3=new PescaPez(widthPez*5,GlobalVar.screenHeight+(widthPez*1),context,randomPez(),false);
			pecesDerechaFila3.add(nuevoPezDerechaFila3);
			PescaPez nuevoPezDerechaFila4=new PescaPez(widthPez*7,GlobalVar.screenHeight+(widthPez*2),context,randomPez(),false);
			pecesDerechaFila4.add(nuevoPezDerechaFila4);
			
		}
		/**
		 * Picks a fish type from 15 equally likely values: 1 for values 0–2 and 11, 2 and 3 for
		 * three values each, 4 and 5 for two values each, and 6 for one. So type 5 has a 2 in 15
		 * chance.
		 */
		private int randomPez(){
			int tipo=PescaPez.TIPO_1;
			int den=15;
		     //get random index
		     int random = new Random().nextInt(den);
		     switch(random){
		     case 3:
		    	 tipo=PescaPez.TIPO_2;
		    	 break;
		     case 4:
		    	 tipo=PescaPez.TIPO_2;
		    	 break;
		     case 5:
		    	 tipo=PescaPez.TIPO_2;
		    	 break;
		     case 6:
		    	 tipo=PescaPez.TIPO_3;
		    	 break;
		     case 7:
		    	 tipo=PescaPez.TIPO_3;
		    	 break;
		     case 8:
		    	 tipo=PescaPez.TIPO_3;
		    	 break;
		     case 9:
		    	 tipo=PescaPez.TIPO_4;
		    	 break;
		     case 10:
		    	 tipo=PescaPez.TIPO_4;
		    	 break;
		     case 12:
		    	 tipo=PescaPez.ERIZO;
		    	 break;
		     case 13:
		    	 tipo=PescaPez.ERIZO;
		    	 break;

		     case 14:
		    	 tipo=PescaPez.ESPECIAL;
		    	 break;
		     }
		     return tipo;
		}
		
		public void dibujar(Canvas canvas){
			// Timed spawns. This runs alongside the single spawn made when the countdown ends.
			if(System.currentTimeMillis()>gameTimer+tiempoEspera){
				gameTimer=System.currentTimeMillis(); //contador de tiempo para crear mas peces
				masPeces();
			}
			// Sea urchin penalty. The first tick takes 50 points, floored at 0, and plays the fail
			// sound. Ticks then repeat every 150 ms up to 20, about 3 s, while the hook blinks and
			// tilt movement is blocked.
			if(erizoPinxado&&System.currentTimeMillis()>erizoTimer+tiempoEsperaErizo){
				if(erizoVecesTimer==0){
				puntuacion-=50;
				SonidoFX.playSound(PescaSonido.SOUND_FAIL, 1f);
				if(puntuacion<0){
					puntuacion=0;
				}
				}
				erizoTimer=System.currentTimeMillis();
				erizoVecesTimer++;
				if(erizoVecesTimer==20){
					erizoPinxado=false;
					erizoVecesTimer=0;
				}
			}
			// While hooked, the fish drags the hook left, toward the release edge. The shake icon
			// toggles every 150 ms as a prompt.
			if(pescando){
			
				if(System.currentTimeMillis()>gameTimerPescandoPez+tiempoEsperaPescandoPez){
					gameTimerPescandoPez=System.currentTimeMillis();
					
				
				anzueloPosX-=velocidadPezPEscado;
			
				}
				if(System.currentTimeMillis()>shakeTimer+tiempoEsperaShake){
					shakeTimer=System.currentTimeMillis();
					dibujaShake=!dibujaShake;
					System.out.println("dibujashake "+dibujaShake);
				}
				if(dibujaShake){
				    canvas.drawBitmap(bmShake,GlobalVar.screenWidth-bmShake.getWidth()-bmShake.getWidth()/3,GlobalVar.screenHeight-(bmShake.getHeight()*2), null);
				   
				}
			}
			// The hook is hidden on odd urchin ticks, which makes it blink. With no urchin hit the
			// count is 0, so the hook is always drawn.
			if(erizoVecesTimer%2==0)
			    canvas.drawBitmap(bmAnzuelo, anzueloPosX, anzueloPosY, null);
			
			
				// Each fish is checked for a catch only while nothing is hooked. Once
				// comprobarPesca sets pescando, the later fish in this frame are skipped, so only
				// the first overlapping fish in scan order is marked as caught.
				try{
					 for (int i=0;i<pecesDerechaFila1.size();i++){
						 if(!pescando&&comprobarPesca(pecesDerechaFila1.get(i))){
							 pecesDerechaFila1.get(i).pescado=true;
						 }
						  pecesDerechaFila1.get(i).dibujar(canvas,anzueloPosX,anzueloPosY);
						  // Right-side fish are marked for removal once they pass above the top
						  // edge by more than one fish width.
						  if(pecesDerechaFila1.get(i).yPos<-widthPez){
							  pecesDerechaFila1.get(i).muerto=true;
						  }
					}
					  for (int i=0;i<pecesDerechaFila2.size();i++){
						  if(!pescando&&comprobarPesca(pecesDerechaFila2.get(i))){
							 pecesDerechaFila2.get(i).pescado=true;
							 
						 }
						  pecesDerechaFila2.get(i).dibujar(canvas,anzueloPosX,anzueloPosY);
						  if(pecesDerechaFila2.get(i).yPos<-widthPez){
							  pecesDerechaFila2.get(i).muerto=true;
						  }
						
					}
					  for (int i=0;i<pecesDerechaFila3.size();i++){
						  if(!pescando&&comprobarPesca(pecesDerechaFila3.get(i))){
								 pecesDerechaFila3.get(i).pescado=true;
							 }
						  pecesDerechaFila3.get(i).dibujar(canvas,anzueloPosX,anzueloPosY);
						  if(pecesDerechaFila3.get(i).yPos<-widthPez){
							  pecesDerechaFila3.get(i).muerto=true;
						  }
					}
					  for (int i=0;i<pecesDerechaFila4.size();i++){
						  if(!pescando&&comprobarPesca(pecesDerechaFila4.get(i))){
								 pecesDerechaFila4.get(i).pescado=true;
							 }
						  pecesDerechaFila4.get(i).dibujar(canvas,anzueloPosX,anzueloPosY);
						  if(pecesDerechaFila4.get(i).yPos<-widthPez){
							  pecesDerechaFila4.get(i).muerto=true;
						  }
					}
					  for (int i=0;i<pecesIzquierdaFila1.size();i++){
						  if(!pescando&&comprobarPesca(pecesIzquierdaFila1.get(i))){
								 pecesIzquierdaFila1.get(i).pescado=true;
							 }
						  pecesIzquierdaFila1.get(i).dibujar(canvas,anzueloPosX,anzueloPosY);
						  // Left-side fish are marked once they pass below the bottom edge.
						  if(pecesIzquierdaFila1.get(i).yPos>GlobalVar.screenHeight){
							  pecesIzquierdaFila1.get(i).muerto=true;
						  }
					}
					  for (int i=0;i<pecesIzquierdaFila2.size();i++){
						  if(!pescando&&comprobarPesca(pecesIzquierdaFila2.get(i))){
								 pecesIzquierdaFila2.get(i).pescado=true;
							 }
						  pecesIzquierdaFila2.get(i).dibujar(canvas,anzueloPosX,anzueloPosY);
						  if(pecesIzquierdaFila2.get(i).yPos>GlobalVar.screenHeight){
							  pecesIzquierdaFila2.get(i).muerto=true;
						  }
					}
					  for (int i=0;i<pecesIzquierdaFila3.size();i++){
						  if(!pescando&&comprobarPesca(pecesIzquierdaFila3.get(i))){
								 pecesIzquierdaFila3.get(i).pescado=true;
							 }
						  pecesIzquierdaFila3.get(i).dibujar(canvas,anzueloPosX,anzueloPosY);
						  if(pecesIzquierdaFila3.get(i).yPos>GlobalVar.screenHeight){
							  pecesIzquierdaFila3.get(i).muerto=true;
						  }
					}
					  for (int i=0;i<pecesIzquierdaFila4.size();i++){
						  if(!pescando&&comprobarPesca(pecesIzquierdaFila4.get(i))){
								 pecesIzquierdaFila4.get(i).pescado=true;
							 }
						  pecesIzquierdaFila4.get(i).dibujar(canvas,anzueloPosX,anzueloPosY);
						  if(pecesIzquierdaFila4.get(i).yPos>GlobalVar.screenHeight){
							  pecesIzquierdaFila4.get(i).muerto=true;
						  }
					}
					 
					  // Fish marked muerto here, or by subirPuntuacion, are removed from the lists
					  // after every list has been drawn.
					  for (int i=0;i<pecesDerechaFila1.size();i++){
						  if(pecesDerechaFila1.get(i).muerto){
							  pecesDerechaFila1.remove(i);
						  }
					}
					  for (int i=0;i<pecesDerechaFila2.size();i++){
						  if(pecesDerechaFila2.get(i).muerto){
							  pecesDerechaFila2.remove(i);
						  }
					}
					  for (int i=0;i<pecesDerechaFila3.size();i++){
						  if(pecesDerechaFila3.get(i).muerto){
							  pecesDerechaFila3.remove(i);
						  }
					}
					  for (int i=0;i<pecesDerechaFila4.size();i++){
						  if(pecesDerechaFila4.get(i).muerto){
							  pecesDerechaFila4.remove(i);
						  }
					}
					  for (int i=0;i<pecesIzquierdaFila1.size();i++){
						  if(pecesIzquierdaFila1.get(i).muerto){
							  pecesIzquierdaFila1.remove(i);
						  }
					}
					  for (int i=0;i<pecesIzquierdaFila2.size();i++){
						  if(pecesIzquierdaFila2.get(i).muerto){
							  pecesIzquierdaFila2.remove(i);
						  }
					}
					  for (int i=0;i<pecesIzquierdaFila3.size();i++){
						  if(pecesIzquierdaFila3.get(i).muerto){
							  pecesIzquierdaFila3.remove(i);
						  }
					}
					  for (int i=0;i<pecesIzquierdaFila4.size();i++){
						  if(pecesIzquierdaFila4.get(i).muerto){
							  pecesIzquierdaFila4.remove(i);
						  }
					}
				}catch(Exception e){
					System.out.println("ERR DIB PIZ"+e.toString());
				}
				
				btnClose.dibujar(canvas);
				
				// Centres the score on the screen. breakText measures the string's width, with the
				// screen width as the limit. The baseline is the height of "A" plus seven eighths
				// of widthReferencia.
				String puntosGanados=context.getResources().getString(R.string.juegos_puntuacion)+" "+puntuacion;
				
				  float[] measuredWidth = new float[1];
				CanvasView.paintJunebugMidBlack.breakText(puntosGanados, false, GlobalVar.screenWidth, measuredWidth);
				
				Rect bounds = new Rect();
				CanvasView.paintJunebugMidBlack.getTextBounds("A", 0, 1,bounds);
				int posTxtX=((GlobalVar.screenWidth/2)-((int)measuredWidth[0]/2));
				int posTxtY=(bounds.height()) + GlobalVar.widthReferencia-GlobalVar.widthReferencia/8;
                // The paint is a shared static, so its colour is set only for this draw and then
                // changed back.
                CanvasView.paintJunebugMidBlack.setColor(CanvasView.context.getResources().getColor(R.color.aaPizarraNormal));
				canvas.drawText(puntosGanados,posTxtX,posTxtY, CanvasView.paintJunebugMidBlack);
                CanvasView.paintJunebugMidBlack.setColor(CanvasView.context.getResources().getColor(R.color.aaBarraBorde));
				
	        	try {
        			
					barraTiempo.dibujar(canvas);
				
	        	
	        	// The time bar's remaining value picks velocidadSonido, at 1.5, 1.3, 1.15 or 1 as
	        	// it reaches 8, 4, 2 and 1. At 0 the game ends with END_WIN and the bar stops.
	        	if (barraTiempo.cuantoKeda() == 8) {
	                velocidadSonido = 1.5f;
	            } else if (barraTiempo.cuantoKeda() == 4) {
	                velocidadSonido = 1.3f;
	            } else if (barraTiempo.cuantoKeda() == 2) {
	                velocidadSonido = 1.15f;
	            } else if (barraTiempo.cuantoKeda() == 1) {
	                velocidadSonido = 1f;
	            } else if (barraTiempo.cuantoKeda() == 0) {
	                endgame = true;
	                barraTiempo.actualizar=false;
	                endgameReason=EndGame.END_WIN;
	            }
        		if(endgame){
        			// EndGame is built only once, with the final score and seconds, and the sensor
        			// is unregistered then. After that the end screen is drawn every frame.
        			if(myEndGame==null){
       			 
                 myEndGame=new EndGame(GlobalVar.widthReferencia,GlobalVar.widthReferencia,context,endgameReason,puntuacion,barraTiempo.segundosActuales);
                 
                 if (mSensorManager != null) {
     		        mSensorManager.unregisterListener(this);
     		    }
        			}
        		myEndGame.dibujar(canvas);
        			
        		}
	        	
	        	
	        	
	     		// The countdown is drawn until it reports ready. In the next frame the bar starts,
	     		// the first wave is spawned, and tresdosungo is set to null. onSensorChanged waits
	     		// for that null before it moves the hook.
	     		if(tresdosungo!=null&&!tresdosungo.ready){
	     			tresdosungo.dibujar(canvas);
	                  
	     			
	     		}else{
	     			if(tresdosungo!=null){
	     				barraTiempo.actualizar=true;
	     				tresdosungo=null;
	     				
	     				 masPeces();
	     			}
	     		}
	     		
	     		}catch(Exception e){
				    System.out.println("error  "+e.toString());
	     		}
			    
			
		}
		/**
		 * Passes touch-down to the end screen only after the game is over. It returns false in
		 * every case.
		 */
		public boolean isTouched(int screenX, int screenY) {
			if(endgame&&myEndGame!=null){
			myEndGame.isTouched(screenX, screenY);
		
			}
			return false;
		}

		/**
		 * While the game is running, a tap on the close button asks whether to quit. The method
		 * returns true once the dialog is shown, even before the player answers. After the game
		 * ends, taps go to EndGame.
		 */
		public boolean isTouchedUp(int screenX, int screenY) {
			System.out.println("PIZZARA TOUCHUP "+endgame);
			
			boolean partidaGanada=false;
			
			if(btnClose.isTouched(screenX, screenY)&&!endgame){
				
				 AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this.context);
		            myAlertDialog.setTitle(context.getResources().getString(R.string.juegos_salir_titulo));
		            myAlertDialog.setMessage(context.getResources().getString(R.string.juegos_salir_frase));
		            myAlertDialog.setPositiveButton(context.getResources().getString(R.string.juegos_salir_titulo), new DialogInterface.OnClickListener() {

		            // Quitting restores the style background and the menu and ad layouts. It also
		            // clears the global game references and stops sensor updates so this object no
		            // longer reacts.
		            public void onClick(DialogInterface arg0, int arg1) {
		            	
		            	 
		            	CanvasView.CambiarFondo(CanvasView.getResId("style"+GlobalVar.estilo+"fondo", context));
		            	GlobalVar.layoutPubli.setVisibility(View.VISIBLE);
		    			GlobalVar.layoutMenu.setVisibility(View.VISIBLE);
					 
		    			GlobalVar.pantallaActual="inicio";
		    			GlobalVar.juegoPesca=null;
		    			GlobalVar.juegoActual="";
		    			mSensorManager.unregisterListener(Pesca.this);
		            }
		            });

		            myAlertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						
						}
					});

		            myAlertDialog.show();
		            
		            partidaGanada=true;
			}else{
			
			
			if(endgame&&myEndGame!=null){
				myEndGame.isTouchedUp(screenX, screenY);
			
				}
			}
			return partidaGanada;
		}
	 
	
	        
	  
	    
	    /**
	     * Looks up a drawable resource by name in the app package. Android returns 0 when no
	     * resource has that name.
	     */
	    public static int getResId(String variableName, Context myContext) {

	        int drawableResourceId = myContext.getResources().getIdentifier(variableName, "drawable", myContext.getPackageName());

	        return drawableResourceId;

	        }
	    
		@Override
	    public void onAccuracyChanged(Sensor sensor, int accuracy) {
	    }

	    @Override
	    public void onSensorChanged(SensorEvent event) {
	        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
	            float x = event.values[0];
	            float y = event.values[1];
	            float z = event.values[2];
	           
	            mAccelLast = mAccelCurrent;
	            mAccelCurrent = (float) Math.sqrt((double) (x * x + y * y + z * z));
	            float delta = mAccelCurrent - mAccelLast;
	            mAccel = mAccel * 0.9f + delta; // perform low-cut filter
	            
	           
	            // All horizontal movement is blocked while the urchin penalty runs.
	            if(!erizoPinxado){
	            if(!pescando){
	            	if(tresdosungo==null){
	            // Tilt control. The X axis is negated, so tilting one way moves the hook the other
	            // way on screen, and Y moves it vertically. Readings are cut to whole pixels, so
	            // tilts under 1 m/s² do nothing.
	            anzueloPosX+=((int) x)*-1;
	            anzueloPosY+=(int) y;
	            	}
	            	
	            }else{

	            	// A shake pushes the hooked fish toward the right edge. With mAccel 2 and
	            	// widthReferencia 100, the hook moves 20 px. The float result is cut to int by
	            	// the compound assignment.
	            	if(mAccel > 1&&tresdosungo==null){
           		    	anzueloPosX+=(mAccel*GlobalVar.widthReferencia/10);
           		    	System.out.println("shake!");
           			}
	            }
	            // At the left edge, a free hook is clamped to 0, but a hooked fish escapes.
	            if(anzueloPosX < 0){
	            	if(!pescando)
	            		anzueloPosX=0;
	            	else
	            		liberarPez();
	            }
	            // At the right edge, a free hook is clamped one fish width from the edge, but a
	            // hooked fish is scored.
	            if(anzueloPosX >GlobalVar.screenWidth-widthPez){

	            	if(!pescando)
	            		anzueloPosX=GlobalVar.screenWidth-widthPez;
	            	else
	            		subirPuntuacion();
	            }
	            }
	            
	            // Vertical clamping runs even during the urchin penalty.
	            if(anzueloPosY<0){
	            	anzueloPosY=0;
	            }
	            if(anzueloPosY>GlobalVar.screenHeight-widthPez){
	            	anzueloPosY=GlobalVar.screenHeight-widthPez;
	            }
	        }
	    }
	    
		/**
		 * Ends the catch and plays the win sound. Every fish still marked pescado scores its tipo
		 * times 10 and is marked muerto, so the next dibujar removes it.
		 */
		private void subirPuntuacion() {
			SonidoFX.playSound(PescaSonido.SOUND_WIN, 1f);
			pescando=false;
			for (int i=0;i<pecesDerechaFila1.size();i++){
				  if(pecesDerechaFila1.get(i).pescado){
					  pecesDerechaFila1.get(i).muerto=true;
					  puntuacion+=pecesDerechaFila1.get(i).tipo*10;
				  }
			}
			  for (int i=0;i<pecesDerechaFila2.size();i++){
				  if(pecesDerechaFila2.get(i).pescado){
					  pecesDerechaFila2.get(i).muerto=true;
					  puntuacion+=pecesDerechaFila2.get(i).tipo*10;
				  }
			}
			  for (int i=0;i<pecesDerechaFila3.size();i++){
				  if(pecesDerechaFila3.get(i).pescado){
					  pecesDerechaFila3.get(i).muerto=true;
					  puntuacion+=pecesDerechaFila3.get(i).tipo*10;
				  }
			}
			  for (int i=0;i<pecesDerechaFila4.size();i++){
				  if(pecesDerechaFila4.get(i).pescado){
					  pecesDerechaFila4.get(i).muerto=true;
					  puntuacion+=pecesDerechaFila4.get(i).tipo*10;
				  }
			}
			  for (int i=0;i<pecesIzquierdaFila1.size();i++){
				  if(pecesIzquierdaFila1.get(i).pescado){
					  pecesIzquierdaFila1.get(i).muerto=true;
					  puntuacion+=pecesIzquierdaFila1.get(i).tipo*10;
				  }
			}
			  for (int i=0;i<pecesIzquierdaFila2.size();i++){
				  if(pecesIzquierdaFila2.get(i).pescado){
					  pecesIzquierdaFila2.get(i).muerto=true;
					  puntuacion+=pecesIzquierdaFila2.get(i).tipo*10;
				  }
			}
			  for (int i=0;i<pecesIzquierdaFila3.size();i++){
				  if(pecesIzquierdaFila3.get(i).pescado){
					  pecesIzquierdaFila3.get(i).muerto=true;
					  puntuacion+=pecesIzquierdaFila3.get(i).tipo*10;
				  }
			}
			  for (int i=0;i<pecesIzquierdaFila4.size();i++){
				  if(pecesIzquierdaFila4.get(i).pescado){
					  pecesIzquierdaFila4.get(i).muerto=true;
					  puntuacion+=pecesIzquierdaFila4.get(i).tipo*10;
				  }
			}
		
		}
		/**
		 * Clears the caught mark on every fish and puts the hook back at xPos plus 1.5 fish
		 * widths, giving the player room before the left edge.
		 */
		private void liberarPez() {
			for (int i=0;i<pecesDerechaFila1.size();i++){
				  if(pecesDerechaFila1.get(i).pescado){
					  pecesDerechaFila1.get(i).pescado=false;
				  }
			}
			  for (int i=0;i<pecesDerechaFila2.size();i++){
				  if(pecesDerechaFila2.get(i).pescado){
					  pecesDerechaFila2.get(i).pescado=false;
				  }
			}
			  for (int i=0;i<pecesDerechaFila3.size();i++){
				  if(pecesDerechaFila3.get(i).pescado){
					  pecesDerechaFila3.get(i).pescado=false;
				  }
			}
			  for (int i=0;i<pecesDerechaFila4.size();i++){
				  if(pecesDerechaFila4.get(i).pescado){
					  pecesDerechaFila4.get(i).pescado=false;
				  }
			}
			  for (int i=0;i<pecesIzquierdaFila1.size();i++){
				  if(pecesIzquierdaFila1.get(i).pescado){
					  pecesIzquierdaFila1.get(i).pescado=false;
				  }
			}
			  for (int i=0;i<pecesIzquierdaFila2.size();i++){
				  if(pecesIzquierdaFila2.get(i).pescado){
					  pecesIzquierdaFila2.get(i).pescado=false;
				  }
			}
			  for (int i=0;i<pecesIzquierdaFila3.size();i++){
				  if(pecesIzquierdaFila3.get(i).pescado){
					  pecesIzquierdaFila3.get(i).pescado=false;
				  }
			}
			  for (int i=0;i<pecesIzquierdaFila4.size();i++){
				  if(pecesIzquierdaFila4.get(i).pescado){
					  pecesIzquierdaFila4.get(i).pescado=false;
				  }
			}
			pescando=false;
			anzueloPosX=xPos+(widthPez)+(widthPez/2);
		
			
		}
		/**
		 * Hit test between the hook and one fish. It always returns false during the urchin
		 * penalty or after the game ends.
		 */
		private boolean comprobarPesca(PescaPez pez) {
			if(erizoPinxado||endgame){
				return false;
			}
			int xPez=pez.xPos;
			int yPez=pez.yPos;
			// Overlap test. Horizontally, the hook's height is used as its span against the fish's
			// widthPez. Vertically, the hook's middle must be at or below the fish top, and the
			// hook top must be above the fish bottom.
			if(anzueloPosX+bmAnzuelo.getHeight()>=xPez&&anzueloPosX<=xPez+widthPez&&anzueloPosY+(bmAnzuelo.getHeight()/2)>=yPez&&anzueloPosY<yPez+widthPez){
				// A normal fish gives a short vibration, sets pescando and passes its speed to the
				// hook.
				if(pez.tipo!=PescaPez.ERIZO){
					   vibrator.vibrate(300);	
				System.out.println("PESCA!");
				pescando=true;
				velocidadPezPEscado=pez.velocidad;
				return true;
				}else{
					// An urchin gives a long vibration and starts the penalty in dibujar. This
					// branch returns false, so the urchin is never marked as caught.
					vibrator.vibrate(800);
					pez.erizoEnfadado(context);
					erizoPinxado=true;
				}
			
				
			}
			return false;
		}
}
