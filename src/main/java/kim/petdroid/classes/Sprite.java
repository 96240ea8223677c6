package kim.petdroid.classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Sprite whose frames are laid side by side in a single row of the sheet.
 */
public class Sprite {
	
	private int xPos;
	private int yPos;
	 
	private Bitmap bitmap;  //the animation sequence
	private Rect spriteRectangle = new Rect();  //the Rect in the spritesheet that has the image we want
	private int currentFrame; //the current frame in the animation sequence
	private int numFrames; // the number of frames in the entire animation.
	/**
	 * Holds milliseconds per frame, not frames per second. For example, fpss 10 gives 100 ms.
	 */
	private int fps;  //the number of ms/frame that the animation goes.
	private long frameTimer; //similar to the game loop.
	private int width;    //the width of a single frame
	private int height; 
	boolean stop = false;
	public String estado = "standby";
	
	public Sprite(int x, int y, Bitmap bitmp, int num_frames, int fpss) { //bitmap es el sprite sheet
		System.out.println("New Sprite!");

		frameTimer = 0;
		
		xPos = x;
		yPos = y;

		numFrames = num_frames;
		bitmap = bitmp;
		// With fpss 0, fps stays 0, so Update advances on every call where time has moved on.
		if(fpss != 0) {
			fps = 1000/fpss;
		}

		
		//single sprite dimensions, bitmap has the sprite sheet, may have multiple animations.
		height = bitmap.getHeight();
		// Frame width is the integer part of the sheet width divided by the frame count. A zero
		// count throws ArithmeticException.
		width = bitmap.getWidth()/numFrames;
		System.out.println("heightSprite: " +height + "width sprite: " +width);

	}
	
	public void dibujar(Canvas canvas) {
		// spriteRectangle is empty until NextFrame runs, so nothing is drawn before the first
		// NextFrame call.
		Rect dest = new Rect(getXPos(), getYPos(), getXPos() + width, getYPos() + height);
		canvas.drawBitmap(bitmap, spriteRectangle, dest, null);
	}
	
	public void NextFrame() {
		
		//incrementar 1 frame y añadir valores al spriteRectangle
		currentFrame++; //increase by one
		if(currentFrame >= numFrames) {
			currentFrame = 0;
			estado = "standby";
		}
		
		//getRect width*num current frame
		spriteRectangle.left = currentFrame*width;
		spriteRectangle.right = spriteRectangle.left+width;
		spriteRectangle.top = 0; // single row constraint
		spriteRectangle.bottom = height;
		
	
	}
	
	//update the animation, iterates through the frames to construct animation
	public void Update(long gameTime) {
		// Update only advances frames while the state is "explota", and it returns to "standby"
		// after the last frame.
		if(gameTime > frameTimer + fps) {
			frameTimer = gameTime;
			
			if(!stop) {
				//si esta animando
				if(estado.equals("explota")) {
						//increment the frame (animaion)
					currentFrame++; //increase by one
					if(currentFrame >= numFrames) {
						currentFrame = 0;
						estado = "standby";
					}
					spriteRectangle.left = currentFrame*width;
					spriteRectangle.right = spriteRectangle.left+width;
					
				}
			} 
		}				
	}

	
	//true si (x, y) está dentro del sprite
	public boolean isTouched(int x, int y){
		if(x >= xPos && x < xPos+width 
		&& y >= yPos && y < yPos + height)
			return true;

		return false;
	}
	
	public int getXPos(){
		return xPos;
	}
	
	public int getYPos(){
		return yPos;
	}
}
