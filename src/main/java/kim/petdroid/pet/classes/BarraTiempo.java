/*
 * Draws a bordered horizontal bar whose fill shows either the remaining seconds or a pixel length
 * supplied by the caller. It counts the seconds down while actualizar is true. The countdown is
 * driven by the draw calls rather than a timer, so the bar only advances while dibujar is called
 * repeatedly. cuantoKeda turns the remaining fraction into a speed step.
 */
package kim.petdroid.pet.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import kim.petdroid.R;

public class BarraTiempo 
{
	public int segundosTotal, segundosActuales, maxLifePix, altoBarraPx;
	int largoBarraPx, anchoBarra, anchoBorde;
	public int xPos, yPos;
	Paint paintBordes;
	public Paint paintStatus;
	private long gameTimer = 0L;
	private int tiempoEspera = 2000;
	private boolean bajarBarra = false;
	public boolean actualizar = true;
	
	public int customPoints = 0;
	
	public BarraTiempo(int xPos, int yPos, int maxLifePix, Context ctx, int altoBarra, int largoBarra, int anchoBarra, int anchoBorde, int segundosTotal) 
	{
		System.out.println("New BarraTiempo!");
		
		this.segundosTotal = segundosTotal;
		this.segundosActuales = segundosTotal;
		this.maxLifePix = maxLifePix;
		this.altoBarraPx = altoBarra;
		this.largoBarraPx = largoBarra;
		this.anchoBarra = anchoBarra;
		this.anchoBorde = anchoBorde;
		this.xPos = xPos;
		this.yPos = yPos;
		
		//marco
		paintBordes = new Paint();
	    paintBordes.setColor(ctx.getResources().getColor(R.color.aaBarraBorde));
	    paintBordes.setStyle(Paint.Style.STROKE);
	    paintBordes.setStrokeWidth(anchoBorde); 
	    paintBordes.setAlpha(250);
	    
	  //relleno status vida
		paintStatus = new Paint(); 
		paintStatus.setColor(ctx.getResources().getColor(R.color.aaBarraTurkesa));
		paintStatus.setStyle(Paint.Style.FILL);
		paintStatus.setStrokeWidth(anchoBarra); 
		paintStatus.setAlpha(250);
	}
	
	/**
	 * Returns 1 while at least half the time remains, 2 below half, 4 below a quarter, 8 below an
	 * eighth, and 0 at zero or less. With a total of 80 and 15 left, 15 is below 20 but not below
	 * 10, so it returns 4.
	 */
	public int cuantoKeda()
	{
		int velocidad = 0;
		
		if(segundosActuales > 0)
		{
			if(segundosActuales >= segundosTotal/2)
				velocidad = 1;
			else
			{
				if(segundosActuales < segundosTotal/8)
					velocidad = 8;
				else if(segundosActuales < segundosTotal/4)
					velocidad = 4;
				else if(segundosActuales < segundosTotal/2)
					velocidad = 2;				
			}
		}
		
		return velocidad;
	}
	
	//sin custompoints (tiempo)
	public void dibujar(Canvas canvas)
	{
		// The fill width scales the remaining seconds to maxLifePix, so segundosTotal must not be
		// zero. With 30 of 60 seconds left and 200 px, the fill is 100 px.
		int puntosPix = (segundosActuales*maxLifePix)/segundosTotal;
		
		//marco
		canvas.drawRect(xPos, yPos, xPos + largoBarraPx, yPos + anchoBarra + altoBarraPx, paintBordes);

		if(segundosActuales > 0)
			canvas.drawRect(xPos+anchoBorde, yPos+anchoBorde, (xPos + puntosPix -anchoBorde/2), yPos + altoBarraPx + anchoBarra - anchoBorde, paintStatus);
		
		//si hacer baixar el tiempo o no
		if(this.actualizar)
		{
			// When more than tiempoEspera (2000 ms) has passed since the last mark, it resets the
			// mark and arms bajarBarra. The next draw inside the new window subtracts one second.
			// The result is at most one decrement per interval, and it needs at least two draws
			// per interval.
			if(System.currentTimeMillis() > gameTimer+tiempoEspera)
			{
				gameTimer = System.currentTimeMillis();
				bajarBarra = true;
			}
			else
			{
				if(bajarBarra)
				{
					segundosActuales--;
					bajarBarra = false;
				}
			}
		}
	}
	
	//con custompoints
	public void dibujar(Canvas canvas, int puntos)
	{
		// puntos is used directly as the fill length in pixels, without scaling. The seconds
		// countdown still runs in this variant.
		int puntosPix = puntos;
		//marco
		canvas.drawRect(xPos, yPos, xPos + largoBarraPx, yPos + anchoBarra + altoBarraPx, paintBordes);

		if(puntos > 0)
		{
			canvas.drawRect(xPos+anchoBorde, yPos+anchoBorde, (xPos + puntosPix-anchoBorde/2), yPos + altoBarraPx + anchoBarra - anchoBorde, paintStatus);
		}
		//si hacer baixar el tiempo o no
		if(this.actualizar)
		{
			if(System.currentTimeMillis() > gameTimer+tiempoEspera)
			{
				gameTimer = System.currentTimeMillis();
				bajarBarra = true;
			}
			else
			{
				if(bajarBarra)
				{
					segundosActuales--;
					bajarBarra = false;
				}
			}
		}
	}

}
