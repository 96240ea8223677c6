/*
 * Draws the detail panel for one chosen Juego: a sub-menu background, close and play buttons, the
 * game's image, its name, and its description wrapped into lines, each in Spanish or English
 * according to GlobalVar.idioma. Releasing close or play sets mochila.submenuJuegos back to
 * "seleccion". Play also switches pantallaActual to "jugando", stores the game name, lowers hunger
 * by the game's locked level times 1.5, and hides the ad and menu layouts.
 */
package kim.petdroid.pantallas;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.Boton;
import kim.petdroid.pet.classes.Juego;

public class PantallaSeleccionJuegoJugar {
	
	/**
	 * The game on display; null until the selection screen sets it when a game button is released.
	 */
	public Juego item;
	
	public Context context;
	private Paint textPaint;
	String text;
	
	public int xPos;
	public int yPos;
	
	public int width;
	public int height;
	public Boton btnClose;
	public Boton btnJugar;
	 
	 
	 
	public PantallaSeleccionJuegoJugar(int x, int y, Context ctx, int backDesign, Juego item)
	{
		this.context = ctx;
		
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(0.8f); 
		this.item = item;
		
		System.out.println("New PantallaSeleccionJuegoJugar!");
		xPos = x;
		yPos = y;
		
		width = CanvasView.bmBackSubMenus.getWidth();
		height = CanvasView.bmBackSubMenus.getHeight();
		btnClose = new  Boton(GlobalVar.widthReferencia/2+x, width+y-GlobalVar.widthReferencia - GlobalVar.widthReferencia/8, ctx, R.drawable.close, R.drawable.close );
		btnJugar = new  Boton(GlobalVar.widthReferencia+x+GlobalVar.widthReferencia/2 + GlobalVar.widthReferencia/8, width+y-GlobalVar.widthReferencia - GlobalVar.widthReferencia/6, ctx, CanvasView.getResId("style"+GlobalVar.estilo+"btnnormal", context), CanvasView.getResId("style"+GlobalVar.estilo+"btnnormalpress", context));
		
	}
	
	public void dibujar(Canvas canvas)
	{
		canvas.drawBitmap(CanvasView.bmBackSubMenus, xPos, yPos, null);
		
		btnClose.dibujar(canvas);
		
		
		btnJugar.dibujar(canvas);
		String text = CanvasView.context.getResources().getString(R.string.juegos_jugar);
		float[] measuredWidth = new float[1];
		CanvasView.paintHateComicSansMid2BlackBold.breakText(text, false, CanvasView.bmBackMenus.getWidth(), measuredWidth);
		Rect bounds3 = new Rect();
		CanvasView.paintHateComicSansMid2BlackBold.getTextBounds("A", 0, 1, bounds3);
		int posTxtX = btnJugar.xPos + btnJugar.width/2 - ((int)measuredWidth[0]/2);
		int posTxtY = bounds3.height()/2 + btnJugar.yPos + btnJugar.height/2;
		canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintHateComicSansMid2BlackBold);
		
		
		// Any failure in this block, such as a null item, is caught and logged, so that frame
		// shows only the background and the buttons.
		try{
			//imagen del juego
			//nombre del juego
			//descripcion del juego
			
			canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(), getResId(item.resName, context)), 
					xPos+GlobalVar.widthReferencia/3, yPos+GlobalVar.widthReferencia/3, null);
			if(GlobalVar.idioma.equals("español"))
			{
				canvas.drawText(item.nombre, xPos+GlobalVar.widthReferencia +GlobalVar.widthReferencia/2 , yPos+GlobalVar.widthReferencia, CanvasView.paintHateComicSansMid2BlackBold);
				text = item.descripcion;
			}
			else
			{
				canvas.drawText(item.nombreEN, xPos+GlobalVar.widthReferencia +GlobalVar.widthReferencia/2 , yPos+GlobalVar.widthReferencia, CanvasView.paintHateComicSansMid2BlackBold);
				text = item.descripcionEN;
			}
			
			int widthMax = CanvasView.bmBackSubMenus.getWidth()-GlobalVar.widthReferencia-GlobalVar.widthReferencia/2;
			int breaktext = 0;
			int total = 0;
			int cntY = 0;
			int textSize = text.length();
			
			
			String brokenText;
			// Wraps words: each pass takes as many characters as fit in widthMax, backs up to a
			// space and keeps that space on the line. If 20 characters fit, character 20 is not a
			// space and character 15 is, the line is characters 0 to 15.
			while(total<textSize)
			{
				//break text
				breaktext = CanvasView.paintHateComicSansMidBold.breakText(text, true, widthMax, null);
				if(breaktext<text.length())
				{
					while(!text.substring(breaktext, breaktext+1).equals(" "))
				{
						breaktext--;
				}
				//addlinea con substring
					breaktext++;//dejo ese espacio entre palabras para que no quede corrido el texto
				}
				else{
					breaktext = text.length();
				}
				
				brokenText = text.substring(0,breaktext);
				
				// Each new line moves down by widthReferencia/3 + widthReferencia/8.
				canvas.drawText(brokenText , xPos+GlobalVar.widthReferencia/4 +GlobalVar.widthReferencia/3                   , yPos+GlobalVar.widthReferencia*2+((GlobalVar.widthReferencia/3)+GlobalVar.widthReferencia/8)*cntY, CanvasView.paintHateComicSansMidBold);
				
				
				// total counts the characters used against the original length, so the loop ends
				// once the whole text has been drawn.
				total += breaktext;
				text = text.substring(breaktext, text.length());
				cntY++;
			}
			
			
			
		}catch(Exception e)
		{
			System.out.println("error draw pantallaselectplay "+e.toString());
		}
		 
	}
	
	/**
	 * Only the play button updates its press state here; the result is always false.
	 */
	public boolean isTouched(int x, int y)
	{
		
		btnJugar.isTouched(x, y);
		return false;
	}
	
	

	public boolean isTouchedUp(int x, int y)
	{		
		// Close is tested with isTouched and works even with no item; play needs a non-null item.
		if(btnClose.isTouched(x,y))
		{
			//salir
			GlobalVar.mochila.submenuJuegos = "seleccion";
			return true;
		}
		else if(item != null && btnJugar.isTouchedUp(x, y))
		{
			//jugar 
			GlobalVar.mochila.submenuJuegos = "seleccion";
			GlobalVar.pantallaActual = "jugando";
			GlobalVar.juegoActual = item.nombre; 
			//disminuir hambre por jugar
			int hambre = (int)(GlobalVar.pet.getPuntosHambreInt()-(item.locked*1.5f));
			if(hambre<0) hambre = 0;//no negativos
			GlobalVar.pet.setHambreInt(hambre);

			//ocultar publi
			//ocultar el layout del menu
			GlobalVar.layoutPubli.setVisibility(View.GONE);
			GlobalVar.layoutMenu.setVisibility(View.GONE);
			 
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Same name-to-drawable lookup as the selection screen's; it returns 0 when no such resource
	 * exists.
	 */
	public static int getResId(String variableName, Context context)
	{
	    int resId = context.getResources().getIdentifier(variableName, "drawable", context.getPackageName());
	 return resId;
	};
	
	
}
