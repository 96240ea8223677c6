/*
 * Lays out four direction buttons in a cross and reports which one a touch hits: 1 up, 2 down, 3
 * left, 4 right, or -1 for none.
 */
package kim.petdroid.rpg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import kim.petdroid.pet.classes.Boton;

public class Pad {
	
	public int xPos;
	public int yPos;
	public int width;
	public int height;
	public Boton btnUp;
	public Boton btnDown;
	public Boton btnRight;
	public Boton btnLeft;
	
	public Pad(int xPos, int yPos, Context context, Bitmap bmTop, Bitmap bmTopApetado, Bitmap bmButton, Bitmap bmButtonApetado, Bitmap bmLeft, Bitmap bmLeftApetado, Bitmap bmDown, Bitmap bmDownApetado) {
		this.xPos=xPos;this.yPos=yPos;
		//creamos panel:
		System.out.println("New PanelStatus!");
	    // Offsets come from the image sizes: the middle column starts after the right-arrow
	    // image's width, and the middle row starts below the up image's height. With every image
	    // 40 px square, up is at (x+40, y), left at (x, y+40), right at (x+80, y+40) and down at
	    // (x+40, y+80).
	    btnUp = new Boton(xPos+bmButton.getWidth(),yPos,context,bmTop,bmTopApetado);
	    btnDown = new Boton(xPos+bmButton.getWidth(),yPos+bmTop.getHeight()+(bmButton.getHeight()),context,bmDown,bmDownApetado);
	    btnRight = new Boton(xPos+bmButton.getWidth()+bmTop.getWidth(),yPos+bmTop.getHeight(),context,bmButton,bmButtonApetado);
	    btnLeft = new Boton(xPos,yPos+bmTop.getHeight(),context,bmLeft,bmLeftApetado);
	}
	
	public void dibujar(Canvas canvas){
	    btnUp.dibujar(canvas);
	    btnDown.dibujar(canvas);
	    btnRight.dibujar(canvas);
	    btnLeft.dibujar(canvas);
     
	}
	
	public int isTouched(int x, int y){
		int result=-1;
		
		// Buttons are tested in the order up, down, left, right, so where two overlap the earlier
		// one wins.
		if(btnUp.isTouched(x, y)){
			result=1;
		}else if(btnDown.isTouched(x, y)){
			result=2;
		}else if(btnLeft.isTouched(x, y)){
			result=3;
		}else if(btnRight.isTouched(x, y)){
			result=4;
		}
		
		return result;
	}
	
	public int isTouchedUp(int x,int y){
		int result=-1;
		
		if(btnUp.isTouchedUp(x, y)){
			result=1;
		}else if(btnDown.isTouchedUp(x, y)){
			result=2;
		}else if(btnLeft.isTouchedUp(x, y)){
			result=3;
		}else if(btnRight.isTouchedUp(x, y)){
			result=4;
		}
		
		return result;
	}
	
}
