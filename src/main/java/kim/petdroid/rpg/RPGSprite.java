/*
 * Animates one cell of a sprite sheet: the bitmap is split into a grid of filas rows and columnas
 * columns, the row picks the facing direction and the column picks the frame. NextFrame cycles the
 * frames at the set rate, and Quieto shows the first frame of a row. Update only plays an
 * "explota" sequence. dibujar copies the selected cell to the sprite's screen position.
 */
package kim.petdroid.rpg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class RPGSprite {
	
	/**
	 * Direction values are 1-based sheet row numbers, so ESTADO_UP selects the fourth row.
	 */
	public static int ESTADO_UP=4;
	public static int ESTADO_RIGHT=1;
	public static int ESTADO_DOWN=2;
	public static int ESTADO_LEFT=3;
	
    private Bitmap bitmap;
    private Rect spriteRectangle = new Rect();
    private int width; //ANCHO DE un frame
    private int height;
    public int xPos;
    public int yPos;
    private int fps;
    private int numFrames;
    private int currentFrame;
    private long frameTimer;
    public String estado="standby";
    boolean stop=false;
    public int direccion;
    
    public RPGSprite(int xPos, int yPos, Bitmap bitmap,int numFrames, int fps, int filas, int columnas, int fila ){
        System.out.println("New Sprite!");
        direccion=fila;
        currentFrame = 0;
        frameTimer = 0;
        this.xPos=xPos;
        this.yPos=yPos;
        this.numFrames=numFrames;
        // fps becomes milliseconds per frame by integer division, so 30 gives 33 ms; with 0 it
        // stays 0 and the frame changes on any call once the clock has passed frameTimer.
        this.bitmap=bitmap;
        //valor fps en ms:
        if(fps!=0)this.fps=1000/fps;
        // The cell size is the bitmap divided by the grid: a 128×192 sheet with 4 rows and 4
        // columns gives 32×48 cells.
        height=(bitmap.getHeight()/filas);
        width=(bitmap.getWidth()/columnas);
        System.out.println("heightSprite: "+height+"width sprite: "+width);
        //setear parámetros por defecto:
        spriteRectangle.left=(currentFrame*width);
        spriteRectangle.right=spriteRectangle.left+width;
        // Rows count from 1, so on that sheet fila 2 spans y 48 to 96, and fila 0 would give a
        // negative top.
        spriteRectangle.top=(height*fila)-height;
        spriteRectangle.bottom=height*fila;

    }
    /**
     * Dibuja en la posición del sprite sobre el canvas
     * @param canvas
     */
    public void dibujar(Canvas canvas){
        //Adecuar el rectangulo a la posición del sprite
        Rect dest = new Rect(getXPos(),getYPos(),getXPos() + width,getYPos() + height);
        canvas.drawBitmap(bitmap,spriteRectangle,dest,null);
    }
    public void NextFrame(int direccion){
        // The direction and the frame change only after a full frame interval, so calls in between
        // leave the cell as it is.
        if(System.currentTimeMillis() > frameTimer + fps){
         	this.direccion=direccion;
            frameTimer=System.currentTimeMillis();
            currentFrame++;
            // After the last column the frame wraps back to column 0.
            if(currentFrame>=numFrames){currentFrame=0;}
            //influyendo la fila seleccionada: 
            spriteRectangle.left=(currentFrame*width);
            spriteRectangle.right=spriteRectangle.left+width;
            spriteRectangle.top=(height*direccion)-height;
            spriteRectangle.bottom=height*direccion;
        }
		
    }
    public void Quieto(int direccion){
     	this.direccion=direccion;
        currentFrame=0;

        //influyendo la fila seleccionada: 
        spriteRectangle.left=(currentFrame*width);
        spriteRectangle.right=spriteRectangle.left+width;
        spriteRectangle.top=(height*direccion)-height;
        spriteRectangle.bottom=height*direccion;
		
    }
    public void Update (long gameTime){
        // Update takes the time from the caller rather than the system clock, and it changes only
        // the column, keeping the current row.
        if (gameTime > frameTimer + fps){
            frameTimer = gameTime;
            if(stop==false&&estado.equals("explota")){
                currentFrame++;
                // When the sequence ends the sprite returns to "standby" and stops animating until
                // estado is set to "explota" again.
                if(currentFrame>=numFrames){
                	currentFrame=0;
                	estado="standby";
                }
                spriteRectangle.left=(currentFrame*width);
                spriteRectangle.right=spriteRectangle.left+width;
            }

        }
    }
    /**
     * Devuelve true o false si sobre el objeto se ha pulsado
     * @param x
     * @param y
     * @return
     */
    public boolean isTouched(int x, int y){
    	// The hit test is half-open: the left and top edges count, but points at xPos+width or
    	// yPos+height do not.
    	if((x>=xPos&&y>=yPos)&&(x<xPos+width&&y<yPos+height))return true;
    	return false;
    }
    
    
        public int getXPos() {
        return xPos;
    }

    public int getYPos() {
        return yPos;
    }
	
}
