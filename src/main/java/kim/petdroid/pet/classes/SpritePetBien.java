/*
 * Drives the pet's on-screen animation from a grid sprite sheet chosen by status, character and
 * the global pet's life and happiness, and plays a matching clip through SpritePetSonido.
 * preparaSprite loads the sheet, sets the grid and anchors the vertical position. Update then
 * walks the grid row by row on a timer, stops after the last cell, and for some statuses chains
 * into another sheet through preparaSprite. dibujar draws the current cell, isTouched tests its
 * lower half, and dispose releases the bitmap. The constructor already reads GlobalVar.pet and the
 * screen values through preparaSprite.
 */
package kim.petdroid.pet.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import kim.petdroid.GlobalVar;

public class SpritePetBien{

    public String estado = "standby";
	
    private Rect spriteRectangle = new Rect();
	/**
	 * Set only when a blink or anger sheet is loaded: 0 when happiness is at least half its
	 * maximum, 2 when it is below a third, and 1 in between.
	 */
	public int tristeza=0;
	boolean stop = false;
//Coordinates
    public boolean bocaAbierta=false;
    private int xPos;
    private int yPos;
    /**
     * Grid of the loaded sheet. The cell size is the sheet size divided by these two values.
     */
    private int columnas;
    private int filas;
        
 //Físicas sprite
    private Bitmap bmSprite;
    
    private int height;
    
    private int width;
    private Context ctx;
    /**
     * Character whose sheet is loaded. preparaSprite compares it with GlobalVar.pet.personaje, so
     * a change of character forces a reload.
     */
    public String actual_pet;
 //Control de tiempos
    private long frameTimer;
    /**
     * Milliseconds between cell steps, 1000 / fpss, and 0 when fpss is 0.
     */
    private int fps;
    
 //Control de fotogramas
    private int currentFrame;
    private int currentCol;
    private int currentRow;
	private int numFrames;
	public int currentStat;
	/**
	 * Status of the last sheet load. Starting it at -1 keeps the first preparaSprite call off the
	 * reuse path, since no status equals -1.
	 */
	public int lastStat;
	public static int STAT_FELIZ_MUERTO =1;
	public static int STAT_FELIZ_PESTANYEA1 = 2;
	public static int STAT_FELIZ_PESTANYEA2 = 3;
	public static int STAT_FELIZ_ABREBOCA = 4;
	public static int STAT_FELIZ_COME = 5;
	public static int STAT_FELIZ_OHYEAH = 6;
	public static int STAT_FELIZ_WII = 7;
	public static int STAT_FELIZ_ENFADA = 8;
	public static int STAT_NORMAL_PESTANYEA1 = 9;
	public static int STAT_TRISTE_PESTANYEA1 = 10;
	private SpritePetSonido sonidoFX;
	

	/* x es la coordenada izquierda de la imagen; la y se recalcula
     * a partir del alto de la pantalla al preparar el sprite.
     * status es la animación inicial*/
    
    public SpritePetBien(int x, int y,int status,int fpss,Context ctx,String pet) {
    	System.out.println("New SpritPetBien!");
        this.ctx = ctx;
        this.actual_pet = pet;
    	// Each sprite builds its own sound helper, which loads its clips here.
    	sonidoFX = new SpritePetSonido(ctx);

        xPos = x;
        // preparaSprite replaces this y with a position computed from the screen height.
        yPos = y;
        if (fpss!=0)
            fps= 1000 / fpss;
        
        System.out.println("1");
        System.out.println("2");
        System.out.println("3");
        System.out.println("4");
        System.out.println("5");
        System.out.println("6");
        System.out.println("7");

        
        lastStat = -1;
        preparaSprite(status,false);
       }
    
    public boolean AnimacionActiva() {
    	return !stop;
    }
    /**
     * Restarts playback at cell (0,0) and clears stop before choosing a sheet. With force false
     * and the same status and character as the last load, the bitmap is kept and only the status
     * sound replays, so a repeated call restarts the animation without decoding again.
     */
    public void preparaSprite(int status,boolean force) {
		stop = false;
		// Zeroing the timer lets the next Update advance at once for any gameTime above fps.
		frameTimer = 0;
		currentStat = status;
		currentCol = 0;
		currentRow = 0;
		
	    // A pet at or below 0 life always shows the one-cell death sheet, overriding the requested
	    // status. This branch leaves lastStat and actual_pet as they were.
	    if (GlobalVar.pet.getPuntosVidaInt()<=0) {
	    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprmuerto"+GlobalVar.pet.personaje.toLowerCase(),ctx));
		    columnas=1;
	    	filas=1;
    	    height = bmSprite.getHeight()/filas;
    	    width = bmSprite.getWidth()/columnas;
	    	currentStat = STAT_FELIZ_MUERTO;
	    	
	    	// Anchors the sprite 3.5 reference widths above the bottom of the screen. With
	    	// screenHeight 800, height 200 and widthReferencia 40: 800 - 200 - 120 - 20 = 460.
	    	yPos = GlobalVar.screenHeight - height - (GlobalVar.widthReferencia*3)-(GlobalVar.widthReferencia/2);
	    	System.gc(); // Garbage Collector
	    	Runtime.getRuntime().gc();
	    } else {

	    	// Reuse path: no decode, and height and width keep the values of the last load.
	    	if ((lastStat == currentStat) && (!force) && (actual_pet.equals(GlobalVar.pet.personaje))) {
	    		
	    		if (lastStat == currentStat) {
		    		if (currentStat == STAT_FELIZ_ABREBOCA)
		    			sonidoFX.playSound(1.0f, SpritePetSonido.SOUND_ABREBOCA);
		    		else if (currentStat == STAT_FELIZ_COME)
		    			sonidoFX.playSound(1.0f, SpritePetSonido.SOUND_MASTICA);
		    		else if (currentStat == STAT_FELIZ_OHYEAH)
		    			sonidoFX.playSound(1.0f, SpritePetSonido.SOUND_OHYEAH);
		    		else if (currentStat == STAT_FELIZ_PESTANYEA1)
		    			;// sin sonido
		    		else if (currentStat == STAT_FELIZ_PESTANYEA2)
		    			;// sin sonido
		    		else if (currentStat == STAT_FELIZ_WII)
		    			sonidoFX.playSound(1.0f, SpritePetSonido.SOUND_WII);
	    			else if (currentStat == STAT_FELIZ_ENFADA)
	    				sonidoFX.playSound(1.0f, SpritePetSonido.SOUND_ENFADA);
	    			
	    		}
	    	} else {	
    	    // Each status has its own resource prefix, joined to the lower-cased character name,
    	    // and its own grid. A 700x400 ABREBOCA sheet over 7x2 gives 100x200 cells.
    	    if (currentStat == STAT_FELIZ_ABREBOCA) {
    	    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprabre"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    	    	sonidoFX.playSound(1.0f, SpritePetSonido.SOUND_ABREBOCA);
    		    columnas=7;
    	    	filas=2;
        	    height = bmSprite.getHeight()/filas;
        	    width = bmSprite.getWidth()/columnas;
    	    } else if (currentStat == STAT_FELIZ_COME) {
    	    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprcome"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    	    	sonidoFX.playSound(1.0f, SpritePetSonido.SOUND_MASTICA);
    		    columnas=10;
    	    	filas=4;
        	    height = bmSprite.getHeight()/filas;
        	    width = bmSprite.getWidth()/columnas;
    	    } else if (currentStat == STAT_FELIZ_OHYEAH) {
    	    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprohyeah"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    	    	sonidoFX.playSound(1.0f, SpritePetSonido.SOUND_OHYEAH);
    		    columnas=10;
    	    	filas=4;
        	    height = bmSprite.getHeight()/filas;
        	    width = bmSprite.getWidth()/columnas;
    	    } else if (currentStat == STAT_FELIZ_PESTANYEA1) {
    		    // Integer thresholds pick the variant. With a maximum of 90, happiness of 45 or
    		    // more loads the fel sheet, under 30 the tri sheet, and 30 to 44 the nor sheet.
    		    if (GlobalVar.pet.getMaxPuntosFelizidadInt()/2<=GlobalVar.pet.getPuntosFelizidadInt()) {
    		    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprpesufel"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    		    	tristeza=0;
    		    	System.out.println("cambiartristeza1");
    		    } else if (GlobalVar.pet.getMaxPuntosFelizidadInt()/3>GlobalVar.pet.getPuntosFelizidadInt()) {
    		    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprpesutri"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    		    	tristeza=2;
    		    	System.out.println("cambiartristeza2");
    		    }else if (GlobalVar.pet.getMaxPuntosFelizidadInt()/2>GlobalVar.pet.getPuntosFelizidadInt()) {
    		    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprpesunor"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    		    	tristeza=1;
    		    	System.out.println("cambiartristeza3");
    		    }
    		    columnas=4;
    	    	filas=3;
        	    height = bmSprite.getHeight()/filas;
        	    width = bmSprite.getWidth()/columnas;
    	    } else if (currentStat == STAT_FELIZ_PESTANYEA2) {
    		    // Uses the same thresholds as the first blink, applied to the second blink's
    		    // sheets.
    		    if (GlobalVar.pet.getMaxPuntosFelizidadInt()/2<=GlobalVar.pet.getPuntosFelizidadInt()) {
    		    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprpesdfel"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    		    	tristeza=0;
    		    	System.out.println("cambiartristeza1");
    		    } else if (GlobalVar.pet.getMaxPuntosFelizidadInt()/3>GlobalVar.pet.getPuntosFelizidadInt()) {
    		    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprpesdtri"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    		    	tristeza=2;
    		    	System.out.println("cambiartristeza2");
    		    }else if (GlobalVar.pet.getMaxPuntosFelizidadInt()/2>GlobalVar.pet.getPuntosFelizidadInt()) {
    		    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprpesdnor"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    		    	tristeza=1;
    		    	System.out.println("cambiartristeza3");
    		    }
    		    columnas=7;
    	    	filas=2;
        	    height = bmSprite.getHeight()/filas;
        	    width = bmSprite.getWidth()/columnas;
    	    } else if (currentStat == STAT_FELIZ_WII) {
    	    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprwii"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    	    	sonidoFX.playSound(1.0f, SpritePetSonido.SOUND_WII);
    		    columnas=6;
    	    	filas=4;
        	    height = bmSprite.getHeight()/filas;
        	    width = bmSprite.getWidth()/columnas;
    	    }	else if (currentStat == STAT_FELIZ_ENFADA) {
    		    // Uses the same happiness thresholds. The anger clip plays whichever variant is
    		    // chosen.
    		    if (GlobalVar.pet.getMaxPuntosFelizidadInt()/2<=GlobalVar.pet.getPuntosFelizidadInt()) {
    		    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprenffel"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    		    	tristeza=0;
    		    	System.out.println("cambiartristeza1");
    		    } else if (GlobalVar.pet.getMaxPuntosFelizidadInt()/3>GlobalVar.pet.getPuntosFelizidadInt()) {
    		    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprenftri"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    		    	tristeza=2;
    		    	System.out.println("cambiartristeza2");
    		    }else if (GlobalVar.pet.getMaxPuntosFelizidadInt()/2>GlobalVar.pet.getPuntosFelizidadInt()) {
    		    	bmSprite = BitmapFactory.decodeResource(ctx.getResources(),getResId("sprenfnor"+GlobalVar.pet.personaje.toLowerCase(),ctx));
    		    	tristeza=1;
    		    	System.out.println("cambiartristeza3");
    		    }
    	    	sonidoFX.playSound(1.0f, SpritePetSonido.SOUND_ENFADA);

    		    columnas=8;
    	    	filas=4;
        	    height = bmSprite.getHeight()/filas;
        	    width = bmSprite.getWidth()/columnas;
    	    }
        	// Recorded only after a load, so the next call with this status and character takes
        	// the reuse path. A status with no branch still records lastStat and keeps the
        	// previous sheet and grid.
        	lastStat = currentStat;
        	actual_pet = GlobalVar.pet.personaje;
            

	    	}
	    	// Recomputed on both the load and the reuse path, because height depends on the sheet
	    	// in use.
	    	yPos = GlobalVar.screenHeight - height - (GlobalVar.widthReferencia*3)-(GlobalVar.widthReferencia/2);
	    	
	    	System.gc(); // Garbage Collector
	    	Runtime.getRuntime().gc();
	        
	    }
		
        
	}
	
	/**
	 * Drops the sound helper and frees bmSprite's pixels. Any exception here is printed rather
	 * than thrown.
	 */
	public void dispose() {
		try {
	    //sprite dispose
    		sonidoFX = null;
    		bmSprite.recycle();
    	  	System.gc(); // Garbage Collector
    	  	Runtime.getRuntime().gc();

		} catch (Exception e) {
	  		System.out.println("ERROR DISPOSE SPRITE: " + e.toString());
	  	}

		
	}

   //Dibuja la imagen
   public void dibujar(Canvas canvas) {
	   
	   // Copies the cell chosen by the last Update into a same-sized rectangle at xPos, yPos. A
	   // failure is printed and that draw is skipped.
	   try {
	      Rect dest = new Rect(getXPos(), getYPos(), getXPos() + width, getYPos() + height);
	      canvas.drawBitmap(bmSprite, spriteRectangle, dest, null);
	   }
	   catch(Exception e) {System.out.println("ERROR SriteOk.dibujar() " + e.toString());}
    }
        
 
  
  //Actualiza
  public void Update(long gameTime) {
      try {
	           // Advances at most one cell per call, and only once gameTime is more than fps past
	           // the last step. With fpss 20, a step needs more than 50 ms.
	           if(gameTime>frameTimer + fps) {
	               frameTimer = gameTime;
	               if (!stop) {
	            	   // Walks the grid row by row. With 4 columns and 3 rows, the twelfth step
	            	   // leaves row 2 and ends the walk.
	            	   currentCol++;
		               if (currentCol >= columnas) {
		            	   currentRow++;
		            	   currentCol = 0;
			               if (currentRow >= filas) {
			            	   // After the last cell the animation stops on cell (0,0), unless the
			            	   // status branches below move it.
			            	   stop = true;
			            	   currentRow=0;
				               if (currentStat == STAT_FELIZ_ABREBOCA) {
				            	   // se queda en el fotograma con la boca abierta
				            	   bocaAbierta=true;
				            	   // ABREBOCA instead rests on column 5 of row 1.
				            	   currentCol=5;
				            	   currentRow=1;
				               }
				               else if (currentStat == STAT_FELIZ_COME) {
				            	   // COME and OHYEAH chain into the first blink. preparaSprite
				            	   // clears stop and resets the counters, so the animation carries
				            	   // on with the new sheet.
				            	   preparaSprite(STAT_FELIZ_PESTANYEA1,false);
			            	   }
				               else if (currentStat == STAT_FELIZ_OHYEAH) {
				            	   preparaSprite(STAT_FELIZ_PESTANYEA1,false);
			            	   } else 
			            		   bocaAbierta=false;
						}
	            	   }
	            }
	        }
	      
	      
	      // Rebuilt on every call, including right after a chain, from the current counters and
	      // cell size. Width 100, height 200, column 3 and row 1 give left 300, right 400, top 200
	      // and bottom 400.
	      spriteRectangle.left = currentCol * width;
	      spriteRectangle.right = spriteRectangle.left + width;
	      spriteRectangle.top = currentRow * height;
	      spriteRectangle.bottom = spriteRectangle.top + height;
	     }
	     catch(Exception e) {System.out.println("ERROR SriteOk.update() " + e.toString());}
	    }
  

  public boolean isTouched(int x, int y) {
      // Only the lower half of the cell counts as a hit. With yPos 460 and height 200, y must be
      // from 560 to 599. Both x edges are included.
      return (x>= xPos && x<=(xPos + width)) && (y>=(yPos+(height/2)) && y<(yPos + height));
  }
  
  //Métodos de acceso
  public int getXPos() {
      return xPos;
  }

  public int getYPos() {
      return yPos;
  }  
  
    
  /**
   * Looks up a drawable by name in the app's package. Resources.getIdentifier returns 0 when no
   * drawable matches.
   */
  public static int getResId(String variableName, Context context) {       
      final int drawableResourceId = context.getResources().getIdentifier(variableName,"drawable", context.getPackageName());            
      return drawableResourceId;
  }
  
}
