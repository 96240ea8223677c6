/*
 * Image button with a normal and a pressed bitmap, sized from the normal one. isTouched on press
 * sets the pressed flag that dibujar uses to pick the image, and isTouchedUp on release clears it
 * when the release lands inside.
 */
package kim.petdroid.pet.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class Boton 
{
	public int xPos;
	public int yPos;
	private Bitmap bmBoton;
	private Bitmap bmBotonPress;
	public int width;
	public int height;
	private boolean pressed = false;
	
	public Boton(int x,int y, Context ctx, int res, int resPress)
	{
		this.xPos = x;
		this.yPos = y;
		bmBoton = BitmapFactory.decodeResource(ctx.getResources(), res);
		bmBotonPress = BitmapFactory.decodeResource(ctx.getResources(), resPress);
		this.width = bmBoton.getWidth();
		this.height = bmBoton.getHeight();	
	}
	
	public Boton(int x,int y, Context ctx, Bitmap btn, Bitmap btnPress)
	{
		this.xPos = x;
		this.yPos = y;
		bmBoton = btn;
		bmBotonPress = btnPress;
		this.width = bmBoton.getWidth();
		this.height = bmBoton.getHeight();	
	}
	
	public void dibujar(Canvas canvas)
	{
		if(pressed)
			canvas.drawBitmap(bmBotonPress, this.xPos, this.yPos, null);
		else
			canvas.drawBitmap(bmBoton, this.xPos, this.yPos, null);
	}
	
	public void dibujar(Canvas canvas, int x, int y)
	{
		if(pressed)
			canvas.drawBitmap(bmBotonPress, x, y, null);
		else
			canvas.drawBitmap(bmBoton, x, y, null);
	}
	
	/**
	 * x is inclusive at both edges, while y excludes the bottom edge. A press outside also clears
	 * the pressed look.
	 */
	public boolean isTouched(int x, int y)
	{
		if(x >= this.xPos && x <= this.xPos+this.width)
			if(y >= this.yPos && y < this.yPos+this.height)
			{
				pressed = true;								
				return true;
			}
		
		pressed = false;
		return false;			
	}
	
	/**
	 * A release outside leaves pressed unchanged, so the pressed image stays until the next
	 * isTouched call or a release inside.
	 */
	public boolean isTouchedUp(int x, int y)
	{
		if(x >= this.xPos && x <= this.xPos+this.width)
			if(y >= this.yPos && y < this.yPos+this.height)
			{
				pressed = false;
				return true;										
			}		
		return false;			
	}
}
