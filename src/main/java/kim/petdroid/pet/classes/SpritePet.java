/*
 * Animates a one-row sprite strip cut into numFrames equal-width slices, where spriteRectangle
 * marks the slice that dibujar copies onto the canvas at xPos, yPos. NextFrame wraps back to slice
 * 0 and NextFrameNoLoop holds on the last slice. Update steps on a timer only while estado is
 * "explota", then sets estado back to "standby".
 */
package kim.petdroid.pet.classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class SpritePet{
    /**
     * Update runs the animation only while this equals "explota", and sets it back to "standby"
     * once the last frame has passed.
     */
    public String estado = "standby";
	
    private Rect spriteRectangle = new Rect();
	boolean stop = false;
//Coordinates
    private int xPos;
    private int yPos;
        
 //Físicas sprite
    private Bitmap bitmap;
    
    private int height;
    
    private int width;
    
 //Control de tiempos
    private long frameTimer;
    /**
     * Frame interval in milliseconds, 1000 / fpss, so fpss 10 gives 100. It stays 0 when fpss is
     * 0, and then any gameTime above frameTimer allows a step.
     */
    private int fps;
    
 //Control de fotogramas
    private int currentFrame;
    private int numFrames;

    /* x y define la esquina superior izquierda de la imagen
     * num_frames es el número de imagenes de que consta 
     * la tira horizontal del bitmap*/
    
    public SpritePet(int x, int y, Bitmap bitmp, int num_frames, int fpss) {
    	System.out.println("New Sprite!");
        frameTimer = 0;
        xPos = x;
        yPos = y;
        numFrames = num_frames;
        currentFrame = 0;
        bitmap = bitmp;
        
        if (fpss!=0)
            fps = 1000 / fpss;
        
        height = bitmap.getHeight();
        // Slice width, so num_frames must be nonzero. A 480-pixel strip with 4 frames gives 120,
        // and frame 2 then covers source columns 240 to 360.
        width = bitmap.getWidth()/numFrames;
        
        System.out.println("heightSprite: " + height +
        		"width sprite: " + width);
        
        spriteRectangle.left = currentFrame * width;
        spriteRectangle.right = spriteRectangle.left + width;
        spriteRectangle.top = 0;
        spriteRectangle.bottom = height;
       }
    
   //Dibuja la imagen
   public void dibujar(Canvas canvas) {
      Rect dest = new Rect(getXPos(), getYPos(), getXPos() + width, getYPos() + height);
      canvas.drawBitmap(bitmap, spriteRectangle, dest, null);
       }
        
   public void NextFrame() {
      currentFrame++;
      
      if (currentFrame >= numFrames) 
            currentFrame = 0;
     
      spriteRectangle.left = currentFrame * width;
      spriteRectangle.right = spriteRectangle.left + width;
      spriteRectangle.top = 0;
      spriteRectangle.bottom = height;
    }
  
  public void NextFrameNoLoop() {
          // Stops at the last frame of the strip.
          if (currentFrame < numFrames - 1) {
                  currentFrame++;
                  spriteRectangle.left = currentFrame * width;
                  spriteRectangle.right = spriteRectangle.left + width;
                  spriteRectangle.top = 0;
                  spriteRectangle.bottom = height;
          }
  }
  
  //Actualiza
  public void Update(long gameTime) {
      if(gameTime>frameTimer + fps) {
          frameTimer = gameTime;
          if (!stop)
	          if (estado.equals("explota")) {
	              currentFrame++;
	              // Passing the last frame restarts at 0 and leaves the "explota" state, which
	              // ends the animation.
	              if (currentFrame>=numFrames) {currentFrame=0;estado="standby";}
	          }
      }
      // The rectangle is rebuilt on every call, even when no step was due.
      spriteRectangle.left = currentFrame * width;
      spriteRectangle.right = spriteRectangle.left + width;
      spriteRectangle.top = 0;
      spriteRectangle.bottom = height;
  }

  public boolean isTouched(int x, int y) {
          // Both the left and right edges count as hits, but the bottom edge does not. With xPos
          // 10 and width 120, any x from 10 to 130 hits.
          return (x>= xPos && x<=(xPos + width)) && (y>=yPos && y<(yPos + height));
  }
  
  //Métodos de acceso
  public int getXPos() {
          return xPos;
  }

  public int getYPos() {
          return yPos;
  }  
}
