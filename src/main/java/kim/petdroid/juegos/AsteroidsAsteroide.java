/*
 * Represents one falling asteroid: its type chooses the bitmap and fall speed, xPos and yPos mark
 * its centre, and each draw advances its fall on a 20 ms timer before painting it. A point test
 * against its bitmap rectangle lets the game detect shot hits.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import kim.petdroid.R;

public class AsteroidsAsteroide
{
	public int tipo;
	private Bitmap bmBoton;
	public int xPos;
	public int yPos;
	public int width;
	public int height;
	public int velocidad;
	public boolean pintada = false;
	public boolean recienNacido = true;
	public boolean muerto = false;
	public boolean pescado = false;
	public static final int TIPO_1 = 1;
	public static final int TIPO_2 = 2;
	public static final int TIPO_3 = 3;
	public static final int TIPO_4 = 4;
	public static final int TIPO_5 = 5;
	long gameTimer = 0;
	/**
	 * Minimum milliseconds between fall steps, so the speed does not depend on the frame rate.
	 */
	long tiempoEspera = 20;
	
	/**
	 * Distance fallen so far from yInicial; it grows by velocidad per step.
	 */
	float cntAceleracion = 0.0f;
	
	private int yInicial; //Posicion Y inicial
	
	public AsteroidsAsteroide(int x, int y, Context ctx, int tipo)
	{
		System.out.println("New Pez!"+tipo);
		
		this.yInicial = y;
		this.tipo = tipo;
		
		switch(tipo)
		{
			case TIPO_1:	bmBoton=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ast1); this.velocidad = 1; break;
			case TIPO_2:	bmBoton=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ast2); this.velocidad = 2; break;
			case TIPO_3:	bmBoton=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ast3); this.velocidad = 3; break;
			case TIPO_4:	bmBoton=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ast4); this.velocidad = 4; break;
			// Type 5 is the largest asteroid but falls at the slowest speed, like type 1.
			case TIPO_5:	bmBoton=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ast5); this.velocidad = 1; break;
			
			// Unknown types still get a bitmap and speed, so width and height are always set.
			default: 		bmBoton=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.frutafail); this.velocidad = 1; break;
		}
		
		
		
		this.xPos = x;
		this.yPos = y;
		this.width = this.bmBoton.getWidth();
		this.height = this.bmBoton.getHeight();
		System.out.println("pez WIdth"+this.width);
	}
	
	public void dibujar(Canvas canvas)
	{
		if(System.currentTimeMillis() > (this.gameTimer+this.tiempoEspera))
		{
			gameTimer = System.currentTimeMillis();
			this.cntAceleracion = this.cntAceleracion + this.velocidad;
			// The squared term is multiplied by 0, so motion is linear: a type 3 asteroid falls 3
			// px per step, 30 px after 10 steps.
			this.yPos =  (int) (0 * Math.pow(cntAceleracion, 2) + cntAceleracion + yInicial);
		}
		// Position is the centre, so the bitmap is offset by half its size.
		canvas.drawBitmap(bmBoton, this.xPos-bmBoton.getWidth()/2, this.yPos-bmBoton.getHeight()/2, null);
	}
	
	public void ensenyarCarta(Context ctx)
	{
	}
	
	/**
	 * Swaps the bitmap to the frutafail image, decoding it again for the comparison.
	 */
	public void erizoEnfadado(Context ctx)
	{
		if(!bmBoton.equals(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.frutafail)))
			bmBoton = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.frutafail);
	}
	
	/**
	 * True when the point lies inside the bitmap rectangle centred on xPos, yPos; the left and top
	 * edges are inclusive and the bottom edge is exclusive.
	 */
	public boolean isTouchedUp(int x, int y)
	{
		if (x >= this.xPos - bmBoton.getWidth()/2
				&& x <= this.xPos + this.width-bmBoton.getWidth()/2
				&& y >= this.yPos - bmBoton.getHeight()/2
				&& y < this.yPos - bmBoton.getHeight()/2 + this.height)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
}
