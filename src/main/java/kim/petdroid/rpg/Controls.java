/*
 * Groups two on-screen buttons, A and B, and maps a touch point to a code: 1 for A, 2 for B, -1
 * for neither.
 */
package kim.petdroid.rpg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import kim.petdroid.pet.classes.Boton;

public class Controls {
	
	public int xPos;
	public int yPos;
	public int width;
	public int height;
	public Boton btnA;
	public Boton btnB;
	
	public Controls(int xPos, int yPos, Context context, Bitmap bmA, Bitmap bmAApetado, Bitmap bmB, Bitmap bmBApetado ) {
		this.xPos=xPos;this.yPos=yPos;
		//creamos panel:
		System.out.println("New PanelStatus!");
	    btnA = new Boton(xPos,yPos,context,bmA,bmAApetado);
	    // B sits to the right of A with a gap of one eighth of A's width and is raised by five
	    // eighths of A's height; with an 80×80 A image, B is at (x+90, y-50).
	    btnB = new Boton(xPos+bmA.getWidth()+(bmA.getWidth()/8),yPos-(bmA.getHeight()/2)-(bmA.getHeight()/8),context,bmB,bmBApetado);
	}
	
	public void dibujar(Canvas canvas){
		btnA.dibujar(canvas);
	    btnB.dibujar(canvas);
     
	}
	
	public int isTouched(int x, int y){
		// A is tested first, so a point inside both buttons reports 1.
		int result=-1;
		
		//1Y2
		if(btnA.isTouched(x, y)){
			result=1;
		}else if(btnB.isTouched(x, y)){
			result=2;
		}
		
		return result;
	}
	
	public int isTouchedUp(int x,int y){
		int result=-1;
		
		//1Y2
		if(btnA.isTouchedUp(x, y)){
			result=1;
		}else if(btnB.isTouchedUp(x, y)){
			result=2;
		}
		
		return result;
	}
	
}
