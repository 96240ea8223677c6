/*
 * Implements the game's main Android view: it draws every screen, forwards touch input to
 * whichever screen or mini game is active, and applies item effects to the pet. A Handler-posted
 * Runnable polls GlobalVar until loading ends, then iniciaTodo builds the bitmaps, paints, screen
 * size and screen objects, and sets iniciado so onDraw starts working. From then on onDraw
 * requests invalidate on every frame, so drawing, the egg and evolution flashes, and the blink
 * timers in updateFPS advance once per frame. The string GlobalVar.pantallaActual selects both
 * what onDraw draws and where onTouchEvent sends a release. onTouchEvent stores up to two pointers
 * in x, y and isTouch, and onDraw reads them each frame for drag-style isTouched calls. Most
 * shared state sits in static GlobalVar fields and in this class's static fields, which other
 * classes can reach.
 */
package kim.petdroid.classes;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Random;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.juegos.Arbol;
import kim.petdroid.juegos.Asteroids;
import kim.petdroid.juegos.Mates;
import kim.petdroid.juegos.Parejas4;
import kim.petdroid.juegos.Parejas45;
import kim.petdroid.juegos.Parejas56;
import kim.petdroid.juegos.Parejas6;
import kim.petdroid.juegos.Pesca;
import kim.petdroid.juegos.Pizarra;
import kim.petdroid.juegos.Skier;
import kim.petdroid.pantallas.PantallaJuego;
import kim.petdroid.pantallas.PantallaMochila;
import kim.petdroid.pantallas.PantallaStatus;
import kim.petdroid.pantallas.PantallaTienda;
import kim.petdroid.pet.classes.Ataque;
import kim.petdroid.pet.classes.CanvasViewSonido;
import kim.petdroid.pet.classes.MenuHorizontal;
import kim.petdroid.pet.classes.Mochila;
import kim.petdroid.pet.classes.PanelPetStatus;
import kim.petdroid.pet.classes.SpritePet;
import kim.petdroid.pet.classes.SpritePetBien;

/**
 * Both renderer and input router for the whole app; the layout unit is GlobalVar.widthReferencia,
 * which iniciaTodo sets, so nothing here positions correctly before that call.
 */
public class CanvasView extends View {

	/**
	 * These static paints are shared app-wide but start with the default typeface and size;
	 * iniciaTodo gives each its font, size and colour, scaled from widthReferencia.
	 */
	public static final Paint paintHateComicSansMini = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint paintHateComicSansPeke = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint paintHateComicSansPekeBlack = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint paintHateComicSansPekeBlackBold = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint paintHateComicSansMidBlackBold = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint paintHateComicSansMid2BlackBold = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint paintHateComicSansMidBold = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint paintHateComicSansBigWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint paintHateComicSansMidWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint paintJunebugMidBlack = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Set by the constructor and read by the static helpers CambiarFondo and
	 * preparaMenuHorizontal; a newly constructed CanvasView overwrites it.
	 */
	public static Context context;
	/**
	 * The width of this bitmap centres the status, backpack, shop and games screens: their x is
	 * screenWidth/2 minus half of it.
	 */
	public static Bitmap bmBackMenus;
	public static Bitmap bmBackSubMenus;
	/**
	 * Handoff buffer for CambiarFondo: the decoded mutable bitmap waits here until the next onDraw
	 * installs it as the view background.
	 */
	static Bitmap nuevoFondo;
	Bitmap bmBackground;
	
	
	/**
	 * Raised by CambiarFondo and cleared by onDraw right after the background is set, so each
	 * request is applied once.
	 */
	static boolean cambiarFondo = false;
	/**
	 * Counts loader polls and wraps from 999 back to 1, so it stays between 1 and 998.
	 */
	int contador;		
	

	/**
	 * The screen objects below are created in iniciaTodo, set to null by disposePantallaInicial
	 * and cambiarEstilo, and recreated only where null by preparaPantallaInicial or cambiarEstilo.
	 */
	PanelPetStatus panelPetStatus;
	static MenuHorizontal menuHorizontal;
	PantallaStatus pantallaStatus;
	PantallaMochila pantallaMochila;
	PantallaTienda pantallaTienda;
	PantallaJuego pantallaJuego;	
	
	/**
	 * Frames per second averaged over ten frames by updateFPS; it is drawn only when
	 * GlobalVar.debug is on.
	 */
	int fps;
	/**
	 * Pointer ids are used directly as array slots, so only ids 0 and 1 are kept; x and y keep the
	 * last position after a finger lifts, and isTouch says whether that finger is still down.
	 */
	private final int TOUCH_CNT = 2;
    float x[] = new float[TOUCH_CNT];
    float y[] = new float[TOUCH_CNT];
    boolean isTouch[] = new boolean[TOUCH_CNT];
	private Paint paint;
	
	/**
	 * Alpha for the full-screen flash, raised by 5 each frame from 0; the egg-hatch and evolution
	 * sequences both use it and reset it to 0, and 0xff is reached after 51 frames.
	 */
	private int contadorIluminarPantalla = 0;
	/**
	 * Replaced in iniciaTodo by an anti-aliased paint with its own colour; onDraw changes only its
	 * alpha.
	 */
	Paint paintIluminar = new Paint();
	
	/**
	 * Field initialisers run after View's constructor has finished, so getResources is already
	 * usable here.
	 */
	Bitmap bmMoneda = BitmapFactory.decodeResource(getResources(), R.drawable.starcoinpeke);
	Bitmap bmSwitch = BitmapFactory.decodeResource(getResources(), R.drawable.btnswitch);
	/**
	 * Egg sprite used only during the hatch sequence; it is set to null once the flash reaches
	 * full alpha.
	 */
	SpritePet sprite;
	/**
	 * Egg progress: each down or move event on the egg screen adds one, onDraw moves the sprite a
	 * frame at 20, 40, 60 and 80, and hatching starts at 81.
	 */
	private int contadorRomperHuevo;
	/**
	 * Index into GlobalVar.monsters picked at hatch time; dialogNuevoPet uses it for the default
	 * name and CustomListener uses it for the database insert.
	 */
	int randomMonster;
	
	/**
	 * Main pet sprite; a null value on the home screen means its resources were released, which
	 * makes onDraw call disposeJuegos and then preparaPantallaInicial.
	 */
	public static SpritePetBien spritePetB;
	
	int temps_espera_ms = 30;
	/**
	 * Created with no Looper argument, so it posts to the thread that builds the view, the same
	 * thread that runs onDraw.
	 */
	Handler handler = new Handler();
	// espera a que termine la carga antes de iniciar todo
    final Runnable r = new Runnable()
    {
        // Reposts itself with no delay until GlobalVar reports that loading has ended, then runs
        // iniciaTodo once and stops reposting; from there the draw loop keeps itself going through
        // invalidate in onDraw.
        public void run() 
        {
        	contador++;
        	if (contador == 999){
        		contador = 1;
        	}
        	
        	if (!GlobalVar.getLoadingStatus()){
        		iniciaTodo();
        		// Requests the first frame; every later frame is requested by onDraw itself.
        		invalidate();
        		updateFPS();
        	}else{
        		handler.post(this);
        	}
        }
    };
	
	
	/**
	 * Width of the close icon; iniciaTodo copies it to GlobalVar.widthReferencia, the base unit
	 * for every size and position.
	 */
	int widthClose;
		
	Typeface ttfHateComicSans;
	Typeface ttfJunebug;
	
	/**
	 * Gate for onDraw: until iniciaTodo finishes, frames draw nothing and do not request another
	 * frame.
	 */
	private boolean iniciado = false;

	/**
	 * Petting state: a stroke counts only if at least esperaAcariciaPet ms have passed since
	 * timerAcariciaPet, and every second counted stroke gives happiness.
	 */
	private int contadorAcariciaPet = 0;
	private int esperaAcariciaPet = 100;
	private long timerAcariciaPet = 0;
	
	/**
	 * X position of the pet switch and coin icons; only the home-screen frame recomputes it, and
	 * the other screens reuse the last value.
	 */
	int pixelsDelNombreAlSwitch;
	
	/**
	 * Static sound helper, created lazily wherever it is still null and released by
	 * disposePantallaInicial.
	 */
	public static CanvasViewSonido canvasViewSonido;
	/**
	 * Title-cased, trimmed text of the naming dialog; the dialog's TextWatcher keeps it up to date
	 * and CustomListener reads it.
	 */
	public String userInputNuevo = "";
	
///////////////////////////////////////////////////////////////////////////////////
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public CanvasView(Context context) {
		// The background stays black until iniciaTodo installs the style background; posting r
		// starts the loading poll.
		super(context);
		CanvasView.context = context;
    	setBackgroundColor(getResources().getColor(R.color.Black));
    	
    	handler.post(r);
	}


/**
 * Returns a mutable copy by writing the raw pixels into a memory-mapped temp file on external
 * storage, recycling the source, creating a new bitmap of the same size and config, and reading
 * the pixels back. If opening the file fails, the source is returned as it was. The file needs
 * external-storage write access.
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
        // Width, height and config are saved before recycle, because the source cannot be queried
        // after it is recycled.
        int height = imgIn.getHeight();
        // Keeping the same config makes the byte layout of the new bitmap match the buffer, so the
        // copy back lines up pixel for pixel.
        Bitmap.Config type = imgIn.getConfig();

        //Copy the byte to the file
        FileChannel channel = randomAccessFile.getChannel();
        // Maps exactly rowBytes times height bytes; for example, an ARGB_8888 image 480 px wide
        // has 1920 bytes per row, so 800 rows map 1,536,000 bytes.
        MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes()*height);
        imgIn.copyPixelsToBuffer(map);
        //recycle the source bitmap, this will be no longer used.
        imgIn.recycle();
        // The gc request follows recycle so the source pixels can be reclaimed before the new
        // bitmap is allocated.
        System.gc();// try to force the bytes from the imgIn to be released

        //Create a new bitmap to load the bitmap again. Probably the memory will be available. 
        imgIn = Bitmap.createBitmap(width, height, type);
        // copyPixelsToBuffer moved the buffer position to the end; resetting it to 0 makes
        // copyPixelsFromBuffer read from the first pixel.
        map.position(0);
        //load it back from temporary 
        imgIn.copyPixelsFromBuffer(map);
        //close the temporary file and channel , then delete that also
        channel.close();
        // Channel and file are closed before the delete so the temp file is no longer open when it
        // is removed.
        randomAccessFile.close();

        // delete the temp file
        file.delete();

    } catch (FileNotFoundException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    }

    // A Bitmap built with createBitmap(width, height, config) is mutable, which is why the copy
    // replaces the immutable bitmap that decodeResource returned.
    return imgIn;
}


/**
 * Static so other classes can request a new background; needs context to be set, and the bitmap is
 * only put on screen by the next onDraw.
 */
public static void CambiarFondo(int bmId){
	
	nuevoFondo = convertToMutable(BitmapFactory.decodeResource(context.getResources(), bmId));
			
	cambiarFondo = true;
}

	
/**
 * Does nothing until iniciado is set; each frame first applies pending style and background
 * changes, then handles finger 0 being held, then draws the active screen.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override
protected void onDraw(Canvas canvas) {
	
	if (iniciado){
		
		// cambia_estilo is consumed before cambiarEstilo runs, so one request rebuilds the style
		// resources once.
		if (GlobalVar.cambia_estilo){
			GlobalVar.cambia_estilo = false;
			cambiarEstilo();
		}
		
		if (cambiarFondo){
						
			// View.setBackground first appeared in API 16, so older releases fall back to
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < 16) {
				setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),nuevoFondo));
			}else{
				setBackground(new BitmapDrawable(getContext().getResources(),nuevoFondo));
			}
			cambiarFondo = false;
		}
		
		
		// Asking for the next frame here keeps the view redrawing continuously, and updateFPS uses
		// that per-frame call for its timers.
		invalidate();
		updateFPS();
		
		// Consumes the save request set elsewhere, so the game is saved once per request on the
		// drawing thread.
		if (GlobalVar.guardarPartida){
			GlobalVar.guardarPartida = false;
			GlobalVar.miBBDDHelper.GuardarPartida(true);
		}
		
		
        // If there is currently any touch going on..
        	
	        if (isTouch[0]) {
	        	
	        	// Draws a translucent circle of radius 40 under finger 0 while it is held.
	        	canvas.drawCircle(x[0], y[0], 40.f, paint);
	        	
	        	// Because this runs every frame while the finger is down, the isTouched handlers
	        	// below are called repeatedly during a hold, not once per press; releases go
	        	// through onTouchEvent instead.
	        	if (GlobalVar.pantallaActual.equals("inicio")){
		        	   
	        		menuHorizontal.isTouched((int)x[0], (int)y[0]);
	        		
	        	}else if (GlobalVar.pantallaActual.equals("mochilaAbierta")){
	        	   
	        		pantallaMochila.isTouched((int)x[0], (int)y[0]);
	        		
	        	}else if (GlobalVar.pantallaActual.equals("tiendaAbierta")){
		        	  
	        		pantallaTienda.isTouched((int)x[0], (int)y[0]);
	        		
	        	}else if (GlobalVar.pantallaActual.equals("juegosAbierto")){
		        	
	        		pantallaJuego.isTouched((int)x[0], (int)y[0]);
	        		
	        	}else if (GlobalVar.pantallaActual.equals("jugando")){
	        		
		        	// Each game object is checked for null because it is created lazily in the
		        	// drawing part of this method, which runs later in the same frame, so the
		        	// first frame of a game can find it still null.
		        	if (GlobalVar.juegoActual.equals("Parejas 4x4")){
		
		        		if (GlobalVar.juegoParejas4 != null){
		        			GlobalVar.juegoParejas4.isTouched((int)x[0], (int)y[0]);
		        		}
		        	}else if (GlobalVar.juegoActual.equals("Esquiador")){
		        		if (GlobalVar.juegoSkier != null){
		        			GlobalVar.juegoSkier.isTouched((int)x[0], (int)y[0]);
		        		}
		        	}else if (GlobalVar.juegoActual.equals("Parejas 4x5")){
		        		
		        		if (GlobalVar.juegoParejas45 != null){
		        			GlobalVar.juegoParejas45.isTouched((int)x[0], (int)y[0]);
		        		}
		        	}else if (GlobalVar.juegoActual.equals("Esquiador")){
		        		if (GlobalVar.juegoSkier != null){
		        			GlobalVar.juegoSkier.isTouched((int)x[0], (int)y[0]);
		        		}
		        	}else if (GlobalVar.juegoActual.equals("Parejas 5x6")){
		        		if (GlobalVar.juegoParejas56 != null){
		        			GlobalVar.juegoParejas56.isTouched((int)x[0], (int)y[0]);		        			
		        		}		        	
		        	}else if (GlobalVar.juegoActual.equals("Parejas 6x6")){
		        		if (GlobalVar.juegoParejas6 != null){
		        			GlobalVar.juegoParejas6.isTouched((int)x[0], (int)y[0]);		        			
		        		}		        	
		        	}else if (GlobalVar.juegoActual.equals("Pizarra")){
		        		if (GlobalVar.juegoPizarra != null){
		        			GlobalVar.juegoPizarra.isTouched((int)x[0], (int)y[0]);		        			
		        		}		        	
		        	}else if (GlobalVar.juegoActual.equals("Mil Frutas!")){
		        		if (GlobalVar.juegoMilFrutas != null){
		        			GlobalVar.juegoMilFrutas.isTouched((int)x[0], (int)y[0]);		        			
		        		}		        	
		        	}else if (GlobalVar.juegoActual.equals("Pesca")){
		        		if (GlobalVar.juegoPesca != null){
		        			GlobalVar.juegoPesca.isTouched((int)x[0], (int)y[0]);		        			
		        		}		        	
		        	}else if (GlobalVar.juegoActual.equals("Maths")){
		        		if (GlobalVar.juegoMaths != null){
		        			GlobalVar.juegoMaths.isTouched((int)x[0], (int)y[0]);		        			
		        		}		        	
		        	}else if (GlobalVar.juegoActual.equals("Asteroids")){
		        		if (GlobalVar.juegoAsteroids != null){
		        			GlobalVar.juegoAsteroids.isTouched((int)x[0], (int)y[0]);		        			
		        		}		        	
		        	}	        	
		        }else if (GlobalVar.pantallaActual.equals("itemMochilaCogido")){
		        	// Dragging a backpack item: food makes the pet open its mouth, and any item
		        	// follows the finger.
		        	if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).tipo.equals("comida")){
		        		
		        		//abrir boca!
		        		if (!spritePetB.bocaAbierta){
	        				// Update is called only while the mouth is still closed, so the
	        				// opening animation keeps running until bocaAbierta is set.
	        				spritePetB.Update(System.currentTimeMillis());
	    				}
		        		
		        		// The mouth-opening animation starts only when no other animation is
		        		// active and the mouth is still closed.
		        		if (!spritePetB.AnimacionActiva()){
		        			if (!spritePetB.bocaAbierta){
		        				spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_ABREBOCA, false);
		        			}
		        		}
		        		
		        		pantallaMochila.botonMochilaTouched = 0;//boton mochila siga pillado
		        			//por si es el final del juego en la mochila aparece el error
		        			//porque al resetear la mochila carga items nulos
		        			if (GlobalVar.itemCogido != null){
		        				// The item is drawn 1.5 units up and to the left of the finger;
		        				// with widthReferencia 64, a touch at (300, 500) puts it at (204,
		        				// 404).
		        				GlobalVar.itemCogido.canviarPosicion(
		        							((int)x[0]-GlobalVar.widthReferencia-GlobalVar.widthReferencia/2),
		        							((int)y[0]-GlobalVar.widthReferencia-GlobalVar.widthReferencia/2));
		        			}
		        		
		        	}else{
		        		
		        		pantallaMochila.botonMochilaTouched = 0;//boton mochila siga pillado
		        		//por si es el final del juego en la mochila aparece el error
		        		//porque al resetear la mochila carga items nulos
		        		if (GlobalVar.itemCogido != null){
		        			GlobalVar.itemCogido.canviarPosicion(
		        							((int)x[0]-GlobalVar.widthReferencia-GlobalVar.widthReferencia/2),
		        							((int)y[0]-GlobalVar.widthReferencia-GlobalVar.widthReferencia/2));
		        			
		        		}
		        		// For items that are not food, the pet keeps animating normally while the
		        		// item is dragged.
		        		spritePetB.Update(System.currentTimeMillis());
		        	}
		        }
 	        
	        }
	        if (isTouch[1]) {
	            // The second pointer is only marked on screen; it is not passed to any handler.
	            canvas.drawCircle(x[1], y[1], 40.f, paint);
	        }
	        

	     
	        
	    if (!GlobalVar.getLoadingStatus()){
	    	 
	    	  // Egg screen: the sprite is drawn, the hatch prompt is wrapped while the egg is
	    	  // intact, and a flash finishes the hatch.
	    	  if (GlobalVar.pantallaActual.equals("nuevopet")){
	  
	        	 System.out.println("contador romper huevo: "+contadorRomperHuevo);
	        	 System.out.println("contadorIluminarPantalla: "+contadorIluminarPantalla);
	        	 
	        	 
	        	
	        	
	        	 sprite.dibujar(canvas);	        	   
	        	 
	        	 if (contadorRomperHuevo<81){
	        		 // The prompt is rebuilt from the resource every frame, so wrapping starts
	        		 // again from the full text each time.
	        		 String text = context.getResources().getString(R.string.huevo_pet);
	        		 // Lines may be up to the screen width minus one unit wide; they start at x =
	        		 // widthReferencia/2.
	        		 int widthMax = GlobalVar.screenWidth-GlobalVar.widthReferencia;
	        		 int total = 0;
	        		 int textSize = text.length();
	        		 int cntY = 0;
	        		 // parte el texto en lineas cortando por espacios
	        		 while (total < textSize){	        			 
	        			 // breakText returns how many leading characters fit within widthMax; when
	        			 // that is less than the remaining text, the loop steps back to the
	        			 // previous space and keeps the space on the current line.
	        			 int breaktext = paintHateComicSansMidBold.breakText(text, false, widthMax, null);
	        			 
	        			 if (breaktext<text.length()){
	                         for (;!text.substring(breaktext,breaktext+1).equals(" ");breaktext--);
	                         breaktext++;
	        			 }else{
	        				 breaktext = text.length();
	        			 }
	        			 	 String brokenText = text.substring(0, breaktext);
	        			 	 // Line baselines are widthReferencia + (widthReferencia/2)*cntY with
	        			 	 // integer division; for a unit of 64, the lines sit at y 64, 96, 128
	        			 	 // and so on.
	        			 	 canvas.drawText(brokenText, GlobalVar.widthReferencia/2, GlobalVar.widthReferencia+(GlobalVar.widthReferencia/2*cntY), paintHateComicSansMidBold);
	                         // total counts the characters used so far, and the loop ends once it
	                         // reaches the original length.
	                         total += breaktext;
	                         text = text.substring(breaktext, text.length());
	                         cntY++;
	        		 				
	        		 }
	        	 }
	        	 // When the counter sits exactly on 20, 40, 60 or 80, it is pushed past that value
	        	 // so each crack frame advances only once; at 80 it becomes 81, and the flash
	        	 // starts on the next frame.
	        	 if ((contadorRomperHuevo % 20==0)&&contadorRomperHuevo<81){
	        		 	contadorRomperHuevo++;
	        		 	sprite.NextFrame();        			    	 
	        	     }	      
	        	     
	        	 if (contadorRomperHuevo>=81){
	        		 
	        		 // Draws a full-screen overlay with the current flash alpha, raised by 5 per
	        		 // frame until it reaches 0xff.
	        		 paintIluminar.setAlpha(contadorIluminarPantalla);
	        		 canvas.drawRect(0, 0, GlobalVar.screenWidth, GlobalVar.screenHeight, paintIluminar);
	        		 
	        		 if (contadorIluminarPantalla>=0xff){
	        			 
	        			sprite = null;
	        			System.gc();
	        			Runtime.getRuntime().gc();
	        			
	        			// Picks a random monster and rerolls while puede_ser_huevo equals "no";
	        			// GlobalVar.monsters must be non-empty and hold at least one eligible
	        			// entry for this to finish.
	        			Random r = new Random(System.currentTimeMillis());
	        			int hasta = GlobalVar.monsters.size();
	        			randomMonster = r.nextInt(hasta);
	        			
	        			while (GlobalVar.monsters.get(randomMonster).puede_ser_huevo.equals("no")){
	        				randomMonster = r.nextInt(hasta);
	        			}	        			
	        			if (randomMonster<0){randomMonster = 0;}
				        
	        			// The naming dialog appears over the home screen; both counters go back to
	        			// 0 so a later hatch starts fresh.
	        			dialogNuevoPet();
	        			GlobalVar.pantallaActual = "inicio";	        			
	        			contadorIluminarPantalla=0;
	        			contadorRomperHuevo=0;
	        			
	        		 }else{	        		 
	        			 contadorIluminarPantalla+=5;	        		 
	        		 }
	        		 
	        	 }
	        	  
	         
	          }else if (GlobalVar.pantallaActual.equals("inicio")){
	        	  	        	  
		        	   // A null pet sprite on the home screen means a game released the home
		        	   // resources, so the game objects are dropped and the home screen is
		        	   // rebuilt.
		        	   if (spritePetB==null){
		        		   disposeJuegos();
		        		   preparaPantallaInicial();
		        	   }
		       	
		        	   // An evolution request takes priority, and justWin is cleared along with it
		        	   // so the win animation does not play afterwards.
		        	   if (GlobalVar.petEvoluciona){
		        		   GlobalVar.petEvoluciona = false;
		        		   GlobalVar.justWin = false;
		        		   dialogEvolucion();
		        	   }else{
			        		   if (GlobalVar.justWin){
			        			   GlobalVar.justWin = false;
			        			   spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_OHYEAH, false);
			        		   }
		        		   }
			        	    
				           // Whichever of the pet name and the coin count has more characters is
				           // measured, so both icons clear the longer text; with equal lengths the
				           // coin count is used.
				           String biggerStat="";
				           if(GlobalVar.pet.getNombre().length()>String.valueOf(GlobalVar.monedas).length()){
				        	   biggerStat = GlobalVar.pet.getNombre();
				           }else{
				        	   biggerStat = String.valueOf(GlobalVar.monedas);
				           }
				        	float[] measuredWidth = new float[1];
			        		// With the screen width as the limit, breakText writes the pixel width
			        		// of the fitting text into measuredWidth[0]; the icons go a quarter
			        		// unit to the right of that.
			        		paintHateComicSansPekeBlackBold.breakText(biggerStat, false, GlobalVar.screenWidth, measuredWidth);
			        		pixelsDelNombreAlSwitch = (int) measuredWidth[0]+GlobalVar.widthReferencia/4;
			        		
			        		// For a unit of 64, the name baseline is at y 27, the coin count at y
			        		// 70, the switch at y 0 and the coin icon at y 42.
			        		canvas.drawText(GlobalVar.pet.getNombre(), GlobalVar.widthReferencia/4, GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/10, paintHateComicSansPekeBlackBold);
				        	canvas.drawBitmap(bmSwitch,pixelsDelNombreAlSwitch, 0, null);
				        	
				        	canvas.drawText(String.valueOf(GlobalVar.monedas), GlobalVar.widthReferencia/4, GlobalVar.widthReferencia+GlobalVar.widthReferencia/10, paintHateComicSansPekeBlackBold);
				        	canvas.drawBitmap(bmMoneda, pixelsDelNombreAlSwitch, GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/3, null);
				        	
				        	
				        	// The status panel is not shown while the pet is at level 0.
				        	if (GlobalVar.pet.getNivelInt()!=0){
				        		panelPetStatus.dibujar(canvas);
				        		}
				        	menuHorizontal.dibujar(canvas);
			        	  
			        	// Sprite errors are caught and logged so the frame goes on, and the
			        	// evolution flash below still runs.
			        	try{
			        		spritePetB.dibujar(canvas);
			        		spritePetB.Update(System.currentTimeMillis());		        		
		    		
			        	}catch (Exception e){
			        		System.out.println("ERROR SriteOk canvas.dibujar() "+e.toString());
			        	}
		        	   
			        		// Evolution flash: once alpha reaches 0xff, personaje is replaced by
			        		// the current monster's evoluciona_a, and the types are then read from
			        		// the new form, so the assignment must come before those lookups.
			        		if (GlobalVar.petEvolving){
				        		paintIluminar.setAlpha(contadorIluminarPantalla);
				        		canvas.drawRect(0, 0, GlobalVar.screenWidth, GlobalVar.screenHeight, paintIluminar);
				        		
				        		if (contadorIluminarPantalla<0xff){
					        		  contadorIluminarPantalla+=5;
					        	  }else{
					        		  GlobalVar.petEvolving = false;			        		      	
				        			  sprite = null;
				        			  System.out.println("personaje: "+GlobalVar.pet.personaje);
				        			  GlobalVar.pet.personaje=GlobalVar.getMonsterByPet(GlobalVar.pet.personaje).evoluciona_a;
				        			  System.out.println("personaje evol: "+GlobalVar.pet.personaje);
				        			  GlobalVar.pet.tipo1=GlobalVar.getMonsterByPet(GlobalVar.pet.personaje).tipo1;
				        			  GlobalVar.pet.tipo2=GlobalVar.getMonsterByPet(GlobalVar.pet.personaje).tipo2;
				        			  
				        			  Toast.makeText(context, GlobalVar.pet.getNombre()+" "+getResources().getString(R.string.lvlup_haevolucionado)+" "+GlobalVar.pet.personaje, Toast.LENGTH_LONG).show();
				        			  
				        			  spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_OHYEAH, true);
				        			  
					        		  System.gc();
						        	  Runtime.getRuntime().gc();
						        	  GlobalVar.pantallaActual = "inicio";	        			
						        	  contadorIluminarPantalla=0;
						        	  // The evolved form is saved at once.
						        	  GlobalVar.miBBDDHelper.GuardarPartida(true);
					        	  }		        	 
					        	  
					         }
	        	 }else if (GlobalVar.pantallaActual.equals("itemMochilaCogido")){
	        		 // The held item is drawn after the pet so it appears on top of it.
	        		 try{
			        		spritePetB.dibujar(canvas);
			        		if (GlobalVar.itemCogido != null){
			        			GlobalVar.itemCogido.dibujar(canvas);
			        		}
			        		
			        	}catch (Exception e){
			        		System.out.println("ERROR SriteOk canvas.dibujar() "+e.toString());
			        	}
			        	
			           if (GlobalVar.pet.getNivelInt()!=0){
			        	   	panelPetStatus.dibujar(canvas);
			           }
		        	menuHorizontal.dibujar(canvas);		  
		                
		        	canvas.drawText(GlobalVar.pet.getNombre(), GlobalVar.widthReferencia/4, GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/10, paintHateComicSansPekeBlackBold);
		        	// Uses the switch position from the last home-screen frame, because this
		        	// screen does not measure text.
		        	canvas.drawBitmap(bmSwitch, pixelsDelNombreAlSwitch, 0, null);
		        	
		        	canvas.drawText(String.valueOf(GlobalVar.monedas), GlobalVar.widthReferencia/4, GlobalVar.widthReferencia+GlobalVar.widthReferencia/10, paintHateComicSansPekeBlackBold);
		        	canvas.drawBitmap(bmMoneda, pixelsDelNombreAlSwitch, GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/3, null);
	        	
	        		 
	        	 }else if (GlobalVar.pantallaActual.equals("petDroidStatus")){	        		 
	        		 
	        		   if (GlobalVar.pet.getNivelInt()!=0){
		        		   panelPetStatus.dibujar(canvas);
		        	   }
	        		   menuHorizontal.dibujar(canvas);

	        		   canvas.drawText(GlobalVar.pet.getNombre(), GlobalVar.widthReferencia/4, GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/10, paintHateComicSansPekeBlackBold);
			        	canvas.drawBitmap(bmSwitch, pixelsDelNombreAlSwitch, 0, null);
			        	
			        	canvas.drawText(String.valueOf(GlobalVar.monedas), GlobalVar.widthReferencia/4, GlobalVar.widthReferencia+GlobalVar.widthReferencia/10, paintHateComicSansPekeBlackBold);
			        	canvas.drawBitmap(bmMoneda, pixelsDelNombreAlSwitch, GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/3, null);
		        	   
	        		   // The status screen is drawn last so it covers the shared header and the
	        		   // panel.
	        		   pantallaStatus.dibujar(canvas);
		        	 
	        	 }else if (GlobalVar.pantallaActual.equals("mochilaAbierta")){
	        		 
	        		if (GlobalVar.pet.getNivelInt()!=0){
	        			panelPetStatus.dibujar(canvas);
	        		}
	        		menuHorizontal.dibujar(canvas);
   		        	
	        		canvas.drawText(GlobalVar.pet.getNombre(), GlobalVar.widthReferencia/4, GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/10, paintHateComicSansPekeBlackBold);
			        	canvas.drawBitmap(bmSwitch, pixelsDelNombreAlSwitch, 0, null);
			        	
			        	canvas.drawText(String.valueOf(GlobalVar.monedas), GlobalVar.widthReferencia/4, GlobalVar.widthReferencia+GlobalVar.widthReferencia/10, paintHateComicSansPekeBlackBold);
			        	// On this screen the coin icon sits at a fixed x of two units, not beside
			        	// the measured text.
			        	canvas.drawBitmap(bmMoneda, GlobalVar.widthReferencia*2, GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/3, null);
	        		
	        		 pantallaMochila.dibujar(canvas);
	        		 
	        	 }else if (GlobalVar.pantallaActual.equals("tiendaAbierta")){
	        		 
		        		if (GlobalVar.pet.getNivelInt()!=0){
		        			panelPetStatus.dibujar(canvas);
		        		}
		        		menuHorizontal.dibujar(canvas);
		        		
		        		canvas.drawText(GlobalVar.pet.getNombre(), GlobalVar.widthReferencia/4, GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/10, paintHateComicSansPekeBlackBold);
				        canvas.drawBitmap(bmSwitch, pixelsDelNombreAlSwitch, 0, null);
				        
				        canvas.drawText(String.valueOf(GlobalVar.monedas), GlobalVar.widthReferencia/4, GlobalVar.widthReferencia+GlobalVar.widthReferencia/10, paintHateComicSansPekeBlackBold);
				        canvas.drawBitmap(bmMoneda, pixelsDelNombreAlSwitch, GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/3, null);
		        		
		        		pantallaTienda.dibujar(canvas);
		        		
	        	 }else if (GlobalVar.pantallaActual.equals("juegosAbierto")){
	        		 
	        		 if (GlobalVar.pet.getNivelInt()!=0){
	        			 panelPetStatus.dibujar(canvas);
	        		 }
	        		 menuHorizontal.dibujar(canvas);
	        		 
	        		 canvas.drawText(GlobalVar.pet.getNombre(), GlobalVar.widthReferencia/4, GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/10, paintHateComicSansPekeBlackBold);
			         canvas.drawBitmap(bmSwitch, pixelsDelNombreAlSwitch, 0, null);
			        
			         canvas.drawText(String.valueOf(GlobalVar.monedas), GlobalVar.widthReferencia/4, GlobalVar.widthReferencia+GlobalVar.widthReferencia/10, paintHateComicSansPekeBlackBold);
			         canvas.drawBitmap(bmMoneda, pixelsDelNombreAlSwitch, GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/3, null);
	        		  
	        		 pantallaJuego.dibujar(canvas);
	        		 
	        	 }else if (GlobalVar.pantallaActual.equals("jugando")){
	        		 
	        		 // Entering a game releases the home-screen resources once:
	        		 // disposePantallaInicial sets spritePetB to null, so later frames skip this
	        		 // call.
	        		 if (spritePetB!=null){	        			 
		        	   		disposePantallaInicial();
		        	 }
	        		 
	        		 // Each game is created on the first frame its name is active and stays in
	        		 // GlobalVar, keeping its state across frames until disposeJuegos clears it on
	        		 // the return home.
	        		 if (GlobalVar.juegoActual.equals("Parejas 4x4")){
	        			 
	        			 if (GlobalVar.juegoParejas4==null){
	        				 GlobalVar.juegoParejas4 = new Parejas4(0,0, context);
	        				 
	        			 }		        	
	        			 GlobalVar.juegoParejas4.dibujar(canvas);		        	
	        					
	        		 }else if (GlobalVar.juegoActual.equals("Esquiador")){
		        			 
		        			 if (GlobalVar.juegoSkier==null){
		        				 GlobalVar.juegoSkier = new Skier(0,0, context);
		        			 }
		        			 
		        			 GlobalVar.juegoSkier.dibujar(canvas);
		
	        		 }else if (GlobalVar.juegoActual.equals("Parejas 4x5")){
	        			 
		        			 if (GlobalVar.juegoParejas45==null){
		        				 GlobalVar.juegoParejas45 = new Parejas45(0,0, context);
		        			 }	       	
		        			 
		        			 GlobalVar.juegoParejas45.dibujar(canvas);  
				        	 
	        		 }else if (GlobalVar.juegoActual.equals("Parejas 5x6")){
	        			 
		        			if (GlobalVar.juegoParejas56==null){
		        				 GlobalVar.juegoParejas56 = new Parejas56(0,0, context);
		        			 }	       	
		        			 
		        			 GlobalVar.juegoParejas56.dibujar(canvas);  
			        	
	        		 }else if (GlobalVar.juegoActual.equals("Parejas 6x6")){
	        			
		        			 if (GlobalVar.juegoParejas6==null){
		        				 GlobalVar.juegoParejas6 = new Parejas6(0,0, context);
		        			 }	       	
		        			 
		        			 GlobalVar.juegoParejas6.dibujar(canvas);  
			        	 
	        		 }else if (GlobalVar.juegoActual.equals("Pizarra")){
	        			
		        			 if (GlobalVar.juegoPizarra==null){
		        				 GlobalVar.juegoPizarra = new Pizarra(0,0, context);
		        	
		        			 }	       	
		        			 
		        			 GlobalVar.juegoPizarra.dibujar(canvas);  
			        	 
	        		 }else if (GlobalVar.juegoActual.equals("Mil Frutas!")){
	        			
		        			 if (GlobalVar.juegoMilFrutas==null){
		        				 GlobalVar.juegoMilFrutas = new Arbol(0,0, context);
		        			 }	       	
		        			 
		        			 GlobalVar.juegoMilFrutas.dibujar(canvas);  
			        	 
	        		 }else if (GlobalVar.juegoActual.equals("Pesca")){
	        			
		        			 if (GlobalVar.juegoPesca==null){
		        				 GlobalVar.juegoPesca = new Pesca(0,0, context);
		        			 }	       	
		        			 
		        			 GlobalVar.juegoPesca.dibujar(canvas);  
			        			 
	        		 }else if (GlobalVar.juegoActual.equals("Maths")){
	        			
		        			 if (GlobalVar.juegoMaths==null){
		        				 GlobalVar.juegoMaths = new Mates(0,0, context);
		        			 }	       	
		        			 
		        			 GlobalVar.juegoMaths.dibujar(canvas);  
			        	 
	        		 }else if (GlobalVar.juegoActual.equals("Asteroids")){
	        			
		        			 if (GlobalVar.juegoAsteroids==null){
		        				 GlobalVar.juegoAsteroids = new Asteroids(0,0, context);
		        			 }	       	
		        			 
		        			 GlobalVar.juegoAsteroids.dibujar(canvas);  
			        	 
	        		 }
	        		 
	        		 
	        	 }	  	        	 
	    	 }  	 
		     
	        if (GlobalVar.debug){
	        	
	        	// The debug fps counter is drawn 60 px from the right edge and 150 px from the
	        	// bottom.
	        	canvas.drawText(fps+" fps", (getWidth() - 60), (getHeight() - 150), paintHateComicSansMini);
	
	        }
		
		}

	}//fin ondraw

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void iniciaTodo() {
		
		// Style resources are found by name, "style" plus GlobalVar.estilo plus a suffix, through
		// getResId.
		System.out.println("CARGARCANVAS"+"style"+GlobalVar.estilo+"fondo");
		bmBackMenus = BitmapFactory.decodeResource(getResources(),
        		getResId("style"+GlobalVar.estilo+"backclean", context));
			
		bmBackSubMenus = BitmapFactory.decodeResource(getResources(),
        		getResId("style"+GlobalVar.estilo+"backmini", context));
		
		
		// A mutable copy of the style background is made and installed as the view background just
		// below.
		bmBackground = convertToMutable(BitmapFactory.decodeResource(getResources(),
        		getResId("style"+GlobalVar.estilo+"fondo", context)));
		System.out.println("CARGARCANVAS2");
		
		
		if (Build.VERSION.SDK_INT < 16) {
			setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),bmBackground));
		}else{
			setBackground(new BitmapDrawable(getContext().getResources(),bmBackground));
		}
	    
	    Bitmap b = BitmapFactory.decodeResource(getResources(),R.drawable.close);
		widthClose = b.getWidth();
		// Every text size and position after this point scales from this width, so it must be set
		// before the paints and screen objects are configured.
		GlobalVar.widthReferencia = widthClose;
		//paint centre de la bolita guay!
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(1);
		paint.setAlpha(200);
		// setColor also sets alpha, so this touch-marker paint ends up with alpha 60, not the 200
		// set before it.
		paint.setColor(Color.argb(60, 248, 245, 227));
		paint.setStyle(Paint.Style.FILL);
		
		paintIluminar = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintIluminar.setStrokeWidth(1);
		paintIluminar.setAlpha(200);
		// This colour is fully opaque, but onDraw overrides its alpha each flash frame.
		paintIluminar.setColor(Color.argb(255, 241, 140, 227));
		paintIluminar.setStyle(Paint.Style.FILL);
		
		final String fontPath = "fonts/IHATECOMICSANS.TTF";
		// Both fonts are loaded from the app's assets.
		ttfHateComicSans = Typeface.createFromAsset(context.getAssets(), fontPath);
		
		final String fontPath2 = "fonts/JUNEBUG.TTF";
		ttfJunebug = Typeface.createFromAsset(context.getAssets(), fontPath2);
		
		paintHateComicSansMini.setTypeface(ttfHateComicSans);
		// The sizes scale from the unit; with 64, Mini is 16, Peke 21 (integer division) and
		// PekeBlackBold 25.6.
		paintHateComicSansMini.setTextSize(GlobalVar.widthReferencia/4);
		paintHateComicSansMini.setColor(getResources().getColor(R.color.Black));
		paintHateComicSansMini.setStrokeWidth(1);
		paintHateComicSansMini.setSubpixelText(true);
		
		paintHateComicSansPeke.setTypeface(ttfHateComicSans);
		paintHateComicSansPeke.setTextSize(GlobalVar.widthReferencia/3);
		paintHateComicSansPeke.setColor(getResources().getColor(R.color.Azure));
		paintHateComicSansPeke.setSubpixelText(true);
		
		paintHateComicSansPekeBlack.setTypeface(ttfHateComicSans);
		paintHateComicSansPekeBlack.setTextSize(GlobalVar.widthReferencia/3);
		paintHateComicSansPekeBlack.setColor(getResources().getColor(R.color.Black));
		paintHateComicSansPekeBlack.setSubpixelText(true);
		
		paintHateComicSansPekeBlackBold.setTypeface(ttfHateComicSans);
		paintHateComicSansPekeBlackBold.setTextSize(GlobalVar.widthReferencia/2.5f);
		paintHateComicSansPekeBlackBold.setColor(getResources().getColor(R.color.Black));
		paintHateComicSansPekeBlackBold.setStrokeWidth(1);
		paintHateComicSansPekeBlackBold.setSubpixelText(true);
		
		paintHateComicSansMidBlackBold.setTypeface(ttfHateComicSans);
		paintHateComicSansMidBlackBold.setTextSize(GlobalVar.widthReferencia/2);
		paintHateComicSansMidBlackBold.setColor(getResources().getColor(R.color.Black));
		paintHateComicSansMidBlackBold.setStrokeWidth(1);
		paintHateComicSansMidBlackBold.setSubpixelText(true);
		
		paintHateComicSansMid2BlackBold.setTypeface(ttfHateComicSans);
		// Integer division per term: with 64 this is 21 + 16 = 37.
		paintHateComicSansMid2BlackBold.setTextSize((GlobalVar.widthReferencia/3)+(GlobalVar.widthReferencia/4));
		paintHateComicSansMid2BlackBold.setColor(getResources().getColor(R.color.aaTitulos));
		paintHateComicSansMid2BlackBold.setStrokeWidth(2);
		paintHateComicSansMid2BlackBold.setSubpixelText(true);
		
		paintJunebugMidBlack.setTypeface(ttfJunebug);
		paintJunebugMidBlack.setTextSize(GlobalVar.widthReferencia/2);
		paintJunebugMidBlack.setColor(getResources().getColor(R.color.aaBarraBorde));
		// This sets the stroke on paintHateComicSansMidBold, not on paintJunebugMidBlack.
		paintHateComicSansMidBold.setStrokeWidth(1);
		paintJunebugMidBlack.setSubpixelText(true);
		
		paintHateComicSansMidBold.setTypeface(ttfHateComicSans);
		paintHateComicSansMidBold.setTextSize(GlobalVar.widthReferencia/2.5f);
		paintHateComicSansMidBold.setColor(getResources().getColor(R.color.Black));
		paintHateComicSansMidBold.setStrokeWidth(1);
		paintHateComicSansMidBold.setSubpixelText(true);
		
		paintHateComicSansBigWhite.setTypeface(ttfHateComicSans);
		// With 64 this is 64 - 10 = 54, the largest text size here.
		paintHateComicSansBigWhite.setTextSize((GlobalVar.widthReferencia-(GlobalVar.widthReferencia/6)));
		paintHateComicSansBigWhite.setColor(getResources().getColor(R.color.aaTitulos));
		paintHateComicSansBigWhite.setStrokeWidth(1);
		paintHateComicSansBigWhite.setSubpixelText(true);
		
		paintHateComicSansMidWhite.setTypeface(ttfHateComicSans);
		paintHateComicSansMidWhite.setTextSize(GlobalVar.widthReferencia/3);
		paintHateComicSansMidWhite.setColor(getResources().getColor(R.color.aaBarraBorde));
		paintHateComicSansMidWhite.setStrokeWidth(2);
		paintHateComicSansMidWhite.setSubpixelText(true);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// Screen size is stored globally before any panel or menu is created, because their
		// positions depend on it.
		GlobalVar.screenWidth = display.getWidth();
		GlobalVar.screenHeight = display.getHeight();
		System.out.println("SCREEN SIZE:"+GlobalVar.screenWidth+"x"+GlobalVar.screenHeight); 
		
		// A new backpack object is created on every call to this method.
		GlobalVar.mochila = new Mochila();
		
        // A single pet at level 0 means the egg has not hatched, so start on the hatch screen with
        // the egg sprite; otherwise create the pet sprite for the current personaje.
        if (GlobalVar.pets.size()==1){
            if (GlobalVar.pet.getNivelInt()==0){
            	contadorRomperHuevo = 1;
	    		GlobalVar.pantallaActual = "nuevopet";
	    		
				b = BitmapFactory.decodeResource(getResources(), R.drawable.spritehuevo);
        		sprite = new SpritePet(GlobalVar.widthReferencia/2, GlobalVar.widthReferencia*2, b, 5, 24);
            	
        	}else{

        		 spritePetB = new SpritePetBien(GlobalVar.widthReferencia/2, -GlobalVar.widthReferencia,
                         SpritePetBien.STAT_FELIZ_PESTANYEA1, 24, context,GlobalVar.pet.personaje);
	        	// Sound setup failures are only logged, so the view still works without sound.
	        	try{
	        		if (canvasViewSonido==null){
	        			canvasViewSonido = new CanvasViewSonido(context);
	        		}
		        }catch (Exception e){
		        	System.out.println("ERR canvVieSondo "+e.toString());
		        }
	        }
	        
        }else{
        	
        	  spritePetB = new SpritePetBien(GlobalVar.widthReferencia/2, -GlobalVar.widthReferencia,
                      SpritePetBien.STAT_FELIZ_PESTANYEA1, 24, context,GlobalVar.pet.personaje);
	        
	        try{
	        	if (canvasViewSonido==null){
	        		canvasViewSonido = new CanvasViewSonido(context);
	        	}
	        }catch (Exception e){
	        	System.out.println("ERR canvVieSondo "+e.toString());
	        }
        }
        
        try{
        
	        // The status panel hugs the right edge: with screen width 480 and unit 64, x = 480 -
	        // 64 - 10 = 406.
	        panelPetStatus = new PanelPetStatus(GlobalVar.screenWidth-GlobalVar.widthReferencia-(GlobalVar.widthReferencia/6), GlobalVar.widthReferencia/6, context);
	        preparaMenuHorizontal();
	        
	        
	        // With screen width 480 and a 400 px menu back image, each sub-screen starts at x 40,
	        // half a unit from the top.
	        pantallaStatus = new PantallaStatus(GlobalVar.screenWidth/2-bmBackMenus.getWidth()/2, GlobalVar.widthReferencia/2, context);
	        pantallaMochila = new PantallaMochila(GlobalVar.screenWidth/2-bmBackMenus.getWidth()/2, GlobalVar.widthReferencia/2, context);
	        pantallaTienda = new PantallaTienda(GlobalVar.screenWidth/2-bmBackMenus.getWidth()/2, GlobalVar.widthReferencia/2, context);
	        pantallaJuego = new PantallaJuego(GlobalVar.screenWidth/2-bmBackMenus.getWidth()/2, GlobalVar.widthReferencia/2);
        
        }catch(Exception e){System.out.println("ERR pant stat: "+e.toString());}
        
        // Set last so onDraw begins only after everything above has run; if the try block failed,
        // the view still starts, with the screens it could build.
        iniciado = true;        
        System.gc();
	    Runtime.getRuntime().gc();        
	    
	}


//ON TOUCH LABURRA AQUI DENTRO!
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

@Override
public boolean onTouchEvent(MotionEvent event) {
    
    // Get the pointer ID
    int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    // pointerIndex is the index of the pointer that caused the action, read from the action bits;
    // its id is later used as a slot in isTouch, so only ids 0 and 1 pass the check below.
    int pointerID = event.getPointerId(pointerIndex);
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    int pointCnt = event.getPointerCount();        
    // We have a valid ID, if we support one more touch (multitouch)        
    if (pointCnt <= 2 && pointerIndex <= 1 && pointerID <= 1) {
        
        // Update the single touch data            
        for (int i = 0; i < pointCnt; i++){                
            int id = event.getPointerId(i);
            // Pointer ids are used as array slots, so a finger with an id of 2 or more is left out.
            if (id > 1) continue;
            // Coordinates are cut to whole pixels before being stored in the float arrays.
            x[id] = (int) event.getX(i);
            y[id] = (int) event.getY(i);
        }

        // Depending on the action do what we need to
        switch (action) {            
        // Down, pointer-down and move events share this path, so on the egg screen every move
        // event also counts toward hatching and dragging advances it quickly.
        case MotionEvent.ACTION_POINTER_DOWN :
        case MotionEvent.ACTION_MOVE :
        case MotionEvent.ACTION_DOWN :	        	

        	if (GlobalVar.pantallaActual.equals("nuevopet")){
        		  contadorRomperHuevo++;
        	  }else if (GlobalVar.pantallaActual.equals("inicio")){
        		  
		        	if (spritePetB!=null){
		        		// Petting needs a touch on the pet with no animation running, and at least
		        		// 100 ms since the last counted stroke; for example, strokes at 0, 50 and
		        		// 150 ms count as 1, ignored and 2, and the second count adds 3 happiness
		        		// and plays the delight animation.
		        		if (spritePetB.isTouched((int)this.x[0], (int)y[0]) && !spritePetB.AnimacionActiva()){
		        			if (timerAcariciaPet+esperaAcariciaPet<System.currentTimeMillis()){
		        				timerAcariciaPet = System.currentTimeMillis();
			        			System.out.println("sprite wiiiiii!");
		        				contadorAcariciaPet++;
			        			if (contadorAcariciaPet>=2){
			        				// The happiness value comes back as text and is parsed before
			        				// the 3 points are added.
			        				GlobalVar.pet.setFelizidadInt(Integer.valueOf(GlobalVar.pet.getPuntosFelizidad()) + 3);
			        				contadorAcariciaPet = 0;
			        				spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_WII, false);
			        		}
		        		}
		        		}else{
		        			// Touching off the pet resets the stroke count.
		        			contadorAcariciaPet=0;
		        		}
		        }
        	  }
        	
            // Marks the finger that caused this event as down so onDraw handles it on the coming
            // frames.
            isTouch[pointerID] = true;
            break;
                        
        case MotionEvent.ACTION_UP :
        	
///////////////AQUI LABURA DE VERAS!
        	try{
        		
	        	// On release, a tap on the pet angers it (one point less happiness and one less
	        	// life) unless it is playing the delight, cheer or mouth-open animation.
	        	if (GlobalVar.pantallaActual.equals("inicio")){
	        		
	        		if (spritePetB!=null){
		        		if (spritePetB.isTouched((int)this.x[0], (int)y[0])){
		        			System.out.println("pet enfada! contador:"+contadorAcariciaPet);
		        			if (!spritePetB.AnimacionActiva() || ( spritePetB.currentStat !=SpritePetBien.STAT_FELIZ_WII
		        											 && spritePetB.currentStat !=SpritePetBien.STAT_FELIZ_OHYEAH
		        											 && spritePetB.currentStat !=SpritePetBien.STAT_FELIZ_ABREBOCA )){
			        				GlobalVar.pet.setFelizidadInt(Integer.valueOf(GlobalVar.pet.getPuntosFelizidad()) - 1);
			        				GlobalVar.pet.setVidaInt(GlobalVar.pet.getPuntosVidaInt() - 1);
			        				spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_ENFADA, false);
			        		}
		        			contadorAcariciaPet=0;
		        		}
	        		}	     
		        	  	
			        	// The menu and status panel both see every release on the home screen and
			        	// do their own hit testing.
			        	menuHorizontal.isTouchedUp((int)this.x[0], (int)y[0]);
			        	panelPetStatus.isTouchedUp((int)this.x[0], (int)y[0]);
			        	
			        	// Hit box for the pet switch: from the left edge to a quarter unit past
			        	// the switch icon, and from the top down to twice the icon height.
			        	if (((int)this.x[0])>=0 && ((int)this.x[0])<= (pixelsDelNombreAlSwitch + bmSwitch.getWidth() + GlobalVar.widthReferencia/4) &&
			        			((int)this.y[0])>=0 && ((int)this.y[0]) <bmSwitch.getHeight()*2){
			        		
			        		try{
			        			
			        			ArrayList<String> petnombres = new ArrayList<String>();
			        			for (int x = 0;x<GlobalVar.pets.size();x++){
			        				petnombres.add(GlobalVar.pets.get(x).getNombre());
			        				System.out.println("inipets "+x+GlobalVar.pets.get(x).getNombre());
			        			}
			        			
			        			// The list holds every pet name plus one final entry that starts a
			        			// new egg; choices are matched by their text.
			        			final CharSequence[] items = new CharSequence[petnombres.size()+1];
			        			for (int i=0;i<petnombres.size();i++){
		        				items[i] = petnombres.get(i);
		        				}
			        			items[items.length-1] = getResources().getString(R.string.archivo_CanvasView_nuevopetdroid);
			        			
			        			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			        			builder.setTitle(getResources().getString(R.string.archivo_CanvasView_eligepetdroid));
			        			builder.setItems(items, new DialogInterface.OnClickListener() {
			        				public void onClick(DialogInterface dialog, int item) {
			        					
			        					System.out.println("ELEGIDO:"+items[item].toString());
			        					
			        					if (items[item].toString().equals(getResources().getString(R.string.archivo_CanvasView_nuevopetdroid))){
			        						
						        				// Choosing the new-pet entry restarts the hatch with
						        				// a new egg sprite at x = one unit and flags the
						        				// backpack's game items for reset.
						        				contadorRomperHuevo = 1;
									    		GlobalVar.pantallaActual = "nuevopet";
									    		
									    		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.spritehuevo);
						        				sprite = new SpritePet(GlobalVar.widthReferencia, GlobalVar.widthReferencia*2, b, 5, 24);
							        			GlobalVar.mochila.resetItemsJuegos = true;
			        					}else{
			        							cambiarPetDroid(items[item].toString());
			        						}

			        				}
			        			});
			        			
			        			AlertDialog alert = builder.create();
	
			        			alert.show();
		
								}catch(Exception e){
									System.out.println("ERR ELIGE PET: "+e.toString());
								}
			        		
				}
	        		
	        	}else if (GlobalVar.pantallaActual.equals("petDroidStatus")){
	        		
	        		   // The other screens get only the release position; any drag tracking
	        		   // happens in their isTouched calls from onDraw.
	        		   pantallaStatus.isTouchedUp((int)this.x[0], (int)y[0]);
	        	 
	        	 
	        	 }else if (GlobalVar.pantallaActual.equals("mochilaAbierta")){
	        		 
	        		 pantallaMochila.isTouchedUp((int)this.x[0], (int)y[0]);
	      		 
      			 }else if (GlobalVar.pantallaActual.equals("tiendaAbierta")){
      				
     				pantallaTienda.isTouchedUp((int)this.x[0], (int)y[0]);  		
      				
      			 }else if (GlobalVar.pantallaActual.equals("juegosAbierto")){
     				
     				 pantallaJuego.isTouchedUp((int)this.x[0], (int)y[0]);  
     				 
     			 }else if (GlobalVar.pantallaActual.equals("jugando")){
     				
     				 // Releases are forwarded only to a game object that already exists.
     				 if (GlobalVar.juegoActual.equals("Parejas 4x4")){
 	        			
 		        			 if (GlobalVar.juegoParejas4!=null){
 		        				 GlobalVar.juegoParejas4.isTouchedUp((int)this.x[0], (int)y[0]);
 		        			 }	       	
 		        			  
 			        	 
 	        		 }else if (GlobalVar.juegoActual.equals("Esquiador")){
	        			 if (GlobalVar.juegoSkier!=null){
	        				 GlobalVar.juegoSkier.isTouchedUp((int)this.x[0], (int)y[0]);
	        			 }	   
 	        		 }else if (GlobalVar.juegoActual.equals("Parejas 4x5")){
 	        			
 		        			 if (GlobalVar.juegoParejas45!=null){
 		        				 GlobalVar.juegoParejas45.isTouchedUp((int)this.x[0], (int)y[0]);
 		        			 }	       	
 		        			 
 			        	 
 	        		 }else if (GlobalVar.juegoActual.equals("Parejas 5x6")){
 	        			
 		        			 if (GlobalVar.juegoParejas56!=null){
 		        				 GlobalVar.juegoParejas56.isTouchedUp((int)this.x[0], (int)y[0]);
 		        			 }	       	
 		        			 
 			        	 
 	        		 }else if (GlobalVar.juegoActual.equals("Parejas 6x6")){
 	        			 
 		        		 if (GlobalVar.juegoParejas6!=null){
 		        			 GlobalVar.juegoParejas6.isTouchedUp((int)this.x[0], (int)y[0]);
 		        		 }	       	
 		        			 
 			        	 
 	        		 }else if (GlobalVar.juegoActual.equals("Pizarra")){
 	        			 
 		        		 if (GlobalVar.juegoPizarra!=null){
 		        			 GlobalVar.juegoPizarra.isTouchedUp((int)this.x[0], (int)y[0]);
 		        		 }
 			        	 
 	        		 }else if (GlobalVar.juegoActual.equals("Mil Frutas!")){
 	        			 
 		        		 if (GlobalVar.juegoMilFrutas!=null){
 		        			 GlobalVar.juegoMilFrutas.isTouchedUp((int)this.x[0], (int)y[0]);
 		        		 }
 			        	 
 	        		 }else if (GlobalVar.juegoActual.equals("Pesca")){
 	        			 
 		        		 if (GlobalVar.juegoPesca!=null){
 		        			 GlobalVar.juegoPesca.isTouchedUp((int)this.x[0], (int)y[0]);
 		        		 }
 			        	 
 	        		 }else if (GlobalVar.juegoActual.equals("Maths")){
 	        			 
 		        		 if (GlobalVar.juegoMaths!=null){
 		        			 GlobalVar.juegoMaths.isTouchedUp((int)this.x[0], (int)y[0]);
 		        		 }
 			        	 
 	        		 }else if (GlobalVar.juegoActual.equals("Asteroids")){
 	        			 
 		        		 if (GlobalVar.juegoAsteroids!=null){
 		        			 GlobalVar.juegoAsteroids.isTouchedUp((int)this.x[0], (int)y[0]);
 		        		 }
 			        	 
 	        		 }
 	        		 
 	        	 }else if (GlobalVar.pantallaActual.equals("itemMochilaCogido")){
 	    		   
		        		
		        	// Releasing a held item on the pet applies it by type; releasing anywhere else
		        	// cancels the drag.
		        	if (spritePetB.isTouched((int)this.x[0], (int)y[0])){		        	
		        		if (GlobalVar.itemCogido!=null){
		        		  if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).tipo.equals("salud")){
		        			  
		        			  // A pet with no life left is refused healing and must be revived
		        			  // first.
		        			  if (GlobalVar.pet.getPuntosVidaInt()<=0){
		         				 Toast.makeText(context, GlobalVar.pet.getNombre()+" "+context.getResources().getString(R.string.mochila_necesitarevivir), Toast.LENGTH_SHORT).show();
		         				}else{
		        		  			  		
					        		// Life rises by the item's effect and is capped at the
					        		// maximum; for example, 40 life plus 25 with a maximum of 50
					        		// gives 50.
					        		GlobalVar.pet.setVidaInt(GlobalVar.pet.getPuntosVidaInt() + GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).efecto);
					        		
					        		if (GlobalVar.pet.getMaxPuntosVidaInt()<GlobalVar.pet.getPuntosVidaInt()){
					                    GlobalVar.pet.setVidaInt(GlobalVar.pet.getMaxPuntosVidaInt());
					                }
					        	 
					        		Toast.makeText(context,"Vida +"+GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).efecto+"!!", Toast.LENGTH_SHORT).show();
					        		//eliminar uno del inventario!
					        		GlobalVar.mochila.restarUno(GlobalVar.itemCogido.itemId);
					        		// One item is removed and resetItems is raised, so the
					        		// backpack's item list is flagged for refresh.
					        		GlobalVar.mochila.resetItems = true;
					        		
					        		spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_OHYEAH, false);
		         				}
		        			  
		        		  }else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).tipo.equals("comida")){
		        			  
		        			  
		        			  // The eating animation starts and the mouth closes even when the pet
		        			  // is dead; only the hunger gain checks life.
		        			  spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_COME, false);
		        			  spritePetB.bocaAbierta = false;
		        			  
		        			  try{
		         				 if (GlobalVar.pet.getPuntosVidaInt()<=0){
		         					 Toast.makeText(context, GlobalVar.pet.getNombre()+" "+context.getResources().getString(R.string.mochila_necesitarevivir), Toast.LENGTH_SHORT).show();
		         				 }else{
					        		  		
					        		 // Hunger rises by the item's effect and is capped at the
					        		 // maximum, in the same way as life.
					        		 GlobalVar.pet.setHambreInt(GlobalVar.pet.getPuntosHambreInt() + GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).efecto);
					        		
					        		 if (GlobalVar.pet.getMaxPuntosHambreInt()<GlobalVar.pet.getPuntosHambreInt()){
					        			 GlobalVar.pet.setHambreInt(GlobalVar.pet.getMaxPuntosHambreInt());
					        		 }
					        	 
					        		 Toast.makeText(context,"Comida +"+GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).efecto+"!!", Toast.LENGTH_SHORT).show();
					        		//eliminar uno del inventario!
					        		 GlobalVar.mochila.restarUno(GlobalVar.itemCogido.itemId);
					        		 GlobalVar.mochila.resetItems = true;
				         		 } 
		         			}catch (Exception e){
		         				
		         				System.out.println("ERR COMIDA"+e.toString());
		         				
		         			}
		        		  
		        		  }else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).tipo.equals("especial")){
		        					      
		        			  try{
		         				 // Special items are told apart by their exact nombre text.
		         				 if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre.equals("Revivir")){
		         					 
		         					 
		         					 // Revivir works only on a pet with no life left: it refills
		         					 // life, hunger and happiness to their maxima and clears
		         					 // muerto.
		         					 if (GlobalVar.pet.getPuntosVidaInt()<=0){
		         					 
		         						GlobalVar.pet.setVidaInt(GlobalVar.pet.getMaxPuntosVidaInt());
		         						GlobalVar.pet.setHambreInt(GlobalVar.pet.getMaxPuntosHambreInt());
		         						GlobalVar.pet.setFelizidadInt(GlobalVar.pet.getMaxPuntosFelizidadInt());
		         						GlobalVar.pet.muerto = false;
		         						GlobalVar.mochila.restarUno(GlobalVar.itemCogido.itemId);
		         						GlobalVar.mochila.resetItems = true;
		         						Toast.makeText(context, GlobalVar.pet.getNombre()+" "+context.getResources().getString(R.string.mochila_havuelto), Toast.LENGTH_SHORT).show();
		         						spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_OHYEAH, false);
		        			  
		         					 }else{
		         						Toast.makeText(context, GlobalVar.pet.getNombre()+" "+context.getResources().getString(R.string.mochila_nonecesitarevivir), Toast.LENGTH_SHORT).show();
		         					 }
		         				  
		         				 }else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre.equals("LevelUp")){		         					 
		         					 
		         					System.out.println("lvlup soltado!");
		         					 if (GlobalVar.pet.getPuntosVidaInt()<=0){
				         					 Toast.makeText(context, GlobalVar.pet.getNombre()+" "+context.getResources().getString(R.string.mochila_necesitarevivir), Toast.LENGTH_SHORT).show();
		         					 
				         				 }else{
		         					 
				         					 // LevelUp is refused at level 100 or higher.
				         					 if (GlobalVar.pet.getNivelInt()<100){
				         						System.out.println("lvlup dentro!");
				         						
				         						// Experience is set from the level before the
				         						// increment: (6L)^3/5 - (15L)^2 + 100L - 140; for L
				         						// = 10, that is 43200 - 22500 + 1000 - 140 = 21560.
				         						int nextexp = (int)Math.pow((GlobalVar.pet.getNivelInt()*6),3)/5-(int)Math.pow(GlobalVar.pet.getNivelInt()*15,2)+GlobalVar.pet.getNivelInt()*100-140;
				         						GlobalVar.pet.setExperiencia(nextexp);
				         						GlobalVar.pet.setNivel(GlobalVar.pet.getNivelInt()+1);
				         						
				         						

				         						Random r = new Random(System.currentTimeMillis());
				         						// Each stat gains a random 1 to 4, and for
				         						// happiness, hunger and life the maximum and the
				         						// current value rise by the same amount.
				         						int ifel = r.nextInt(4)+1;
				         						GlobalVar.pet.setMaxFelizidadInt(GlobalVar.pet.getMaxPuntosFelizidadInt() + ifel);
				         						GlobalVar.pet.setFelizidadInt(GlobalVar.pet.getPuntosFelizidadInt() + ifel);
				         						
				         						int iham = r.nextInt(4)+1;
				         						GlobalVar.pet.setMaxHambreInt(GlobalVar.pet.getMaxPuntosHambreInt() + iham);
				         						GlobalVar.pet.setHambreInt(GlobalVar.pet.getPuntosHambreInt() + iham);
				         						
				         						int ivid = r.nextInt(4)+1;
				         						GlobalVar.pet.setMaxVidaInt(GlobalVar.pet.getMaxPuntosVidaInt() + ivid);
				         						GlobalVar.pet.setVidaInt(GlobalVar.pet.getPuntosVidaInt() + ivid);
				         						
				         						int iatk = r.nextInt(4)+1;
				         						// Combat stats are stored as text, so each is
				         						// parsed, increased and turned back into text.
				         						GlobalVar.pet.atk = String.valueOf(Integer.valueOf(GlobalVar.pet.atk) + iatk);
				         						int iatkesp = r.nextInt(4)+1;
				         						GlobalVar.pet.atkesp = String.valueOf(Integer.valueOf(GlobalVar.pet.atkesp) + iatkesp);
				         						int idef = r.nextInt(4)+1;
				         						GlobalVar.pet.def = String.valueOf(Integer.valueOf(GlobalVar.pet.def) + idef);
				         						int idefesp = r.nextInt(4)+1;
				         						GlobalVar.pet.defesp = String.valueOf(Integer.valueOf(GlobalVar.pet.defesp) + idefesp);
				         						int ivel = r.nextInt(4)+1;
				         						GlobalVar.pet.speed = String.valueOf(Integer.valueOf(GlobalVar.pet.speed) + ivel);
				         						
				         						System.out.println("lvlup doing toast..!");
				         						Toast.makeText(context, context.getResources().getString(R.string.lvlup_levelup)+
				         								"\r\n\r\n"+context.getResources().getString(R.string.lvlup_nivel)+" "+GlobalVar.pet.getNivel()+
				         								"\r\n"+context.getResources().getString(R.string.lvlup_vida)+" "+ivid+
				         								"\r\n"+context.getResources().getString(R.string.lvlup_hambre)+" "+iham+
				         								"\r\n"+context.getResources().getString(R.string.lvlup_felicidad)+" "+ifel+
				         								"\r\n\r\n"+context.getResources().getString(R.string.lvlup_ataque)+" "+iatk+
				         								"\r\n"+context.getResources().getString(R.string.lvlup_atkesp)+" "+iatkesp+
				         								"\r\n"+context.getResources().getString(R.string.lvlup_def)+" "+idef+
				         								"\r\n"+context.getResources().getString(R.string.lvlup_defesp)+" "+idefesp+
				         								"\r\n"+context.getResources().getString(R.string.lvlup_velocidad)+" "+ivel, Toast.LENGTH_LONG).show();
				         						
				         						System.out.println("lvlup done!");
				         						//eliminar uno del inventario!
				         						GlobalVar.mochila.restarUno(GlobalVar.itemCogido.itemId);
				         						GlobalVar.mochila.resetItems = true;
				         						GlobalVar.mochila.resetItemsJuegos = true;	        
				         						
				         						// The evolution threshold is checked only when no
				         						// attack was learned for the new level;
				         						// petEvoluciona is then handled by the home screen
				         						// on its next frame.
				         						if (!GlobalVar.pet.aprenderAtaquePorNivel(context)){
				         							if (GlobalVar.pet.getNivelInt()>=Integer.valueOf(GlobalVar.getMonsterByPet(GlobalVar.pet.personaje).nivel_evolucion)){        						
				        				        		
				        				        		GlobalVar.petEvoluciona = true;        						
				        							}
				         						}
				         					 
				         					 }else{
				         						
				         						Toast.makeText(context, GlobalVar.pet.getNombre()+" "+context.getResources().getString(R.string.mochila_maxlevel), Toast.LENGTH_SHORT).show();
				         						
				         					 }
				         				 }
		         				  }else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre.equals("Caracola")){
			         					 
		         						System.out.println("caracola soltado!");
			         					 if (GlobalVar.pet.getPuntosVidaInt()<=0){
					         					 Toast.makeText(context, GlobalVar.pet.getNombre()+" "+context.getResources().getString(R.string.mochila_necesitarevivir), Toast.LENGTH_SHORT).show();
			         					 
					         				 }else{
			         						System.out.println("caracola dentro!");
			         						
			         						// Caracola adds exactly 1 to every stat and maximum,
			         						// and also refreshes the backpack's game items.
			         						GlobalVar.pet.setMaxFelizidadInt(GlobalVar.pet.getMaxPuntosFelizidadInt() + 1);
			         						GlobalVar.pet.setFelizidadInt(GlobalVar.pet.getPuntosFelizidadInt() + 1);
			         						GlobalVar.pet.setMaxHambreInt(GlobalVar.pet.getMaxPuntosHambreInt() + 1);
			         						GlobalVar.pet.setHambreInt(GlobalVar.pet.getPuntosHambreInt() + 1);
			         						GlobalVar.pet.setMaxVidaInt(GlobalVar.pet.getMaxPuntosVidaInt() + 1);
			         						GlobalVar.pet.setVidaInt(GlobalVar.pet.getPuntosVidaInt() + 1);
			         						GlobalVar.pet.atk = String.valueOf(Integer.valueOf(GlobalVar.pet.atk) + 1);
			         						GlobalVar.pet.atkesp = String.valueOf(Integer.valueOf(GlobalVar.pet.atkesp) + 1);
			         						GlobalVar.pet.def = String.valueOf(Integer.valueOf(GlobalVar.pet.def) + 1);
			         						GlobalVar.pet.defesp = String.valueOf(Integer.valueOf(GlobalVar.pet.defesp) + 1);
			         						GlobalVar.pet.speed = String.valueOf(Integer.valueOf(GlobalVar.pet.speed) + 1);
			         						
			         						System.out.println("lvlup doing toast..!");
			         						Toast.makeText(context, 
			         								context.getResources().getString(R.string.lvlup_vida)+" "+1+
			         								"\r\n"+context.getResources().getString(R.string.lvlup_hambre)+" "+1+
			         								"\r\n"+context.getResources().getString(R.string.lvlup_felicidad)+" "+1+
			         								"\r\n\r\n"+context.getResources().getString(R.string.lvlup_ataque)+" "+1+
			         								"\r\n"+context.getResources().getString(R.string.lvlup_atkesp)+" "+1+
			         								"\r\n"+context.getResources().getString(R.string.lvlup_def)+" "+1+
			         								"\r\n"+context.getResources().getString(R.string.lvlup_defesp)+" "+1+
			         								"\r\n"+context.getResources().getString(R.string.lvlup_velocidad)+" "+1, Toast.LENGTH_LONG).show();
			         						
			         						System.out.println("lvlup done!");
			         						//eliminar uno del inventario!
			         						GlobalVar.mochila.restarUno(GlobalVar.itemCogido.itemId);
			         						GlobalVar.mochila.resetItems = true;
			         						GlobalVar.mochila.resetItemsJuegos = true;
			         						
			         						spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_OHYEAH, false);
			         					 
			         					 }
		         				  }else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre.equals("hidropulso")){
		         					  // Each attack item's name is passed on so the attack can be
		         					  // looked up by that name.
		         					  darItemAtake(GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre);
		         				  }else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre.equals("hidropulsod")){
			         					  darItemAtake(GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre);
			         			}else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre.equals("Hidropulso")){
		         					  darItemAtake(GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre);
		         			}else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre.equals("Surf")){
		         					  darItemAtake(GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre);
		         			}else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre.equals("Rayo Burbuja")){
		         					  darItemAtake(GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre);
		 		        	}else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre.equals("Rayo Solar")){
		         					  darItemAtake(GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre);
		 		        	}else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre.equals("Hoja Mágica")){
		         					  darItemAtake(GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre);
		 		        	}else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre.equals("Lluevehojas")){
		         					  darItemAtake(GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre);  
 	        			  }else if (GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre.equals("Giro Fuego")){
	        					  darItemAtake(GlobalVar.mochila.getItemMochilaById(GlobalVar.itemCogido.itemId).nombre);
	        			  }
	        		  
	         			}catch (Exception e){
	         				
	         				System.out.println("ERR ESP"+e.toString());
	        				
	         			}
		        			  
			        			 
		        		  }
		        		
		        		}
		        	}else{
		        		
		        		
		        		// Cancelling the drag closes the mouth and returns the pet to its idle
		        		// blink.
		        		spritePetB.bocaAbierta = false;
	        			  
	        			spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_PESTANYEA1, false);
	        		}
		        	
		        	// Whatever the outcome, the view returns home and the held item is cleared,
		        	// unless an exception skipped these lines.
		        	GlobalVar.pantallaActual = "inicio";
	        	    GlobalVar.itemCogido = null;
		        	
		     	
	        	 }
 	        
        	}catch (Exception e){
        		
        		// There is no break after this case, so control falls into default and the
        		// released pointer's isTouch is cleared.
        		System.out.println("ERR ONTOUCHUP!"+e.toString());
        		
        	}

        // Cancel, pointer-up and any other action also just clear the flag for that pointer.
        default:
                
            // Up - set touch off
            isTouch[pointerID] = false;
            
            // Return true as we handled the event
            return true;
                                        
        }
        
        // We handled the event
        return true;
        
    } else {            
        // Events with more than two pointers, or with an id above 1, are consumed without changing
        // any state.
        return true;
        
    }
}

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


	private void cambiarPetDroid(String cambarA) {
		
		// Names serve as keys: the first pet marked "si" is unmarked, then the first pet with the
		// chosen name is marked before GlobalVar.iniPets runs.
		for (int x = 0;x<GlobalVar.pets.size();x++){
			System.out.println("inipets buska si"+x+GlobalVar.pets.get(x).getNombre());
			if (GlobalVar.pets.get(x).getUsando().equals("si")){
				GlobalVar.pets.get(x).usando = "no";				
				break;				
			}
		}
		for (int x = 0;x<GlobalVar.pets.size();x++){
			if (GlobalVar.pets.get(x).getNombre().equals(cambarA)){
				GlobalVar.pets.get(x).usando = "si";
				break;
			}
		}
		GlobalVar.iniPets();
		
		GlobalVar.mochila.resetItemsJuegos = true;
		// The new current pet's sprite is switched to its idle blink state.
		spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_PESTANYEA1, true);
	}

/**
 * Capitalises the first character of the text and every character that follows whitespace, leaving
 * the rest unchanged; for example "fire drake" becomes "Fire Drake", and an empty string stays
 * empty.
 */
String titleize (String source){
  boolean cap = true; 
  char[] out = source.toCharArray();
  int len = source.length();

  for (int i=0; i < len; i++)
     if (Character.isWhitespace (out[i]))
        cap=true;
     else if (cap){
        out[i]=Character.toUpperCase(out[i]);
        cap=false;
        }
  return new String (out);
  }

private void dialogNuevoPet() {
	
	

	// The naming dialog is prefilled with the hatched monster's name, and the cursor is placed at
	// its end.
	LayoutInflater li = LayoutInflater.from(context);
	View promptsView = li.inflate(R.layout.text_input_dialog, null);
	 
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 
	alertDialogBuilder.setView(promptsView);
 
	final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
	userInput.setText(GlobalVar.monsters.get(randomMonster).nombre);
	// userInputNuevo is filled at once, so accepting the default name works without any edit.
	userInputNuevo = titleize(userInput.getText().toString().trim());
	
	int position = GlobalVar.monsters.get(randomMonster).nombre.length();
	userInput.setSelection(position,position);
	
	userInput.addTextChangedListener(new TextWatcher(){
        // Every edit refreshes the trimmed, title-cased name that CustomListener will check.
        public void afterTextChanged(Editable s) {
        	userInputNuevo = titleize(userInput.getText().toString().trim());
        	System.out.println("userinputnuevo: "+userInputNuevo);
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after){}
        public void onTextChanged(CharSequence s, int start, int before, int count){}
	});
	
	// set dialog message
	alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.global_aceptar),
		  new DialogInterface.OnClickListener() {
		    // This empty listener only makes the button appear; its real handler is attached after
		    // show.
		    public void onClick(DialogInterface dialog,int id) {
			//Si el nombre ya existe o esta vacio no deja cerrar!
			    	
		    }
		  });
	
	
	AlertDialog alertDialog = alertDialogBuilder.create();
	// setCancelable(false) stops the back key from closing the dialog, so the pet must be named.
	alertDialog.show();
	
	Button theButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
    // A Button listener attached after show replaces the dialog's default one, which would always
    // dismiss; now the dialog closes only when CustomListener calls dismiss.
    theButton.setOnClickListener(new CustomListener(alertDialog));
    
}

/**
 * Inner class, so it can reach userInputNuevo, randomMonster, the sprite and the status panel of
 * this view.
 */
class CustomListener implements View.OnClickListener {
    private final Dialog dialog;
    public CustomListener(Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
    	
    	try{

	    	System.out.println("onclick dialognuevopet 1");
	    	
	    	boolean nombreExiste = false;
	    	String nombreNuevo = userInputNuevo;
	    	System.out.println("onclick dialognuevopet 2 "+userInputNuevo);
	    	for (int x= 0;x<GlobalVar.pets.size();x++){
	    		// Names are compared exactly, after the trim and title-casing done in the dialog.
	    		if (nombreNuevo.equals(GlobalVar.pets.get(x).getNombre())){
	    			nombreExiste = true;
	    			break;
	    		}
	    	}
	    	System.out.println("onclick dialognuevopet 3");
	    	if (nombreExiste){
	    		Toast.makeText(context, getResources().getString(R.string.archivo_CanvasView_yatienespetconesenombre), Toast.LENGTH_SHORT).show();
	    		    	    		
	    	}else{
	    		//MIRAR NOMBRE MINIMO 3 LETRAS E INSERTARLO!	  
	    		if (nombreNuevo.length()>=3){
	    			System.out.println("onclick dialognuevopet 1");
	    			
	    			// Every pet is unmarked as current before the new one is added.
	    			for (int x= 0;x<GlobalVar.pets.size();x++){
						if (GlobalVar.pets.get(x).getUsando().equals("si")){
							GlobalVar.pets.get(x).usando = "no";
						}
					}
	    			
	    			// Only the first level-0 pet is removed; the break stops the loop because
	    			// remove shifts the remaining indexes.
	    			for (int x= 0;x<GlobalVar.pets.size();x++){
						if (GlobalVar.pets.get(x).getNivel().equals("0")){
							GlobalVar.pets.remove(x);
							break;
						}
					}

                    // The database helper creates the pet from the name and the monster index, and
                    // it is appended to the list before iniPets and the save.
                    Pet pet = GlobalVar.miBBDDHelper.InsertNuevoPet(nombreNuevo, randomMonster);
                    GlobalVar.pets.add(pet);
					
		        	GlobalVar.iniPets();
		        	GlobalVar.miBBDDHelper.GuardarPartida(false);
		        	
		        	
		        	int posicionPanelx = GlobalVar.screenWidth-GlobalVar.widthReferencia-(GlobalVar.widthReferencia/6);
			        // The panel and sprite are rebuilt for the new current pet.
			        panelPetStatus = new PanelPetStatus(posicionPanelx, GlobalVar.widthReferencia/6, context);
			        spritePetB = null;
			        spritePetB = new SpritePetBien(GlobalVar.widthReferencia/2, -GlobalVar.widthReferencia,
	                        SpritePetBien.STAT_FELIZ_PESTANYEA1, 24, context,GlobalVar.pet.personaje);
			        GlobalVar.mochila.resetItemsJuegos = true;
		        	try{
		        		if (canvasViewSonido==null){
		        			canvasViewSonido = new CanvasViewSonido(context);
		        		}
			        }catch (Exception e){
			        	System.out.println("ERR canvVieSondo "+e.toString());
			        }
			        
	    			Toast.makeText(context, getResources().getString(R.string.archivo_CanvasView_hola)+" "+nombreNuevo+"!!", Toast.LENGTH_SHORT).show();
	    			dialog.dismiss();
	    			
	    		}else{
	    			Toast.makeText(context, getResources().getString(R.string.archivo_CanvasView_min3letras), Toast.LENGTH_SHORT).show();
	    		}
	    		
	    		
	    	}
	 
    	}catch (Exception e){
        	// Any failure is only logged, and the dialog stays open.
        	System.out.println("ERRR "+e.toString());
        }
    }

}

/**
 * State for updateFPS: the last frame time, and the sum and count of the frame intervals collected
 * so far.
 */
long mLastTime;
int frameSampleTime;
int frameSamplesCollected;

/**
 * Blink and boredom timers: each holds the time it last fired and its current wait in ms.
 */
int tiempoEsperaAburrido = 10000;
long timerContadorAburrido = 0;
int tiempoEsperaParpadea = 5000;
long timerContadorParpadea = 0;


private void updateFPS() {
	
	// The first call only stores the time; each later call adds one interval to the sample.
	long now = System.currentTimeMillis();

    // Se la differenza di tempo è negativa, il timer dei fps è stato resettato
    if (mLastTime > now) return;

    if (mLastTime != 0) {
        int time = (int)(now - mLastTime);
        frameSampleTime += time;
        frameSamplesCollected++;

        if (frameSamplesCollected == 10) {
        	// Ten intervals summing to 330 ms give 10000 / 330 = 30 fps.
        	fps = 10000 / frameSampleTime;
        	frameSampleTime = 0;
        	frameSamplesCollected = 0;

        }
    }
    mLastTime = now;

    
    try{
    	if (spritePetB!=null){
    		
    		//PARPADEA cada cierto tiempo
    		if (timerContadorParpadea+tiempoEsperaParpadea<System.currentTimeMillis()){
    			timerContadorParpadea = System.currentTimeMillis();
    			
    			if (!spritePetB.AnimacionActiva() && !spritePetB.bocaAbierta){
                	Random r = new Random(System.currentTimeMillis());
                	   	
                	int i = r.nextInt(20);
                	   	
                	if (i % 2 == 0) {
                		spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_PESTANYEA1, false);
                		tiempoEsperaParpadea = 5000+(500*i);
                	}else{
                		spritePetB.preparaSprite(SpritePetBien.STAT_FELIZ_PESTANYEA2, false);
                		tiempoEsperaParpadea = 5000-(500*i);	
                	}        			
                }
    		}
    		
    		// The boredom timer only logs a message every 10 seconds.
    		if (timerContadorAburrido+tiempoEsperaAburrido<System.currentTimeMillis()){
    			timerContadorAburrido = System.currentTimeMillis();
    			System.out.println("meaburro!");
        	}
    	}
    	
    	
	}catch (Exception e){
		System.out.println("ERROR UPDATEFPS: "+e.toString());
	}
	 
}
	///////////////////////////

//get resource ID by variable name

public static int getResId(String variableName, Context c) {
 
    // getIdentifier looks up a drawable by name in this app's package and returns 0 when no such
    // resource exists.
    int drawableResourceId = c.getResources().getIdentifier(variableName, "drawable", c.getPackageName());
 
    return drawableResourceId;
}


/**
 * Called from onDraw when cambia_estilo is set: every screen object and style bitmap is dropped,
 * the new style set is decoded, the background change is queued through CambiarFondo, and any null
 * screen object is rebuilt.
 */
public void cambiarEstilo(){

	try{
			
	    	System.out.println("cambiarEstilo .. estilo: "+GlobalVar.estilo);
	    	
	    	
	    	
	    	panelPetStatus = null;
	    	menuHorizontal = null;
	    	pantallaStatus = null;
	    	pantallaMochila = null;
	    	pantallaTienda = null;
	    	pantallaJuego = null;
	    	
	    	bmBackMenus = null;
	    	bmBackSubMenus = null;
	    	bmBackground = null;
	    	
	    	System.out.println("cambiarEstilo ELIMINA ok");
	    	
	    	bmBackMenus = BitmapFactory.decodeResource(getResources(),
	        		getResId("style"+GlobalVar.estilo+"backclean", context));
	    	
	    	bmBackSubMenus = BitmapFactory.decodeResource(getResources(),
	        		getResId("style"+GlobalVar.estilo+"backmini", context));
	    	
	    	bmBackground = convertToMutable(BitmapFactory.decodeResource(getResources(),
	        		getResId("style"+GlobalVar.estilo+"fondo", context)));
	    	
	    	// CambiarFondo decodes its own copy for display; the background actually shown changes
	    	// on the next frame.
	    	CambiarFondo(getResId("style"+GlobalVar.estilo+"fondo", context));
			
		    // The pet sprite is only recreated for a pet that has hatched.
		    if (GlobalVar.pet.getNivelInt()!=0){
		    	if (spritePetB==null){
		              spritePetB = new SpritePetBien(GlobalVar.widthReferencia/2, -GlobalVar.widthReferencia,
		                      SpritePetBien.STAT_FELIZ_PESTANYEA1, 24, context,GlobalVar.pet.personaje);
		    	}
		    }
		    
		        if (panelPetStatus==null){
		            panelPetStatus = new PanelPetStatus(GlobalVar.screenWidth-GlobalVar.widthReferencia-(GlobalVar.widthReferencia/6), GlobalVar.widthReferencia/6, context);
		        }
		        if (menuHorizontal==null){
		        	// menuHorizontal was set to null above, so the menu is always rebuilt at the
		        	// new style.
		        	preparaMenuHorizontal();
		        }
		        
		        if (pantallaStatus==null){
		            pantallaStatus = new PantallaStatus(GlobalVar.screenWidth/2-bmBackMenus.getWidth()/2, GlobalVar.widthReferencia/2, context);
		        }
		        if (pantallaMochila==null){
		            pantallaMochila = new PantallaMochila(GlobalVar.screenWidth/2-bmBackMenus.getWidth()/2, GlobalVar.widthReferencia/2, context);
		        }
		        if (pantallaTienda==null){
		            pantallaTienda = new PantallaTienda(GlobalVar.screenWidth/2-bmBackMenus.getWidth()/2, GlobalVar.widthReferencia/2, context);
		        }
		        if (pantallaJuego==null){
		            pantallaJuego = new PantallaJuego(GlobalVar.screenWidth/2-bmBackMenus.getWidth()/2, GlobalVar.widthReferencia/2);
		        }
			    
	    	
	    	System.out.println("cambiarEstilo CREA ok");
	    	
	    	System.gc();
		    Runtime.getRuntime().gc();
	    	
		    System.out.println("cambiarEstilo ok");
		    
		}catch (Exception e){
			System.gc();
		    Runtime.getRuntime().gc();
		    System.out.println("ERR disposePantallaInicial: "+e.toString());
		}
	
	
	
}
	

/**
 * Restores the home screen after a game: reloads the menu back images and recreates only the parts
 * that are null, so calling it with everything present changes nothing but the two bitmaps.
 */
public void preparaPantallaInicial(){
	
	try{ 
		
		bmBackMenus = BitmapFactory.decodeResource(getResources(),
        		getResId("style"+GlobalVar.estilo+"backclean", context));
		
		bmBackSubMenus = BitmapFactory.decodeResource(getResources(),
        		getResId("style"+GlobalVar.estilo+"backmini", context));
		
	    // A level-0 pet gets no sprite here, so the home screen keeps calling this method while
	    // the sprite is still null.
	    if (GlobalVar.pet.getNivelInt()!=0){
	        if (spritePetB==null){
	              spritePetB = new SpritePetBien(GlobalVar.widthReferencia/2, -GlobalVar.widthReferencia,
	                      SpritePetBien.STAT_FELIZ_PESTANYEA1, 24, context,GlobalVar.pet.personaje);
	        }
	    }
	    
	        if (panelPetStatus==null){
	            panelPetStatus = new PanelPetStatus(GlobalVar.screenWidth-GlobalVar.widthReferencia-(GlobalVar.widthReferencia/6), GlobalVar.widthReferencia/6, context);
	        }
	        if (menuHorizontal==null){
	        	preparaMenuHorizontal();
	        }
	        
	        if (pantallaStatus==null){
	            pantallaStatus = new PantallaStatus(GlobalVar.screenWidth/2-bmBackMenus.getWidth()/2, GlobalVar.widthReferencia/2, context);
	        }
	        if (pantallaMochila==null){
	            pantallaMochila = new PantallaMochila(GlobalVar.screenWidth/2-bmBackMenus.getWidth()/2, GlobalVar.widthReferencia/2, context);
	        }
	        if (pantallaTienda==null){
	            pantallaTienda = new PantallaTienda(GlobalVar.screenWidth/2-bmBackMenus.getWidth()/2, GlobalVar.widthReferencia/2, context);
	        }
	        if (pantallaJuego==null){
	            pantallaJuego = new PantallaJuego(GlobalVar.screenWidth/2-bmBackMenus.getWidth()/2, GlobalVar.widthReferencia/2);
	        }
	        
		    if (canvasViewSonido==null){
		    	canvasViewSonido = new CanvasViewSonido(context);
		    }
		    
		    System.gc();
		    Runtime.getRuntime().gc();
	}catch (Exception e){
		System.gc();
	    Runtime.getRuntime().gc();
	    System.out.println("ERR preparaPantallaInicial: "+e.toString());
		
	}

	}

/**
 * Runs on entering a game to free the home-screen objects; because the catch only logs, a failure
 * part way through leaves the later fields as they were.
 */
public void disposePantallaInicial(){
	
	try{
		
		
    	panelPetStatus = null;
    	menuHorizontal = null;
    	pantallaStatus = null;
    	pantallaMochila = null;
    	pantallaTienda = null;
    	pantallaJuego = null;
    	
    	// The sprite and sound object are disposed before their references are dropped.
    	spritePetB.dispose();
    	spritePetB = null;
    	
    	canvasViewSonido.dispose();
    	canvasViewSonido = null;
    	
    	bmBackMenus = null;
    	bmBackSubMenus = null;
	    
		System.gc();
	    Runtime.getRuntime().gc();
	    System.out.println("disposePantallaInicial ok");
	}catch (Exception e){
		
		System.gc();
	    Runtime.getRuntime().gc();
	    System.out.println("ERR disposePantallaInicial: "+e.toString());
		
	}
	}

/**
 * Drops the stored game objects so the next game start creates a fresh instance.
 */
void disposeJuegos() {
	System.out.println("disposeJuegos()");        			 
		 GlobalVar.juegoParejas4 = null;
		 GlobalVar.juegoParejas45 = null;
		 GlobalVar.juegoParejas56 = null;
		 GlobalVar.juegoParejas6 = null;
		 GlobalVar.juegoPizarra = null;
		 GlobalVar.juegoMilFrutas = null;
		 GlobalVar.juegoPesca = null;
		 GlobalVar.juegoMaths = null;
		 GlobalVar.juegoAsteroids = null;
		 
		 System.gc();
    	 Runtime.getRuntime().gc();
    	 System.out.println("disposeJuegos() ok");

}

/**
 * Yes sets petEvolving, which starts the flash and the form change on the home screen; No only
 * closes the dialog, and petEvoluciona is already cleared, so the prompt returns only when that
 * flag is set again.
 */
private void dialogEvolucion() {
   
	System.out.println("dialogEvolucion");
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setTitle("Confirm");
	builder.setMessage("Petdroid quiere evolucionar");
	builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			GlobalVar.petEvolving = true;
			dialog.dismiss();
		}
	});
	builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
		 
	    @Override
	    public void onClick(DialogInterface dialog,int which) {
	    	dialog.dismiss();
	    }
	});

	AlertDialog alert = builder.create();
	alert.show();
	
}

private void darItemAtake(String nomatake) {

	
	System.out.println("aprendeATK!");
        			 // A pet with no life left cannot learn an attack from an item.
        			 if (GlobalVar.pet.getPuntosVidaInt()<=0){
         				 Toast.makeText(context, GlobalVar.pet.getNombre()+" "+context.getResources().getString(R.string.mochila_necesitarevivir), Toast.LENGTH_SHORT).show();
         			 }else{
         				 
         				
         				 Ataque atk = GlobalVar.miBBDDHelper.GetAtaqueByName(nomatake);
    	        			// An ID of "-1" means no attack with that name was found, and nothing
    	        			// is learned.
    	        			if (!atk.ID.equals("-1")){
    	        				// The held item is passed along with the attack ID and the
    	        				// context.
    	        				GlobalVar.pet.aprenderAtaquePorItem(atk.ID, context, GlobalVar.itemCogido);
    	        			}
    	        		System.out.println("ATAKEEEEEEEEe"+atk.nombre);
    	        			        				
	        				
         			 }

	
}

/**
 * Static so it can be called from outside; it replaces the menu and sets its y so the menu clears
 * the bottom of the screen.
 */
public static void preparaMenuHorizontal() {
	menuHorizontal = null;
	
	int mhpy = 0;
    
    // An ad banner reserves an extra unit: with screen height 800 and unit 64, y is 570 with ads
    // and 634 without.
    if (GlobalVar.publicidadActiva){
    	
    	mhpy = GlobalVar.screenHeight-(GlobalVar.widthReferencia*3)-(GlobalVar.widthReferencia/2)-(GlobalVar.widthReferencia/10);
    	
    }else{
    	
    	mhpy = GlobalVar.screenHeight-(GlobalVar.widthReferencia*2)-(GlobalVar.widthReferencia/2)-(GlobalVar.widthReferencia/10);
    }
    	// The menu starts a sixth of a unit from the left edge, which is 10 px for a unit of 64.
    	menuHorizontal = new MenuHorizontal(GlobalVar.widthReferencia/6, mhpy, context);
    
		  
}


	////////////////

}
