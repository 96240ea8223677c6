package kim.petdroid.juegos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;

/**
 * Sprite sheet of seven frames of equal width laid side by side; the ESTADO values are frame
 * indexes.
 */
public class SkierSprite
{
    private int xPos;
    private int yPos;
    private Bitmap bitmap;			//the animation sequence
    private Rect spriteRectangle;	//the rect for the current frame to display
    private int fps;				//how fast to switch frames
    private long frameTimer;		//total elapsed respective frame rate
    private int numFrames;			//how many frames in the sprite sheet
    public int currentFrame;			//the current frame in the display
    public String estado = "standby";
    public int height;
    public int width;
    
	public static int ESTADO_DRETA1 = 1;
	public static int ESTADO_DRETA2 = 2;
	public static int ESTADO_ESQ1 = 3;
	public static int ESTADO_ESQ2 = 4;
	public static int ESTADO_BAIXANT = 0;
	public static int ESTADO_NIEVE = 6;
	public static int ESTADO_FAIL = 5;
    
	boolean stop = false;
    
    /**
     * 
     * @param x posicion x de la esquina superior izquierda
     * @param y posicion y de la esquina superior izquierda
     * @param fpss frames per second
     */
    public SkierSprite(int x, int y, int fpss) {
    	System.out.println("New Sprite!");
        spriteRectangle = new Rect();
        frameTimer = 0;
        xPos = x;
        yPos = y;
        numFrames = 7;
        currentFrame = 0;
    	//cargamos el recurso de la imagen
    	bitmap = BitmapFactory.decodeResource(CanvasView.context.getResources(), R.drawable.skiersprite);
    	
        if (fpss != 0) {
        	// Frame period in ms, for example 24 fps gives 41; with 0 fps it stays 0 and Update
        	// advances every call.
        	fps = 1000 / fpss;
            
        }
        //dividimos la anchura de la imagen entre el numero de frames...
        height = bitmap.getHeight();
        // Integer division drops any leftover pixels when the sheet width is not a multiple of 7.
        width = bitmap.getWidth()/numFrames;
		System.out.println("heightSprite: "+height+ "width sprite: " + width);
        spriteRectangle.left = currentFrame * width;
        spriteRectangle.right = spriteRectangle.left + width;
        spriteRectangle.top = 0;
        spriteRectangle.bottom = height;

    }
    
    public void dibujar(Canvas canvas, int x) {
   		Rect dest = new Rect(x, getYPos(), width + x,
    getYPos() + height);
		    	
    	canvas.drawBitmap(bitmap, spriteRectangle, dest, null);
	}
        
    /**
     * Pone un frame comunicado desde fuera
     */
    public void PonFrame(int frame){
         currentFrame = frame;
        
         // The frame is not range checked; values outside 0 to 6 select a rectangle outside the
         // bitmap.
         spriteRectangle.left = width * frame;
         spriteRectangle.right = spriteRectangle.left + width;
         spriteRectangle.top = 0;
         spriteRectangle.bottom = height;
    }
    
    /**
     * Coge el siguiente frame del sprite.
     */
    public void NextFrame(){

    	 currentFrame++;        
         if(currentFrame >= numFrames){        
        	 currentFrame = 0;
         }
         spriteRectangle.left = currentFrame * width;
         spriteRectangle.right = spriteRectangle.left + width;
         spriteRectangle.top = 0;
         spriteRectangle.bottom = height;
    }
    public void NextFrameNoLoop(){

    	// Stops at the last frame of the sheet.
    	if(currentFrame < numFrames - 1){
            currentFrame++;  
            spriteRectangle.left = currentFrame * width;
            spriteRectangle.right = spriteRectangle.left + width;
            spriteRectangle.top = 0;
            spriteRectangle.bottom = height;
         }
    }
    
    public void Update(long gameTime) {
        if (gameTime > frameTimer + fps) {
            frameTimer = gameTime;
 
            //incrementamos un frame
            
            if(!stop){
            	// Only the "explota" state animates; it plays once and then returns to standby on
            	// frame 0.
            	if(estado.equals("explota")) {         	
                	currentFrame++;

                	if (currentFrame >= numFrames){
                		currentFrame = 0;
                		estado = "standby";
                	}
                }
            }
        }
        //calculamos el rectangulo a saltar
        spriteRectangle.left = currentFrame * width;
        spriteRectangle.right = spriteRectangle.left + width;
        spriteRectangle.top = 0;
        spriteRectangle.bottom = height;
    }

   	public boolean isTouched(int x, int y) {
		if (x < xPos || x > xPos+width) return false;
		if (y < yPos || y >= yPos + height) return false;
		return true;
	}
    
    public int getXPos() {		
		return xPos;
	}
    
    public int getYPos() {		
		return yPos;
	}
}
