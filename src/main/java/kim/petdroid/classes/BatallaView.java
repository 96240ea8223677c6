/*
 * Draws a two-pet battle scene and drives its animation from shared state in GlobalVar. The
 * constructor places a menu button. The first onDraw after batalla_cargar_canvas is set loads the
 * background, both pet sprites, the attack sprite and two health bars, then sets batalla_animacion
 * to "cargando". Later frames step that state at most once per 20 ms, draw the scene for states
 * such as envia_ataque, recibe_ataque, ganas and pierdes, and call invalidate so drawing repeats.
 * onTouchEvent records up to two pointers for onDraw to read and, on release, either leaves the
 * battle or opens the options menu.
 */
package kim.petdroid.classes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import kim.petdroid.GlobalVar;
import kim.petdroid.MainActivity;
import kim.petdroid.MapaActivity;
import kim.petdroid.R;
import kim.petdroid.batalla.BatallaSprite;
import kim.petdroid.batalla.EndBattle;
import kim.petdroid.pet.classes.BarraTiempo;
import kim.petdroid.pet.classes.Boton;

public class BatallaView extends View {
	
	Context context;
	private Bitmap bmBackground;
	private BatallaSprite bmMiPet, bmPetContrario, bmAtaque;

	private Paint	paint;
	
	/**
	 * Only two pointers are tracked; x, y and isTouch are indexed by pointer id, so their slots
	 * cover ids 0 and 1.
	 */
	private final int TOUCH_CNT = 2;		// MAXIMUM TOUCH NUMBER
	float x[] = new float[TOUCH_CNT];		
	float y[] = new float[TOUCH_CNT];
	boolean isTouch[] = new boolean[TOUCH_CNT];
	
	/**
	 * Health bars reuse a timer bar: segundosActuales holds current hit points, and the maximum is
	 * passed at construction.
	 */
	private BarraTiempo barraVidaYo = null, barraVidaContrincante = null;
	
	/**
	 * Flipped every third animation tick to make the hit pet blink; each is set back to true when
	 * its hit animation ends.
	 */
	private boolean dibujaContrario = true, dibujaYo = true;
	
	/**
	 * gameTimer is the time of the last animation step; the next step runs only when more than
	 * tiempoAnimacion ms have passed since then.
	 */
	private long gameTimer = 0, tiempoAnimacion = 20;			// 20 milisegundos para actualizar elementos
	/**
	 * Counts ticks of the current hit animation; reaching 36 ends it, after 12 visibility flips.
	 */
	private int cntAtaque = 0;

	private Boton btnMenu;
	
	private Activity act;
	
	/**
	 * Built on the first frame that shows a win or a loss and kept, so touch handling can read
	 * which outcome was shown.
	 */
	private EndBattle myEndGame;
	

	// constructor
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public BatallaView(Context context, Activity a) {
		super(context);
		
		this.context = context;
		this.act = a;
		
		System.out.println("batallaview");
		
		// BACKGROUND
		setBackgroundColor(getResources().getColor(R.color.aaPizarraNormal));
		
		// Marks the scene as not loaded, so onDraw shows the loading text until loading runs.
		GlobalVar.batalla_animacion = "null";
		
		myEndGame = null;
		
		btnMenu = new Boton (GlobalVar.widthReferencia, GlobalVar.widthReferencia, context, CanvasView.getResId("style"+GlobalVar.estilo+"btnnormal", context) , CanvasView.getResId("style"+GlobalVar.estilo+"btnnormalpress", context) );
		// The square button, one reference unit per side, sits one unit in from the bottom-right
		// corner; screenHeight is used for x and screenWidth for y.
		btnMenu.xPos = GlobalVar.screenHeight - btnMenu.width - GlobalVar.widthReferencia; btnMenu.yPos = GlobalVar.screenWidth - btnMenu.height - GlobalVar.widthReferencia;
		

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	public void onDraw(Canvas canvas) {
		
		// Loading runs once: the flag is cleared first, so later frames skip this block unless
		// something sets it again.
		if( GlobalVar.batalla_cargar_canvas ){
			
			GlobalVar.batalla_cargar_canvas = false;
			
			// ****************** BACKGROUND ****************************************
			bmBackground = convertToMutable(BitmapFactory.decodeResource(context.getResources(), R.drawable.batalla_background));
			
			// setBackground exists only from Jelly Bean on, so older releases use the deprecated
			// setBackgroundDrawable.
			int sdk = android.os.Build.VERSION.SDK_INT;
			if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			    setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), bmBackground));
			} else {
			    setBackground(new BitmapDrawable(getContext().getResources(), bmBackground));
			}
			
			// ************************* PLAYER TWO PET
			System.out.println("cargandoimg: batalla" + GlobalVar.batalla_pet_contrincante.personaje.toLowerCase());
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(), CanvasView.getResId("batalla" + GlobalVar.batalla_pet_contrincante.personaje.toLowerCase(), context));
			// The opponent starts just past the right edge (x = screenHeight) and slides in during
			// "cargando"; its bottom sits 3.5 reference units above the bottom edge.
			bmPetContrario = new BatallaSprite( GlobalVar.screenHeight , GlobalVar.screenWidth - bm.getHeight() - GlobalVar.widthReferencia * 3 - GlobalVar.widthReferencia / 2 , bm );
		
			
			// ************************ PLAYER ONE PET
			System.out.println("cargandoimg: batalla" + GlobalVar.pet.personaje.toLowerCase());
			bm = BitmapFactory.decodeResource(context.getResources(), CanvasView.getResId("batallaespalda" + GlobalVar.pet.personaje.toLowerCase(), context));
			
			// Own pet starts fully off the left edge, at minus its width, with its bottom one
			// reference unit above the bottom edge.
			bmMiPet = new BatallaSprite( -bm.getWidth() , GlobalVar.screenWidth - bm.getHeight() - GlobalVar.widthReferencia , bm);
			
			// *********************************** ATAQUE
			// declarar bitmap
			bm = BitmapFactory.decodeResource( context.getResources(), R.drawable.batalla_atk1 );
			// inicializar bmAtaque
			bmAtaque = new BatallaSprite( bmMiPet.xPos , bmMiPet.yPos , bm );
			
			// ****************** BARRA VIDA YO *************************
			if(GlobalVar.pet.getPuntosVidaInt() < 0){
				// Negative life is clamped to zero before the bar is built, so the bar never
				// starts below empty.
				GlobalVar.pet.setVidaInt(0);;
			}
			// The last argument is the maximum hit points the bar represents.
			barraVidaYo = new BarraTiempo( GlobalVar.widthReferencia/2 , GlobalVar.widthReferencia * 6, GlobalVar.widthReferencia * 3 , context 	
					,GlobalVar.widthReferencia / 7 , GlobalVar.widthReferencia * 3 , GlobalVar.widthReferencia / 7 , GlobalVar.widthReferencia / 12
					,GlobalVar.pet.getMaxPuntosVidaInt() );
			
			// ****************** BARRA VIDA CONTRINCANTE *************************
			barraVidaContrincante = new BarraTiempo( GlobalVar.screenHeight - GlobalVar.widthReferencia * 4, GlobalVar.widthReferencia * 3 + GlobalVar.widthReferencia/ 2 , GlobalVar.widthReferencia * 3 , context 	
					,GlobalVar.widthReferencia / 7 , GlobalVar.widthReferencia * 3 , GlobalVar.widthReferencia / 7 , GlobalVar.widthReferencia / 12
					,GlobalVar.batalla_pet_contrincante.getMaxPuntosVidaInt() );
			// Bars are seeded with current hit points after construction, since the constructor
			// receives only the maximum.
			barraVidaYo.segundosActuales = GlobalVar.pet.getPuntosVidaInt();
			barraVidaContrincante.segundosActuales = GlobalVar.batalla_pet_contrincante.getPuntosVidaInt();
			
			
			// actualizar is cleared on both bars; this view sets their values itself when an
			// attack animation ends.
			barraVidaYo.actualizar = false;
			barraVidaYo.paintStatus.setColor(getResources().getColor(R.color.aaBarraBatalla));
			barraVidaContrincante.actualizar = false; 
			barraVidaContrincante.paintStatus.setColor(getResources().getColor(R.color.aaBarraBatalla));
			
			
			System.out.println("CARGAR CANVAS: ");
			System.out.println("CARGAR CANVAS max vida yo: " + GlobalVar.pet.getMaxPuntosVidaInt());
			System.out.println("CARGAR CANVAS max vida contr: " + GlobalVar.batalla_pet_contrincante.getMaxPuntosVidaInt());
			System.out.println("CARGAR CANVAS: ");
			System.out.println("CARGAR CANVAS: ");
			
			// ACTIVAR OK BATALLA
			GlobalVar.batalla_animacion = "cargando";
			
		}
		

		// Until loading has run, batalla_animacion is "null" and only the loading text is drawn,
		// so the sprites are never touched before they exist.
		if( !GlobalVar.batalla_animacion.equals("null")) {
			
			// The background bitmap is painted onto the canvas every frame as well as being set as
			// the view background.
			canvas.drawBitmap(bmBackground, 0, 0, null);
			

			// ********************* ANIMACION
			
			if(GlobalVar.pet.getPuntosVidaInt() < 0){
				GlobalVar.pet.setVidaInt(0);;
			}
	
			
			// At most one animation step runs per frame, and only after more than 20 ms, so
			// movement speed is tied to elapsed time rather than to how often onDraw runs.
			if(System.currentTimeMillis() > gameTimer + tiempoAnimacion) {
				gameTimer = System.currentTimeMillis();
				
				if(GlobalVar.batalla_animacion.equals("cargando")) {
					
					// MUEVE CONTRARIO
					if(bmPetContrario.xPos > GlobalVar.screenHeight - (GlobalVar.screenHeight / 3) - (GlobalVar.screenHeight / 10)){
						// The opponent moves 5 px per tick while its x is above screenHeight minus
						// a third minus a tenth; e.g. with screenHeight 1280 the limit is 1280 −
						// 426 − 128 = 726, and from 1280 it stops at 725 after 111 ticks.
						bmPetContrario.xPos -= 5;	
					}
					
					// CARGADO?
					boolean cargado = false;
					// Entry ends once own pet reaches screenHeight / 8 (160 for 1280); only this
					// pet decides it, so the opponent may still be sliding when the state becomes
					// "esperaAtake".
					if(bmMiPet.xPos < GlobalVar.screenHeight / 8) {
						bmMiPet.xPos += 5;
						cargado = false;
					} else {
						cargado = true;
					}
							
					if(cargado){	// entrada terminada: a esperar ataque
						GlobalVar.batalla_animacion = "esperaAtake";
					}
					
					
				} else {
					
					// envia_ataque and recibe_ataque are not set in this view; each makes the
					// target pet blink and then returns to "esperaAtake".
					if(GlobalVar.batalla_animacion.equals("envia_ataque")) {
						cntAtaque++;
						if(cntAtaque % 3 == 0) {
							dibujaContrario = !dibujaContrario;
						}
						// After 36 ticks the hit is over: the shared attack marker is cleared, the
						// opponent is shown again and its bar takes its new hit points.
						if(cntAtaque >= 36) {
							
							GlobalVar.batalla_animacion_ataque = "";	// ya ha atacado, se vacia
							GlobalVar.batalla_animacion = "esperaAtake";
							// Set to 1 rather than 0, so later hit animations reach 36 after 35
							// ticks.
							cntAtaque = 1;
							dibujaContrario = true;
							barraVidaContrincante.segundosActuales = GlobalVar.batalla_pet_contrincante.getPuntosVidaInt();
						}
						
					} else if(GlobalVar.batalla_animacion.equals("recibe_ataque")) {
						cntAtaque++;
						if(cntAtaque % 3 == 0) {
							dibujaYo = !dibujaYo;
						}
						if(cntAtaque >= 36) {
							
							GlobalVar.batalla_animacion_ataque = "";	// ya ha atacado, se vacia
							GlobalVar.batalla_animacion = "esperaAtake";
							cntAtaque = 1;
							dibujaYo = true;
							barraVidaYo.segundosActuales = GlobalVar.pet.getPuntosVidaInt();
							// After own pet is hit, its bar is updated and the activity's options
							// menu is opened at once.
							act.openOptionsMenu();
						}
					}
				}

			}
			
	
			// Dibuja ATAQUE
			if( GlobalVar.batalla_animacion.equals("envia_ataque")) {
				// centrado sobre el contrario
				bmAtaque.xPos = bmPetContrario.xPos + ( bmPetContrario.width/2 ) - ( bmAtaque.width/2 );
				// Centres the attack image on the opponent, e.g. opponent x 700, width 200, attack
				// width 100 gives 700 + 100 − 50 = 750.
				bmAtaque.yPos = bmPetContrario.yPos + ( bmPetContrario.height/2 ) - ( bmAtaque.height/2 );
				bmAtaque.dibujar(canvas);
				
			} else if( GlobalVar.batalla_animacion.equals("recibe_ataque")) {
				// Places the attack over own pet, offset by half the opponent sprite's size minus
				// half the attack's size.
				bmAtaque.xPos = bmMiPet.xPos + ( bmPetContrario.width/2 ) - ( bmAtaque.width/2 );
				bmAtaque.yPos = bmMiPet.yPos + ( bmPetContrario.height/2 ) - ( bmAtaque.height/2 );
				bmAtaque.dibujar(canvas);
			}
			
			
			// Dibuja PET MIO
			if( dibujaYo ) {
			// Pets are drawn after the attack image, so they cover it where they overlap; a false
			// flag hides the pet for that blink phase.
			bmMiPet.dibujar(canvas);}
			
			
			// Dibuja PET CONTRARIO
			if( dibujaContrario ) {
			bmPetContrario.dibujar(canvas);}

			// Nombres y nivel
			if( GlobalVar.idioma.equals("español")) {
				// Name and level are drawn above each bar, raised by the bar's height; only the
				// level prefix depends on the language.
				canvas.drawText(GlobalVar.pet.getNombre() + " Nvl." + GlobalVar.pet.getNivel(), barraVidaYo.xPos, barraVidaYo.yPos - barraVidaYo.altoBarraPx, CanvasView.paintHateComicSansPekeBlackBold);
				canvas.drawText(GlobalVar.batalla_pet_contrincante.getNombre() + " Nvl." + GlobalVar.batalla_pet_contrincante.getNivel(), barraVidaContrincante.xPos, barraVidaContrincante.yPos - barraVidaContrincante.altoBarraPx, CanvasView.paintHateComicSansPekeBlackBold);
			} else {
				canvas.drawText(GlobalVar.pet.getNombre() + " Lvl." + GlobalVar.pet.getNivel(), barraVidaYo.xPos, barraVidaYo.yPos - barraVidaYo.altoBarraPx, CanvasView.paintHateComicSansPekeBlackBold);
				canvas.drawText(GlobalVar.batalla_pet_contrincante.getNombre() + " Lvl." + GlobalVar.batalla_pet_contrincante.getNivel(), barraVidaContrincante.xPos, barraVidaContrincante.yPos - barraVidaContrincante.altoBarraPx, CanvasView.paintHateComicSansPekeBlackBold);
			}
		

			barraVidaContrincante.dibujar(canvas);
			barraVidaYo.dibujar(canvas);
			
		// OPCIONES DE MENU
			if(GlobalVar.batalla_mi_turno) {
				
				// The menu button and its label are drawn only on the player's own turn.
				btnMenu.dibujar(canvas);
				String text = CanvasView.context.getResources().getString(R.string.batalla_menu);
				float[] measuredWidth = new float[1];
				// With the menu background's width as the limit, breakText puts the width of the
				// fitting part of the text into measuredWidth, which centres the label
				// horizontally.
				CanvasView.paintHateComicSansMid2BlackBold.breakText(text, false, CanvasView.bmBackMenus.getWidth(), measuredWidth);            		
			
				// Alto texto
				Rect bounds = new Rect();
				// The bounds of "A" give a cap height for centring the label vertically.
				CanvasView.paintHateComicSansMid2BlackBold.getTextBounds("A", 0, 1, bounds);
				
				// Calcular pos texto
				int posTxtX = btnMenu.xPos + (btnMenu.width / 2) - ((int)measuredWidth[0] / 2);
				// The baseline goes half a cap height below the button centre, e.g. y 600, height
				// 80, cap 20 gives 10 + 600 + 40 = 650.
				int posTxtY = (bounds.height() / 2) + btnMenu.yPos + (btnMenu.height / 2);
				
				// dibujar texto
				canvas.drawText(text, posTxtX , posTxtY, CanvasView.paintHateComicSansMid2BlackBold);
				
				// While the first pointer is held, its position is passed to the button on every
				// frame.
				if ( isTouch[0] ) {
					btnMenu.isTouched( (int)x[0] , (int)y[0] );
				}
				
			}
			
			if( GlobalVar.batalla_animacion.equals("ganas")){
				System.out.println("BtleView GANAS!");
				// Built once per battle; the fifth argument is the opponent's level times 100,
				// e.g. 700 for level 7.
				if( myEndGame == null ){
					System.out.println("BtleView crea endgame!");
					myEndGame = new EndBattle(GlobalVar.widthReferencia, GlobalVar.widthReferencia, context, EndBattle.END_WIN, GlobalVar.batalla_pet_contrincante.getNivelInt() * 100, 0, GlobalVar.batalla_pet_contrincante.getNivelInt());
					
				}
				System.out.println("BtleView dibuja endgame!");
				myEndGame.dibujar(canvas);
				
				if ( isTouch[0] ) {
					myEndGame.isTouched( (int)x[0] , (int)y[0] );
				}
			
			} else if ( GlobalVar.batalla_animacion.equals("pierdes") ){
				// A loss uses END_TIMEOUT and passes 0 where a win passes level × 100.
				if( myEndGame == null )
					myEndGame = new EndBattle(GlobalVar.widthReferencia, GlobalVar.widthReferencia, context, EndBattle.END_TIMEOUT, 0, 0, GlobalVar.batalla_pet_contrincante.getNivelInt());
				
				myEndGame.dibujar(canvas);
				
				if ( isTouch[0] ) {
					myEndGame.isTouched( (int)x[0] , (int)y[0] );
				}
				
			}
			
			
			
		} else {
			// Shown only before loading has run.
			canvas.drawText(getResources().getString(R.string.batalla_cargando), GlobalVar.widthReferencia, GlobalVar.widthReferencia * 2, CanvasView.paintJunebugMidBlack);
		}
		
		// Comprobar mi turno/contrario, para actualizar messageText
		if(GlobalVar.batalla_mi_turno) {
			// The info line is rebuilt every frame from batalla_mi_turno, so a turn change shows
			// on the next draw.
			GlobalVar.batalla_info_text = getResources().getString(R.string.batalla_tu_turno);
		} else {
			GlobalVar.batalla_info_text = getResources().getString(R.string.batalla_esperando_oponente);
		}
		canvas.drawText(GlobalVar.batalla_info_text, GlobalVar.widthReferencia / 2, GlobalVar.widthReferencia, CanvasView.paintJunebugMidBlack);
		
		//Invalizar vista para redibujar, sino se queda ahi
		invalidate();
	
	}
	

	
	// ********************* TOUCH *****************************
	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
         // get pointer index from the event object
         int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
         // get pointer ID
         int pointerId = event.getPointerId(pointerIndex);
         // get masked (not specific to a pointer) action
         int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
         
    
         // Events with more than two pointers, or whose acting pointer index is above 1, are
         // ignored, yet true is still returned below, so the gesture keeps arriving.
         int pointCnt = event.getPointerCount();

         if( pointCnt > TOUCH_CNT || pointerIndex > ( TOUCH_CNT - 1 )) {
        	 
         } else{

        
	  	       // Each pointer's position is stored under its id, which indexes the two-slot
	  	       // arrays.
	  	       for (int i = 0; i < pointCnt; i++)
		           {
		              int id = event.getPointerId(i);
		              x[id] = (int)event.getX(i);
		              y[id] = (int)event.getY(i);
		           }
	         
	         
	         switch (maskedAction)
		         {
		            // Any down or move marks that pointer as touching; onDraw reads this to feed
		            // the menu button and the end screen.
		            case MotionEvent.ACTION_DOWN:
		            case MotionEvent.ACTION_POINTER_DOWN:
		               isTouch[pointerId] = true;
		         	   break;
	         	   
		            case MotionEvent.ACTION_MOVE:
		               isTouch[pointerId] = true;
			         	break;
		               
		            // Release tests only pointer 0's last position, first against the end screen
		            // and then against the menu button.
		            case MotionEvent.ACTION_UP:
		            		
		            	if( myEndGame != null )
			            	if ( myEndGame.isTouchedUp( (int)x[0] , (int)y[0] ) ) {
			    				
			    				// salimos de la batalla
			    				Intent myIntent;
			    				// A win goes to the map activity and any other outcome to the main
			    				// activity; the two flags are set differently for each target
			    				// before the activity finishes.
			    				if(myEndGame.tipo == EndBattle.END_WIN) {
			    					// al mapa
			    					myIntent = new Intent(this.act.getBaseContext(), MapaActivity.class);
				    				GlobalVar.outOfMap = false;
				    				GlobalVar.outOfBattle = true;
				    				
				    				this.act.startActivityForResult( myIntent, 0 );
				    				
			    				} else {
			    					// al inicio
			    					myIntent = new Intent(this.act.getBaseContext(), MainActivity.class);
			    					GlobalVar.outOfMap = true;
			    					GlobalVar.outOfBattle = true;
				    				
				    				this.act.startActivityForResult( myIntent, 0 );
				    				
			    				}
			    				
			    				// Salimos de BattleActivity
				    			this.act.finish();
			            		
			            	}
		            	
		            	// The menu opens only on the player's turn, even when the button was
		            	// released over.
		            	if ( btnMenu.isTouchedUp( (int)x[0] , (int)y[0] ) && GlobalVar.batalla_mi_turno ) {
		            		
		            		// abrir menu de opciones
		            		act.openOptionsMenu();
		            		
		            	}
		            	
		            	// The released pointer stops counting as touching.
		            	isTouch[pointerId] = false;
		            	
			        	break;
			            
				default:
			    	// Other actions, such as a second pointer lifting or a cancel, also clear the
			    	// pointer's touch flag.
			    	isTouch[pointerId] = false;
				             
		         }
         }
         
               // Always claiming the event keeps later events of the gesture coming to this view.
               return true;
    }
	

	
	
	
    /**
     * Makes a mutable copy of a bitmap by writing its pixels to a memory-mapped temporary file on
     * external storage, recycling the original, allocating a new bitmap of the same size and
     * config, and reading the pixels back. On an I/O error the stack trace is printed and whatever
     * imgIn refers to at that point is returned.
     */
    public static Bitmap convertToMutable(Bitmap imgIn) {
        try {
            //this is the file going to use temporally to save the bytes. 
            // This file will not be a image, it will store the raw image data.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.tmp");


            //Open an RandomAccessFile
            //Make sure you have added uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"
            //into AndroidManifest.xml file
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

            // get the width and height of the source bitmap.
            int width = imgIn.getWidth();
            int height = imgIn.getHeight();
            Bitmap.Config type = imgIn.getConfig();

            //Copy the byte to the file
            //Assume source bitmap loaded using options.inPreferredConfig = Config.ARGB_8888;
            FileChannel channel = randomAccessFile.getChannel();
            // Maps exactly rowBytes × height bytes, the amount copyPixelsToBuffer writes; e.g. a
            // 100 × 50 ARGB_8888 bitmap has 400 row bytes, so 20,000 bytes.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes()*height);
            imgIn.copyPixelsToBuffer(map);
            //recycle the source bitmap, this will be no longer used.
            imgIn.recycle();
            System.gc();// try to force the bytes from the imgIn to be released

            //Create a new bitmap to load the bitmap again. Probably the memory will be available. 
            imgIn = Bitmap.createBitmap(width, height, type);
            // The write advanced the buffer's position, so it is rewound before reading the pixels
            // back.
            map.position(0);
            //load it back from temporary 
            imgIn.copyPixelsFromBuffer(map);
            //close the temporary file and channel , then delete that also
            channel.close();
            randomAccessFile.close();

            // delete the temp file
            file.delete();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imgIn; 
    }
    
}
