/*
 * Backpack item button that draws its bitmap with the item's count and localized name below it,
 * looked up by itemId on every draw. isTouched and isTouchedUp use the same hit test and keep no
 * pressed state.
 */
package kim.petdroid.pet.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import kim.petdroid.GlobalVar;
import kim.petdroid.classes.CanvasView;

public class BotonMochila 
{
	public int resId;
	public int xPos;
	public int yPos;
	private Bitmap bmBoton;
	public int width;
	public int height;
	String nom;
	String cant;
	public int itemId;
	public BotonMochila(int x, int y, Context ctx, int res, int id)
	{
		this.resId = res;
		this.itemId = id;
		this.xPos = x;
		this.yPos = y;
		bmBoton = BitmapFactory.decodeResource(ctx.getResources(), res);
		this.width = bmBoton.getWidth();
		this.height = bmBoton.getHeight();	
	}
	
	public void dibujar(Canvas canvas)
	{
		try
		{
			canvas.drawBitmap(bmBoton, this.xPos, this.yPos, null);
			if(GlobalVar.idioma.equals("español"))
				nom = GlobalVar.mochila.getItemMochilaById(itemId).nombre;
			else
				nom = GlobalVar.mochila.getItemMochilaById(itemId).nombreEn;			
			cant = String.valueOf(GlobalVar.mochila.getItemMochilaById(itemId).cantidad);

			// The text baseline is 7 px below the bitmap's bottom edge. If the item lookup fails,
			// the exception is caught and only the text is skipped.
			canvas.drawText(cant+" "+nom, this.xPos,this.yPos+height + 7, CanvasView.paintHateComicSansPekeBlack);												
		}
		catch(Exception e)
		{
			System.out.println("ERROR BOTONMOCHILA DRAW "+e.toString());
		}
	}
	
	public boolean isTouched(int x, int y)
	{
		if(x >= this.xPos && x <= this.xPos+this.width)
			if(y >= this.yPos && y < this.yPos+this.height)										
				return true;
		
		return false;			
	}
	
	public boolean isTouchedUp(int x, int y)
	{
		if(x >= this.xPos && x <= this.xPos+this.width)
			if(y >= this.yPos && y < this.yPos+this.height)										
				return true;
		
		return false;			
	}

}
