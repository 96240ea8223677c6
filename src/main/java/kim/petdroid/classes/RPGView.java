/*
 * Draws a scrolling tile map with on-screen controls and a player sprite, and switches to a
 * grass-battle screen on random encounters. The constructor loads the TMX map into one bitmap per
 * layer plus a tileInfo grid of tile tags, and builds the button pad and sprite. onDraw redraws
 * itself continuously: it advances any step in progress, blits the visible window of every layer,
 * then polls the recorded touches. Touch input only records up to two finger positions; isTouch
 * turns a pad press into a direction, and animaMapa scrolls the map offset by a few pixels per
 * tick until one 32-pixel tile is covered. Each finished step may roll an encounter that fills
 * GlobalVar's opponent and changes GlobalVar.rpg_pantalla_actual, which picks what later frames
 * draw.
 */
package kim.petdroid.classes;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.rpg.BatallaHierva;
import kim.petdroid.rpg.Controls;
import kim.petdroid.rpg.Pad;
import kim.petdroid.rpg.RPGSprite;
import kim.petdroid.tmxloader.TMXLoader;
import kim.petdroid.tmxloader.TileMapData;

public class RPGView extends View {
	
	private Bitmap bmBackground;
	private int mapaWidth;
	private int mapaHeight;
	private Rect r = new Rect();
	private long gameTimer = 0;
	private long tiempoAnimacion = 20;
	private int mapaPosX = 0;
	private int mapaPosY = 0;
	/**
	 * Pixels scrolled per tick: 2 normally, 4 while button code 2 is held (see isTouch and the
	 * ACTION_UP branch of onTouchEvent).
	 */
	private int pixelsMovimiento = 2;
	/**
	 * Minimum milliseconds between scroll ticks; at 25 ms and 2 px a 32-px tile takes 16 ticks,
	 * about 400 ms.
	 */
	private long tiempoEspera = 25;
	private long animaMapaTimer = 0;
	/**
	 * True while a one-tile step is in progress; the pad is ignored until animaMapa clears it.
	 */
	private boolean moverMapa = false;
	/**
	 * Pixels covered so far in the current step, kept between 0 and 32 by animaMapa.
	 */
	private int mapaMovido = 0;
	private Controls controles;
	private Pad joyStick;
	BatallaHierva batallaHierva;
	Context context;
	
	/**
	 * Each slot of x, y and isTouch is indexed by pointer id, so only pointer ids 0 and 1 are
	 * tracked.
	 */
	private final int TOUCH_CNT = 2;
	float[] x = new float[TOUCH_CNT];
	float[] y = new float[TOUCH_CNT];
	boolean[] isTouch = new boolean[TOUCH_CNT];
	
	ArrayList<Bitmap> arrayMapes;

	int direccio = RPGSprite.ESTADO_UP;
	RPGSprite SpritePersonaje;
	
	private Activity act;
	TileMapData tileMapData;
	
	TMXLoader tmxLoader;
	
	long mLastTime;    //FPS
    int fps;           //FPS
    int frameSamplesCollected = 0;
    int frameSampleTime = 0; 

    int casillasX;
    int casillasY;
    int spriteX;
    int spriteY;
    /**
     * Tile column and row under the player, used to index tmxLoader.tileInfo[row][col]; changed
     * only when a step reaches 32 px.
     */
    int spriteCasillaX;
    int spriteCasillaY;

	
	@Override
	public void onDraw(Canvas canvas) {
        // Advancing the step before building r makes this frame draw the new offset.
        if(moverMapa) {
        	animaMapa();
        }
        
        
        mapaWidth = GlobalVar.screenHeight;
        mapaHeight = GlobalVar.screenWidth;
        
        
        // The source window has the same size as the destination rect, so each layer is drawn at
        // 1:1 scale, shifted by mapaPosX/mapaPosY.
        r.left = mapaPosX;
        r.right = mapaPosX + mapaWidth;
        r.top = mapaPosY;
        r.bottom = mapaPosY + mapaHeight;
        Rect mapa = new Rect(0, 0, mapaWidth, mapaHeight);
        
        
		// Runs outside the try, so an exception here is not caught by the handler below.
		updateFPS();
		
		try {
			
			if (GlobalVar.rpg_pantalla_actual.equals("mundo")) {
				
				
				///Touch
				isTouch(canvas);
				
				///MAPA
				for (int i = 0; i < arrayMapes.size(); i++) {
				    canvas.drawBitmap(arrayMapes.get(i), r, mapa,  null);
				}
		        
		        
		        if(System.currentTimeMillis() > gameTimer + tiempoAnimacion) {
		        	gameTimer = System.currentTimeMillis();
		        
		        }
		        
		       
		    	canvas.drawText("yeyeyey", GlobalVar.widthReferencia/2, GlobalVar.widthReferencia/2, CanvasView.paintJunebugMidBlack);
		        
		        //dibuja fps
		        canvas.drawText((fps + " fps"), this.getWidth() - 60, this.getHeight() - 40, CanvasView.paintHateComicSansMini);
		        
		        //botones
		        controles.dibujar(canvas);
		        joyStick.dibujar(canvas);
		        
		        SpritePersonaje.dibujar(canvas);
		       
			} else if (GlobalVar.rpg_pantalla_actual.equals("batalla_hierva")) {
				
				batallaHierva.dibujar(canvas);
				
				canvas.drawText("batalla hierva!", GlobalVar.widthReferencia/2, GlobalVar.widthReferencia/2, CanvasView.paintJunebugMidBlack);
				
				
			}

	        //redraw
	        this.invalidate();
	        
		} catch(Exception ex) {
			System.out.println("OnDraw Error: " + ex.toString());
		}

         
	}
	
	
	private void animaMapa() {

		// Ticks are time-based, not per frame: frames arriving within tiempoEspera ms of the last
		// tick move nothing.
		if(System.currentTimeMillis() > animaMapaTimer + tiempoEspera) {
			// Clamps the last increment so a step ends exactly on 32; e.g. at mapaMovido 30 with
			// speed 4, the step becomes 2.
			if(mapaMovido + pixelsMovimiento > 32) {
				pixelsMovimiento = 32 - mapaMovido;
			}
			// Each case checks the neighbouring tile first; a blocked tile ends the step without
			// moving. Case 1 moves the window down (row +1), 2 left (column -1), 3 right (column
			// +1), 4 up (row -1), matching the neighbours comprobarColision checks.
			switch(direccio) {
			case 1:
				if(!comprobarColision()) {
					SpritePersonaje.NextFrame(1);
					mapaMovido += pixelsMovimiento;
					mapaPosY+= pixelsMovimiento;
					if(mapaMovido >= 32) {
						SpritePersonaje.Quieto(1);
						mapaMovido = 0;
						moverMapa = false;
						spriteCasillaY++;
						
						//comprobar hierva
						if(comprobarHierva()) {
							GlobalVar.rpg_pantalla_actual = "batalla_hierva";
						}
					}
				} else {
					moverMapa = false;
				}
				break;
			case 2:
				if(!comprobarColision()) {
					SpritePersonaje.NextFrame(2);
					mapaMovido += pixelsMovimiento;
					mapaPosX-= pixelsMovimiento;
					if(mapaMovido >= 32) {
						SpritePersonaje.Quieto(2);
						mapaMovido = 0;
						moverMapa = false;
						spriteCasillaX--;
						
						//comprobar hierva
						if(comprobarHierva()) {
							GlobalVar.rpg_pantalla_actual = "batalla_hierva";
						}
					}
				} else {
					moverMapa = false;
				}
				break;
			case 3:
				if(!comprobarColision()) {
					SpritePersonaje.NextFrame(3);
					mapaMovido += pixelsMovimiento;
					mapaPosX+= pixelsMovimiento;
					if(mapaMovido >= 32) {
						SpritePersonaje.Quieto(3);
						mapaMovido = 0;
						moverMapa = false;
						spriteCasillaX++;
						
						//comprobar hierva
						if(comprobarHierva()) {
							GlobalVar.rpg_pantalla_actual = "batalla_hierva";
						}
					}
				} else {
					moverMapa = false;
				}
				break;
			case 4:
				if(!comprobarColision()) {
					SpritePersonaje.NextFrame(4);
					mapaMovido += pixelsMovimiento;
					mapaPosY-= pixelsMovimiento;
					if(mapaMovido >= 32) {
						SpritePersonaje.Quieto(4);
						mapaMovido = 0;
						moverMapa = false;
						spriteCasillaY--;
						
						//comprobar hierva
						if(comprobarHierva()) {
							GlobalVar.rpg_pantalla_actual = "batalla_hierva";
						}
					}
				} else {
					moverMapa = false;
				}
				break;
			}
			
			// Reset only when a tick actually ran, so the next tick waits a full tiempoEspera.
			animaMapaTimer = System.currentTimeMillis();
			System.out.println("sprite x: " + spriteCasillaX + "  sprite y: " + spriteCasillaY);
		} //end timer
	}
	
	/**
	 * Looks up the tile next to spriteCasillaX/Y in the direction held in direccio and reports
	 * whether its tag is "colision". Any exception, such as an index past the map edge or a null
	 * tag, falls through to return true, which ends the step in animaMapa.
	 */
	public boolean comprobarColision() {
		try {
			boolean colision = false;
			System.out.println("sprite x: " + spriteCasillaX + "  sprite y: " + spriteCasillaY);
			
			switch(direccio) {
			case 1:
				System.out.println("tile abaj: " + tmxLoader.tileInfo[spriteCasillaY+1][spriteCasillaX]);
				System.out.println("tile abaj: " + spriteCasillaX + " " + (spriteCasillaY+1));
				if(tmxLoader.tileInfo[spriteCasillaY+1][spriteCasillaX].equals("colision")) {
					colision = true;
				}
				break;
			case 2:
				System.out.println("tile izq: " + tmxLoader.tileInfo[spriteCasillaY][spriteCasillaX-1]);
				System.out.println("tile izq: " + (spriteCasillaX-1) + " " + spriteCasillaY);
				if(tmxLoader.tileInfo[spriteCasillaY][spriteCasillaX-1].equals("colision")) {
					colision = true;
				}
				break;
			case 3:
				System.out.println("tile der: " + tmxLoader.tileInfo[spriteCasillaY][spriteCasillaX+1]);
				System.out.println("tile der: " + (spriteCasillaX+1) + " " + spriteCasillaY);
				if(tmxLoader.tileInfo[spriteCasillaY][spriteCasillaX+1].equals("colision")) {
					colision = true;
				}
				break;
			case 4:
				System.out.println("tile arr: " + tmxLoader.tileInfo[spriteCasillaY-1][spriteCasillaX]);
				System.out.println("tile arr: " + spriteCasillaX + " " + (spriteCasillaY-1));
				if(tmxLoader.tileInfo[spriteCasillaY-1][spriteCasillaX].equals("colision")) {
					colision = true;
				}
				break;
			}
			
			return colision;

		} catch(Exception ex) {
			System.out.println("ERROR Colision: " + ex.toString());
		}
		
		// Fuera del mapa tampoco se puede pisar.
		return true;

	}
	
	/**
	 * Called after each completed step; when the current tile is tagged "hierva" it rolls for an
	 * encounter and, on success, builds the opponent in GlobalVar.batalla_pet_contrincante and a
	 * new BatallaHierva. The caller then switches the screen when this returns true.
	 */
	public boolean comprobarHierva() {
		
		boolean hierva = false;
		
		if(tmxLoader.tileInfo[spriteCasillaY][spriteCasillaX].equals("hierva")) {
			System.out.println("pisando hierva!");
			
			Random r = new Random(System.currentTimeMillis());
			// nextInt(99)+1 yields 1 to 99; 33 of those values are multiples of 3, so about one
			// grass step in three starts a battle.
			int randomNumber = r.nextInt(99)+1;
			
			System.out.println("RANDOM BATLE HIERVA: " + randomNumber);
			
			if(randomNumber % 3 == 0) {
				
				Random monster = new Random();
				// Picks one entry of GlobalVar.monsters uniformly; its stats, types, attacks and
				// sex are copied onto the opponent below.
				int num_monster = monster.nextInt(GlobalVar.monsters.size());
				if(num_monster < 0) {
					num_monster = 0;
				}
				
				//BATALLA HIERVA
				//crear pet contrincante
				GlobalVar.batalla_pet_contrincante = new Pet("unknown", "unknown", "unknown", "unknown", "unknown",
						"unknown", "unknown", "unknown", "unknown", "unknown", "unknown", "unknown", "unknown",
						"unknown", "unknown", "unknown", "unknown", "unknown", "unknown", "unknown", "unknown",
						"unknown", "unknown", "unknown", "unknown", "unknown");
				GlobalVar.batalla_pet_contrincante.setMaxVida(GlobalVar.monsters.get(num_monster).puntos_vida);
				GlobalVar.batalla_pet_contrincante.setVida(GlobalVar.monsters.get(num_monster).puntos_vida);
				GlobalVar.batalla_pet_contrincante.setNombre(GlobalVar.monsters.get(num_monster).nombre);
				// The opponent level is always 5, whatever monster was picked.
				GlobalVar.batalla_pet_contrincante.setNivel(5);
				GlobalVar.batalla_pet_contrincante.personaje = GlobalVar.monsters.get(num_monster).nombre;
				
				int rand = 0;
				//random stats
				Random stats = new Random(System.currentTimeMillis());
				rand = stats.nextInt(30)-15;
				// Each stat gets base plus nextInt(30)-15, an offset from -15 to 14; e.g. a base
				// atk of "50" becomes "35" to "64". Stats are parsed with Integer.valueOf, so
				// monster stats must be integer text.
				rand = r.nextInt(30)-15;
				GlobalVar.batalla_pet_contrincante.atk = String.valueOf(Integer.valueOf(GlobalVar.monsters.get(num_monster).atk)+rand);
				rand = r.nextInt(30)-15;
				GlobalVar.batalla_pet_contrincante.atkesp = String.valueOf(Integer.valueOf(GlobalVar.monsters.get(num_monster).atkesp)+rand);
				rand = r.nextInt(30)-15;
				GlobalVar.batalla_pet_contrincante.def = String.valueOf(Integer.valueOf(GlobalVar.monsters.get(num_monster).def)+rand);
				rand = r.nextInt(30)-15;
				GlobalVar.batalla_pet_contrincante.defesp = String.valueOf(Integer.valueOf(GlobalVar.monsters.get(num_monster).defesp)+rand);
				rand = r.nextInt(30)-15;
				GlobalVar.batalla_pet_contrincante.speed = String.valueOf(Integer.valueOf(GlobalVar.monsters.get(num_monster).speed)+rand);
				

				GlobalVar.batalla_pet_contrincante.tipo1 = GlobalVar.monsters.get(num_monster).tipo1;
				GlobalVar.batalla_pet_contrincante.tipo2 = GlobalVar.monsters.get(num_monster).tipo2;
				
				GlobalVar.batalla_pet_contrincante.ataque1 = GlobalVar.monsters.get(num_monster).ataque1;
				GlobalVar.batalla_pet_contrincante.ataque2 = GlobalVar.monsters.get(num_monster).ataque2;
				GlobalVar.batalla_pet_contrincante.ataque3 = GlobalVar.monsters.get(num_monster).ataque3;
				GlobalVar.batalla_pet_contrincante.ataque4 = GlobalVar.monsters.get(num_monster).ataque4;
				GlobalVar.batalla_pet_contrincante.ataque5 = GlobalVar.monsters.get(num_monster).ataque5;
				GlobalVar.batalla_pet_contrincante.ataque6 = GlobalVar.monsters.get(num_monster).ataque6;
						
							
				GlobalVar.batalla_pet_contrincante.sexo = GlobalVar.monsters.get(num_monster).sexo;
									
				// A fresh BatallaHierva is made per encounter, after the opponent is filled in.
				batallaHierva = new BatallaHierva(context, act); //creas un objeto nuevo
				
				hierva = true;

			}
			
		}
			
		return hierva;
	}
	
	public RPGView(Context context, Activity act) {
		super(context);
		
		this.context = context;
		this.act = act;
		
		// Created before the try so the draw loop has a list even if loading throws before
		// createArrayBitmap replaces it.
		arrayMapes = new ArrayList<Bitmap>();

		System.out.println("RPGview");
		bmBackground = BitmapFactory.decodeResource(context.getResources(), 
		        R.drawable.mapabatallasuelo1);
		//inicializar contolles
			
		try {
			// Any exception while loading controls, sprite or map is only printed, leaving later
			// fields unset; onDraw's catch then absorbs the failures.
			controles = new Controls(GlobalVar.screenHeight - 140, GlobalVar.screenWidth - 100, context, 
					                 getBitmapFromAsset(context, "btna.png"), getBitmapFromAsset(context, "btnaPr.png"),
					                 getBitmapFromAsset(context, "btnb.png"), getBitmapFromAsset(context, "btnbPr.png"));
			
			joyStick = new Pad(15, GlobalVar.screenWidth - 150, context, getBitmapFromAsset(context, "btnUp.png"), getBitmapFromAsset(context, "btnUpPr.png"),
					getBitmapFromAsset(context, "btnRight.png"), getBitmapFromAsset(context, "btnRightPr.png"), getBitmapFromAsset(context, "btnLeft.png"), getBitmapFromAsset(context, "btnLeftPr.png"),
					getBitmapFromAsset(context, "btnDown.png"), getBitmapFromAsset(context, "btnDownPr.png"));
					
			
			//Player
			Bitmap bm = getBitmapFromAsset(context, "crystal.png");
			//moviment personatge calced pel tamany del mapa
			casillasX = GlobalVar.screenHeight/32;
			// Grid size and start tile come from the screen in 32-px tiles; e.g.
			// GlobalVar.screenHeight 800 and GlobalVar.screenWidth 480 give 25 by 15 tiles, start
			// tile (12, 7), and sprite pixel position (384, 208).
			casillasY = GlobalVar.screenWidth/32;
			
			spriteCasillaX = casillasX/2;
			spriteCasillaY = casillasY/2;
			
			spriteX = spriteCasillaX*32;
			spriteY = spriteCasillaY*32-16; //-16 per alçada sprite
			SpritePersonaje = new RPGSprite(spriteX, spriteY, bm, 4, 8, 4, 4, RPGSprite.ESTADO_UP);
			
			
			//MAPA
			String FILENAME = "a1m1.tmx";
	        tmxLoader = new TMXLoader();
	    	// readTMX fills tmxLoader.tileInfo as well as returning the map data;
	    	// comprobarColision and comprobarHierva read that grid.
	    	tileMapData = tmxLoader.readTMX(FILENAME, act);
	    	//createArrayBitmap
	    	arrayMapes = tmxLoader.createArrayBitmap(tileMapData, act, 0, tileMapData.layers.size());
	    	
	    	
        
	    	//debug tiles
        	for(int h=0; h<tileMapData.height; h++) {
        		System.out.println("Y: " + h);
        		for(int w=0; w<tileMapData.width; w++) {
        			System.out.println("X: " +w);
        			System.out.println("tileinfo " + h + " " + w + "  " + tmxLoader.tileInfo[h][w]);
        		}

        		System.out.println("endY: " + h);
        	}
	    	
        
		} catch(Exception ex) {
			System.out.println("ERRRRRRR " + ex.toString());
		}
		
		
	}
	
	/**
	 * Polled from onDraw, not from onTouchEvent, so a held finger keeps acting every frame. Slot 0
	 * is checked before slot 1: if finger 0 starts a step, finger 1's pad press is ignored because
	 * moverMapa is already true.
	 */
	private void isTouch(Canvas canvas) {
		
		//pos1
		if (isTouch[0] && GlobalVar.rpg_pantalla_actual.equals("mundo")) {
			
			// Button code 2 raises the speed to 4; it drops back to 2 only when onTouchEvent sees
			// ACTION_UP over that button.
			switch(controles.isTouched((int)x[0], (int)y[0])) {
				case 2:
					pixelsMovimiento = 4;
					break;
			}
			
			// Direction changes are accepted only between steps, so the player always lands on a
			// tile boundary.
			if(!moverMapa) {
				switch(joyStick.isTouched((int) x[0], (int)y[0])) {
					case 1:
						direccio = RPGSprite.ESTADO_UP;
						moverMapa = true;
						break;
					case 2:
						direccio = RPGSprite.ESTADO_RIGHT;
						moverMapa = true;
						break;
					case 3:
						direccio = RPGSprite.ESTADO_DOWN;
						moverMapa = true;
						break;
					case 4:
						direccio = RPGSprite.ESTADO_LEFT;
						moverMapa = true;
						break;
				}
			}
 
		} 
		//pos2
		if (isTouch[1] && GlobalVar.rpg_pantalla_actual.equals("mundo")) {
			
			switch(controles.isTouched((int)x[1], (int)y[1])) {
				case 2:
					pixelsMovimiento = 4;
					break;
			}
			
			if(!moverMapa) {
				switch(joyStick.isTouched((int) x[1], (int)y[1])) {
					case 1:
						direccio = RPGSprite.ESTADO_UP;
						moverMapa = true;
						break;
					case 2:
						direccio = RPGSprite.ESTADO_RIGHT;
						moverMapa = true;
						break;
					case 3:
						direccio = RPGSprite.ESTADO_DOWN;
						moverMapa = true;
						break;
					case 4:
						direccio = RPGSprite.ESTADO_LEFT;
						moverMapa = true;
						break;
				}
			}
			
		} 
		
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
	 	int action = motionEvent.getAction();
		// Reads the action's pointer index from the action bits; for ACTION_DOWN and ACTION_MOVE
		// it is 0.
		int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK)
				>> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int pointerId = motionEvent.getPointerId(pointerIndex);

		int maskedAction = action & MotionEvent.ACTION_MASK;
		int pointCnt = motionEvent.getPointerCount();

		// Events with more than two pointers, or with an action index or pointer id of 2 or
		// higher, are ignored, and so are fingers with such ids: ids are slots of two-slot arrays.
		if (pointCnt > TOUCH_CNT || pointerIndex > TOUCH_CNT - 1 || pointerId > TOUCH_CNT - 1) {
			return true;
		}
		// Every tracked finger's position is refreshed on each event, not just the one named by
		// the action.
		for (int i = 0; i < pointCnt; i++) {
			int pid = motionEvent.getPointerId(i);
			if (pid > TOUCH_CNT - 1) continue;
			x[pid] = (int) motionEvent.getX(i);
			y[pid] = (int) motionEvent.getY(i);

		}

		switch (maskedAction) {

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			isTouch[pointerId] = true;
			break;
		// A move event carries index 0, so only the slot of the pointer at index 0 is marked here.
		case MotionEvent.ACTION_MOVE:
			isTouch[pointerId] = true;
			break;
		// ACTION_UP is the last finger leaving: button and pad releases are tested at both stored
		// positions, since either slot may hold the finger that let go.
		case MotionEvent.ACTION_UP:
			isTouch[pointerId] = false;
			
			//suelte boton control RPG patalla mundo
			if (GlobalVar.rpg_pantalla_actual.equals("mundo")) {
				//control botones
				for(int i=0; i<TOUCH_CNT; i++) {
					
					switch(controles.isTouchedUp((int)x[i], (int)y[i])) {
						case 2:
							System.out.println("Boton B UP " + i);
							pixelsMovimiento = 2;
							break;
					}
					
					//control joyStick
					joyStick.isTouchedUp((int)x[i], (int)y[i]);
				}
					
			}
			break;
			
		// ACTION_POINTER_UP, ACTION_CANCEL and any other action clear the slot of the pointer at
		// the action's index.
		default:
			isTouch[pointerId] = false;
		break;

		}

		return true;
	}

	
	/**
	 * Averages over ten frames: fps = 10000 / total ms of ten frame gaps; e.g. ten gaps totalling
	 * 400 ms give 25. A clock that goes backwards makes the call return early, recording no
	 * sample.
	 */
	private void updateFPS() {
        long now = System.currentTimeMillis();
        if (mLastTime > now) return;
        if (mLastTime != 0) {
            int time = (int) (now - mLastTime);
            frameSampleTime += time;
            frameSamplesCollected++;
            if (frameSamplesCollected == 10) 
            {
                fps = 10000 / frameSampleTime;
                  frameSampleTime=0; 
                  frameSamplesCollected=0;
            }
        }
        mLastTime = now;
  }
	
	/**
	 * Returns null when the asset cannot be opened; callers pass that null on to the control and
	 * sprite constructors.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String strName) {
		
		 AssetManager assetManager = context.getAssets();
		 InputStream istr = null;
		 Bitmap bitmap = null;
			try {
			    istr = assetManager.open(strName);
			    bitmap = BitmapFactory.decodeStream(istr);
			} catch (IOException e) {
			    // Error loading file from assets
			}
			return bitmap;
	    }

	
}
