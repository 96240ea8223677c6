/*
 * Game selection tile: a background chosen by style, with the game's icon centred on it and the
 * game's name drawn just above it. The locked flag given at construction swaps the icon for a
 * padlock image. The name and the required level are read from GlobalVar.mochila by idJuego on
 * every draw. isTouchedUp returns true only when the pet is alive and its level meets the game's
 * requirement; otherwise it shows a toast.
 */
package kim.petdroid.pet.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.Toast;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;

public class BotonJuego 
{
	private Bitmap bmBoton;
	private Bitmap bmIco;
	private Paint paint;
	String nom;
	private Context context;
	public int xPos;
	public int yPos;
	public int width;
	public int height;
	public boolean locked;
	public int idJuego;
	Typeface ttfHateComicSans;
	
	public BotonJuego(int x, int y, Context ctx, int res, int idJuego, boolean locked)
	{
		System.out.println("New boton juego!");
		this.locked = locked;
		this.context = ctx;
		this.idJuego = idJuego;
		this.xPos = x;
		this.yPos = y;
		
		// Only the icon depends on locked; both branches load the same background, named from
		// GlobalVar.estilo.
		if(locked)
		{
			bmBoton = BitmapFactory.decodeResource(ctx.getResources(), CanvasView.getResId("style"+GlobalVar.estilo+"backjuegologo", context));
			bmIco = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.juegolocked);					
		}
		else
		{
			bmBoton = BitmapFactory.decodeResource(ctx.getResources(), CanvasView.getResId("style"+GlobalVar.estilo+"backjuegologo", context));
			bmIco = BitmapFactory.decodeResource(ctx.getResources(), res);	
		}
		this.width = bmBoton.getWidth();
		this.height = bmBoton.getHeight();	
		
	}

	public void dibujar(Canvas canvas)
	{
		try
		{	
			canvas.drawBitmap(bmBoton, this.xPos, this.yPos, null);
			canvas.drawBitmap(bmIco, this.xPos+bmBoton.getWidth()/2-bmIco.getWidth()/2, this.yPos+bmBoton.getHeight()/2-bmIco.getHeight()/2, null);
			if(GlobalVar.idioma.equals("español"))
				nom = GlobalVar.mochila.getJuegoById(idJuego).nombre;
			else
				nom = GlobalVar.mochila.getJuegoById(idJuego).nombreEN;	
			
			// The name is shown as "???" while the pet's level is below the game's required level.
			// This check reads the level live, apart from the constructor's locked flag, so the
			// name appears as soon as the pet levels up.
			if(GlobalVar.pet.getNivelInt() < GlobalVar.mochila.getJuegoById(idJuego).locked)
			{
				String text = "???"; 							
									
				float[] measuredWidth = new float[1];
				CanvasView.paintHateComicSansMini.breakText(text, false, bmBoton.getWidth(), measuredWidth); //obtenir amplada letres
			    Rect bounds = new Rect();
				CanvasView.paintHateComicSansMini.getTextBounds("A", 0, 1, bounds); //obtenir alçada caràcter
				// The text is centred horizontally using the width measured by breakText. Its
				// baseline sits width/8 above the top of the tile.
				int posTxtX = this.xPos+bmBoton.getWidth()/2-(int)measuredWidth[0]/2;
				int posTxtY = this.yPos+bounds.height();
				
				canvas.drawText(text , posTxtX, this.yPos - width/8 , CanvasView.paintHateComicSansMini);							
			}
			else
			{
				String text = nom; 							
									
				float[] measuredWidth = new float[1];
				CanvasView.paintHateComicSansMini.breakText(text, false, bmBoton.getWidth(), measuredWidth); //obtenir amplada letres
			    Rect bounds = new Rect();
				CanvasView.paintHateComicSansMini.getTextBounds("A", 0, 1, bounds); //obtenir alçada caràcter
				int posTxtX = this.xPos+bmBoton.getWidth()/2-(int)measuredWidth[0]/2;
				int posTxtY = this.yPos+bounds.height();
				canvas.drawText(nom , posTxtX, this.yPos - width/8 , CanvasView.paintHateComicSansMini);							
			}
		}
		catch(Exception e)
		{
			System.out.println("ERROR DIBUJAR BOTONJUEGO: "+e.toString());
		}
	}
		
	/**
	 * A release inside the tile shows a toast when the pet is dead. It shows another toast, naming
	 * the required level between two strings, when the level is too low. Otherwise it returns true
	 * to start the game. A release outside, or one that showed a toast, returns false.
	 */
	public boolean isTouchedUp(int x, int y)
	{
		if(x >= this.xPos && x <= this.xPos+this.width)
			if(y >= this.yPos && y < this.yPos+this.height)
			{	    							
				if(GlobalVar.pet.muerto)
					Toast.makeText(context, context.getResources().getString(R.string.archivo_BotonJuego_petmuerto), Toast.LENGTH_SHORT).show();
				else
				{
					//si el nivel de la mascota es inferior al requerido mostrar error, sino iniciar juego
					if(GlobalVar.pet.getNivelInt() < GlobalVar.mochila.getJuegoById(idJuego).locked)
						Toast.makeText(context, context.getResources().getString(R.string.archivo_BotonJuego_alcanzarnivel1)+" "+GlobalVar.mochila.getJuegoById(idJuego).locked+" "+context.getResources().getString(R.string.archivo_BotonJuego_alcanzarnivel2), Toast.LENGTH_SHORT).show();
					else
						return true;
				}	                
			}
		return false;			
	}

}
