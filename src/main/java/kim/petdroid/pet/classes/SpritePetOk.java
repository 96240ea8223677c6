/*
 * Animates a sprite sheet laid out as a grid of cols by rows equal cells. Update walks the cells
 * row by row on a timer, goes through them once, then stops back on cell (0,0). dibujar copies the
 * cell marked by spriteRectangle into a same-sized rectangle at xPos, yPos. The constructor leaves
 * spriteRectangle empty, so Update or SiguienteFrame must run before the first draw to pick a
 * cell.
 */
package kim.petdroid.pet.classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class SpritePetOk{

    public String estado = "standby";
	
    private Rect spriteRectangle = new Rect();
	boolean stop = false;
//Coordinates
    private int xPos;
    private int yPos;
    private int columnas;
    private int filas;
        
 //Físicas sprite
    private Bitmap bitmap;
    
    private int height;
    
    private int width;
    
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

	/* x y define la esquina superior izquierda de la imagen
     * cols y rows son las columnas y filas de fotogramas
     * que contiene el bitmap*/
    
    public SpritePetOk(int x, int y, Bitmap bitmp,int cols,int rows, int fpss) {
    	System.out.println("New Sprite!");
        frameTimer = 0;
        columnas = cols;
        filas=rows;
        currentCol = 0;
        currentRow = 0;
        xPos = x;
        yPos = y;
        bitmap = bitmp;
        
        if (fpss!=0)
            fps = 1000 / fpss;
        
        // Cell size, so rows and cols must be nonzero. A 400x300 sheet with 4 columns and 3 rows
        // gives 100x100 cells.
        height = bitmap.getHeight()/rows;
        width = bitmap.getWidth()/cols;
        
        System.out.println("height bitmap: " + bitmap.getHeight() +
        		"width bitmap: " + bitmap.getWidth());
        
        System.out.println("heightSprite: " + height +
        		"width sprite: " + width);
       }
    
   //Dibuja la imagen
   public void dibujar(Canvas canvas) {
	   
	   try {
	      Rect dest = new Rect(getXPos(), getYPos(), getXPos() + width, getYPos() + height);
	      canvas.drawBitmap(bitmap, spriteRectangle, dest, null);
	   }
	   catch(Exception e) {System.out.println("ERROR SriteOk.dibujar() " + e.toString());}
    }
        
   /**
    * Indexes only the top row through currentFrame and leaves currentCol and currentRow alone, so
    * Update's next call overwrites this rectangle.
    */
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
          if (currentFrame < numFrames) {
                  currentFrame++;
                  spriteRectangle.left = currentFrame * width;
                  spriteRectangle.right = spriteRectangle.left + width;
                  spriteRectangle.top = 0;
                  spriteRectangle.bottom = height;
          }
  }
  /**
   * Rebuilds the source rectangle for the current cell without advancing, then logs the counters
   * and the grid.
   */
  public void SiguienteFrame() {
	  
      spriteRectangle.left = currentCol * width;
      spriteRectangle.right = spriteRectangle.left + width;
      spriteRectangle.top = currentRow * height;
      spriteRectangle.bottom = spriteRectangle.top + height;

      System.out.println("siguiente frame currntCol: "+currentCol +
    		  "  currentRow: " + currentRow);
      
      System.out.println("siguiente frame cols: "+columnas +
    		  "  filas: " + filas);
  }
  
  //Actualiza
  public void Update(long gameTime) {
      try {
	           // A step happens only when gameTime is more than fps past the previous step, and at
	           // most once per call.
	           if(gameTime>frameTimer + fps) {
	               frameTimer = gameTime;
	               if (!stop) {
	            	   // Row-major walk. With 4 columns and 3 rows, the twelfth step pushes
	            	   // currentRow to 3 and ends the walk.
	            	   currentCol++;
		               if (currentCol >= columnas) {
		            	   currentRow++;
		            	   currentCol = 0;
			               if (currentRow >= filas) {
			            	   // currentCol is already 0 here, so the stopped sprite rests on the
			            	   // first cell.
			            	   stop = true;
			            	   currentRow=0;
						}
	            	   }
	            }
	        }
	      
	      spriteRectangle.left = currentCol * width;
	      spriteRectangle.right = spriteRectangle.left + width;
	      spriteRectangle.top = currentRow * height;
	      spriteRectangle.bottom = spriteRectangle.top + height;
	     }
	     catch(Exception e) {System.out.println("ERROR SriteOk.update() " + e.toString());}
	    }
  

  /**
   * Left and right edges both count as hits, but the bottom edge does not. With yPos 50 and height
   * 100, any y from 50 to 149 hits.
   */
  public boolean isTouched(int x, int y) {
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
