/*
 * Draws a backpack screen over a translucent full-screen layer and lets the player pick items from
 * one of three categories: salud, comida and especial. Each category is a grid of BotonMochila
 * buttons built by preparaItems from the matching list in GlobalVar.mochila. The current category
 * lives in the shared string GlobalVar.mochila.submenuMochila, and each method reads it to choose
 * which grid to draw or hit-test. isTouched counts repeated touches on one item and, once the
 * count reaches msEspera, switches GlobalVar.pantallaActual to "itemMochilaCogido" with a new
 * GlobalVar.itemCogido. isTouchedUp handles closing, cycling the category with the title arrows,
 * and a toast on a plain tap of an item.
 */
package kim.petdroid.pantallas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Toast;

import java.util.ArrayList;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.Boton;
import kim.petdroid.pet.classes.BotonMochila;
import kim.petdroid.pet.classes.ItemCogido;

public class PantallaMochila
{	
	public Context context;
	public Boton btnClose;
	public Boton btnTituloLeft;
	public Boton btnTituloRight;
	/**
	 * width and height are copied from the size of CanvasView.bmBackMenus, so that bitmap must
	 * already be loaded before construction; xPos and yPos are the panel's top-left corner.
	 */
	public int width;
	public int height;
	public int xPos;
	public int yPos;
	
	private int msEspera = 10; // toques seguidos sobre el mismo item para cogerlo
	
	public int botonMochilaTouched = 0; // 0=ninguno
	
	/**
	 * Count of consecutive isTouched hits on the item whose id is in botonMochilaTouched; it goes
	 * back to 0 on a pick or when a different item is touched.
	 */
	private int msPresionado = 0;
	
	/**
	 * Rebuilt from scratch by preparaItems; only the list matching submenuMochila is drawn or
	 * hit-tested.
	 */
	public ArrayList<BotonMochila> botonesSalud;
	public ArrayList<BotonMochila> botonesComida;
	public ArrayList<BotonMochila> botonesEspecial;

	private Bitmap bmTitulo;
        
       
    private Paint paintTransparente;
	
	public PantallaMochila(int x, int y, Context ctx)
	{
		context = ctx;
		xPos = x;
		yPos = y;
		
		// Only a first image; dibujar replaces it on each frame where submenuMochila matches one
		// of the three categories.
		bmTitulo = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.mochilasalud);
		
		width = CanvasView.bmBackMenus.getWidth();
		height = CanvasView.bmBackMenus.getHeight();
		
		// Places the close button near the panel's right edge; with widthReferencia 48 its x is x
		// + width - 48 - 24 - 6 = x + width - 78, and its y is y + 24.
		btnClose = new Boton(width + x - GlobalVar.widthReferencia - (GlobalVar.widthReferencia/2) - GlobalVar.widthReferencia/8, (GlobalVar.widthReferencia/2) + y, ctx, R.drawable.close, R.drawable.close);


        // Arrow images are looked up by a name built from GlobalVar.estilo, so each style needs
        // its own btnleft, btnright and pressed drawables.
        btnTituloLeft = new Boton(GlobalVar.widthReferencia+x, GlobalVar.widthReferencia + y + (GlobalVar.widthReferencia/2), ctx, CanvasView.getResId("style" + GlobalVar.estilo + "btnleft", context), CanvasView.getResId("style" + GlobalVar.estilo + "btnleftpressed", context));
       btnTituloRight = new Boton(width + x-(GlobalVar.widthReferencia*2), GlobalVar.widthReferencia + y + GlobalVar.widthReferencia/2, ctx, CanvasView.getResId("style" + GlobalVar.estilo + "btnright", context), CanvasView.getResId("style" + GlobalVar.estilo + "btnrightpressed", context));

		botonesSalud = new ArrayList<BotonMochila>();
		botonesComida = new ArrayList<BotonMochila>();
		botonesEspecial = new ArrayList<BotonMochila>();

		// Alpha 150 of 255 lets the screen behind show through when dibujar fills the whole screen
		// with this paint.
		paintTransparente = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintTransparente.setStrokeWidth(1);
		paintTransparente.setColor(Color.argb(150, 248, 245, 227));
		paintTransparente.setStyle(Paint.Style.FILL);
		
		// Must run after the three lists are created, since preparaItems clears and fills them.
		preparaItems();
	}
	
	
	
	public void preparaItems()
	{
		try
		{
			//cargar TODOS los items de las listas generales en las cogidas
			
			botonesSalud.clear();
			// Clearing first keeps repeated calls, on category change or resetItems, from stacking
			// duplicate buttons.
			botonesComida.clear();
			botonesEspecial.clear();

			int totalItemsX = 0; //cambiar de fila cuando sea 4
			int totalItemsY = 1; // y para subir fila
			
			for (int i = 0; i < GlobalVar.mochila.itemsComida.size(); i++)
			{
				try
				{
                                    // Grid cell for the item at this column and row; with
                                    // widthReferencia 48 the x is xPos + 36 + col*64 and the y is
                                    // yPos + 48 + row*60, and because rows start at 1 the first
                                    // row sits at yPos + 108.
                                    BotonMochila btn =new BotonMochila(xPos+GlobalVar.widthReferencia-(GlobalVar.widthReferencia/4)+totalItemsX*(GlobalVar.widthReferencia+GlobalVar.widthReferencia/3), yPos + GlobalVar.widthReferencia + totalItemsY *(GlobalVar.widthReferencia + GlobalVar.widthReferencia/4), context, getResId(GlobalVar.mochila.itemsComida.get(i).resourceName, context), GlobalVar.mochila.itemsComida.get(i).id);
                                        botonesComida.add(btn);
                                }
				catch(Exception e){System.out.println("ERRRR "+e.toString());}
					
				// Advances the cell even when building the button threw, so a failed item leaves
				// an empty gap instead of shifting the later ones.
				totalItemsX++;
					
				// Four columns per row, so item index 5 lands in column 1 of row 2.
				if(totalItemsX == 4)
				{
					totalItemsX = 0;
                                        totalItemsY++;
				}
			}
													
	
			// Each category's grid starts again at the top-left cell, because only one grid is
			// shown at a time.
			totalItemsX = 0;
			totalItemsY = 1;
			
			for (int i = 0; i < GlobalVar.mochila.itemsSalud.size(); i++)
			{
					try
					{
                                            BotonMochila btn =new BotonMochila(xPos+GlobalVar.widthReferencia-(GlobalVar.widthReferencia/4)+totalItemsX*(GlobalVar.widthReferencia+GlobalVar.widthReferencia/3), yPos + GlobalVar.widthReferencia + totalItemsY *(GlobalVar.widthReferencia + GlobalVar.widthReferencia/4), context, getResId(GlobalVar.mochila.itemsSalud.get(i).resourceName, context), GlobalVar.mochila.itemsSalud.get(i).id);
						botonesSalud.add(btn);
                                        }
					catch(Exception e){System.out.println("ERRRR "+e.toString());}
						
					totalItemsX++;
						
					if(totalItemsX == 4)
					{
						totalItemsX = 0;
                                                totalItemsY++;
					}
				
			}

			
			totalItemsX = 0;
			totalItemsY = 1;
			
			for (int i = 0; i < GlobalVar.mochila.itemsEspecial.size(); i++)
			{
				try
				{
                                    BotonMochila btn =new BotonMochila(xPos+GlobalVar.widthReferencia-(GlobalVar.widthReferencia/4)+totalItemsX*(GlobalVar.widthReferencia+GlobalVar.widthReferencia/3), yPos + GlobalVar.widthReferencia + totalItemsY *(GlobalVar.widthReferencia + GlobalVar.widthReferencia/4), context, getResId(GlobalVar.mochila.itemsEspecial.get(i).resourceName, context), GlobalVar.mochila.itemsEspecial.get(i).id);
                                    botonesEspecial.add(btn);
				}
				catch(Exception e){System.out.println("ERRRR "+e.toString());}
					
				totalItemsX++;
						
				if(totalItemsX == 4)
				{
					totalItemsX = 0;
                                        totalItemsY++;
				}
						
			}
		}
		catch(Exception e)
		{
			System.out.println("preparaItems ERR "+ e.toString());
		}
	}
	
	
	public void dibujar(Canvas canvas)
	{
		// Covers the whole screen, not just the panel, with the translucent paint before the panel
		// is drawn.
		canvas.drawRect(0, 0, GlobalVar.screenWidth, GlobalVar.screenHeight, paintTransparente);

		canvas.drawBitmap(CanvasView.bmBackMenus, xPos, yPos, null);

		String text = CanvasView.context.getResources().getString(R.string.mochila_titulo);
		float[] measuredWidth = new float[1];

		// With measureForwards false, measuredWidth[0] receives the width of the part of the title
		// that fits within the panel width, and that value is used to center it.
		CanvasView.paintHateComicSansBigWhite.breakText(text, false, CanvasView.bmBackMenus.getWidth(), measuredWidth);

		Rect bounds = new Rect();
		CanvasView.paintHateComicSansBigWhite.getTextBounds("A", 0, 1, bounds);
		int posTxtX = xPos + (CanvasView.bmBackMenus.getWidth() / 2) - ((int) measuredWidth[0] / 2);
		// The height of "A" stands in for the text ascent, so the baseline sits one letter height
		// plus half a widthReferencia below the panel top.
		int posTxtY = bounds.height() + yPos + GlobalVar.widthReferencia / 2;

		canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintHateComicSansBigWhite);

		String titulooo = "";
		
		// If submenuMochila is none of the three names, the title text stays empty and bmTitulo
		// keeps its last image.
		if(GlobalVar.mochila.submenuMochila.equals("salud"))
		{
			titulooo = context.getResources().getString(R.string.tienda_titulo_salud);
			 bmTitulo = BitmapFactory.decodeResource(context.getResources(), CanvasView.getResId("style"+GlobalVar.estilo+"tiendatituloheart", context));
		}
		else if(GlobalVar.mochila.submenuMochila.equals("comida"))
		{
			titulooo = context.getResources().getString(R.string.tienda_titulo_comida);
			bmTitulo = BitmapFactory.decodeResource(context.getResources(), CanvasView.getResId("style" + GlobalVar.estilo + "tiendatitcomida", context));
		}
		else if(GlobalVar.mochila.submenuMochila.equals("especial"))
		{
			titulooo = context.getResources().getString(R.string.tienda_titulo_esp);
			bmTitulo = BitmapFactory.decodeResource(context.getResources(), CanvasView.getResId("style" + GlobalVar.estilo + "tiendatitspec", context));
		}

		 // Category title text goes just right of the left arrow, at three quarters of its height.
		 canvas.drawText(titulooo, btnTituloLeft.xPos + btnTituloLeft.width + GlobalVar.widthReferencia / 6, btnTituloLeft.yPos + btnTituloLeft.height / 2+ btnTituloLeft.height / 4, CanvasView.paintHateComicSansPekeBlackBold);

		 canvas.drawBitmap(bmTitulo, xPos + ((GlobalVar.widthReferencia * 2) / 3) + GlobalVar.widthReferencia / 6, yPos + GlobalVar.widthReferencia/2+GlobalVar.widthReferencia/6, null);

	
		btnClose.dibujar(canvas);
		btnTituloLeft.dibujar(canvas);
		btnTituloRight.dibujar(canvas);

		 // Shows the item count of the current category against a fixed 12.
		 if(GlobalVar.mochila.submenuMochila.equals("salud"))
		 canvas.drawText(String.valueOf(GlobalVar.mochila.itemsSalud.size()) + "/" + "12", xPos + width-(GlobalVar.widthReferencia) - (GlobalVar.widthReferencia / 2), yPos + height - GlobalVar.widthReferencia / 2, CanvasView.paintHateComicSansPekeBlackBold);
		 else if(GlobalVar.mochila.submenuMochila.equals("comida"))
		 canvas.drawText(String.valueOf(GlobalVar.mochila.itemsComida.size()) + "/" + "12", xPos + width-(GlobalVar.widthReferencia) - (GlobalVar.widthReferencia / 2), yPos + height - GlobalVar.widthReferencia / 2, CanvasView.paintHateComicSansPekeBlackBold);
		 else if(GlobalVar.mochila.submenuMochila.equals("especial"))
		 canvas.drawText(String.valueOf(GlobalVar.mochila.itemsEspecial.size()) + "/" + "12", xPos + width-(GlobalVar.widthReferencia) - (GlobalVar.widthReferencia / 2), yPos + height - GlobalVar.widthReferencia / 2, CanvasView.paintHateComicSansPekeBlackBold);

	    // Hint string drawn at the bottom-left, on the same baseline as the count.
	    canvas.drawText(context.getResources().getString(R.string.archivo_PantallaMochila_mantenpulsadoparausar),xPos + GlobalVar.widthReferencia - (GlobalVar.widthReferencia/3),yPos + height - GlobalVar.widthReferencia / 2, CanvasView.paintHateComicSansPekeBlackBold);
		   
			
			// Checked before the grids are drawn, so a rebuild requested elsewhere shows up in the
			// same frame and runs only once per request.
			if(GlobalVar.mochila.resetItems)
			{
				System.out.println("RESETITEMS!");
				GlobalVar.mochila.resetItems = false;
				preparaItems();
			}


		  try
		  {
		        // Only the grid for the current category is drawn.
		        if(GlobalVar.mochila.submenuMochila.equals("comida"))
		        {
		                for(int x=0;x<botonesComida.size();x++)
		                {
		                        botonesComida.get(x).dibujar(canvas);
		                }
		        }
		        else if(GlobalVar.mochila.submenuMochila.equals("salud"))
		        {	
		        		for(int x=0;x<botonesSalud.size();x++)
		        		{
		        				botonesSalud.get(x).dibujar(canvas);
		        		}
		                
		        }
		        else if(GlobalVar.mochila.submenuMochila.equals("especial"))
		        {
		                for(int x=0;x<botonesEspecial.size();x++)
		                {
		                        botonesEspecial.get(x).dibujar(canvas);
		                }
		        }
		  }
		  catch(Exception e)
		  {
			  System.out.println("ERROR BOTONMOCHILA DRAW " + e.toString());
		  }
		
	}

	/**
	 * Called for each touch event while the screen is shown; it returns true only when the touch
	 * lands on an item of the current category.
	 */
	public boolean isTouched(int x, int y)
	{
		
		// The header buttons are hit-tested here, but their results do not change what this method
		// returns.
		if(btnClose.isTouched(x, y)){};
		if(btnTituloLeft.isTouched(x, y)){};
		if(btnTituloRight.isTouched(x, y)){};
		
		if(GlobalVar.mochila.submenuMochila.equals("comida"))
		{
			for(int i=0;i<botonesComida.size();i++)
			{
				if(botonesComida.get(i).isTouched(x, y))
				{
					// Hold-to-pick: each isTouched call on the same itemId as the previous touch
					// adds one to msPresionado. The pick fires when the count reaches msEspera, and
					// the count starts again for the next hold.
					if(botonesComida.get(i).itemId == botonMochilaTouched)
					{
						msPresionado++;
						if(msPresionado == msEspera)
						{
							//cogerItem
							GlobalVar.pantallaActual = "itemMochilaCogido";
							// The picked item starts at the touch point and keeps the button's
							// image id and item id.
							GlobalVar.itemCogido = new ItemCogido(x, y, context, botonesComida.get(i).resId, botonesComida.get(i).itemId);
							msPresionado = 0;
						}
					}
					else
					{
						// A different item restarts the count; with msEspera 10 the first pick on
						// a new item takes 11 calls, one to select it and ten to count. Because
						// botonMochilaTouched starts at 0, an item whose id is 0 starts counting
						// on its first touch.
						msPresionado = 0;
						botonMochilaTouched = botonesComida.get(i).itemId;
						
						
					}
					
					// Returns true on every hit, whether or not a pick happened.
					return true;
				}
			}
		}
		else if(GlobalVar.mochila.submenuMochila.equals("salud"))
		{
			for(int i=0;i<botonesSalud.size();i++)
			{
				if(botonesSalud.get(i).isTouched(x, y))
				{
                                    
					// Same hold-to-pick counting as the comida branch, sharing the same counter
					// and selected id.
					if(botonesSalud.get(i).itemId == botonMochilaTouched)
					{
						
						msPresionado++;
						if(msPresionado == msEspera)
						{
							//cogerItem
							GlobalVar.pantallaActual = "itemMochilaCogido";
							GlobalVar.itemCogido = new ItemCogido(x, y, context, botonesSalud.get(i).resId, botonesSalud.get(i).itemId);
							msPresionado = 0;
						}
					}
					else
					{	
						msPresionado = 0;
						botonMochilaTouched = botonesSalud.get(i).itemId;
						
					}
					
					return true;
				}
			}
		}
		else if(GlobalVar.mochila.submenuMochila.equals("especial"))
		{
			for(int i=0;i<botonesEspecial.size();i++)
			{
				if(botonesEspecial.get(i).isTouched(x, y))
				{
					if(botonesEspecial.get(i).itemId == botonMochilaTouched)
					{
						msPresionado++;
					
						if(msPresionado == msEspera)
						{
							//cogerItem
							GlobalVar.pantallaActual = "itemMochilaCogido";
							GlobalVar.itemCogido = new ItemCogido(x, y, context, botonesEspecial.get(i).resId, botonesEspecial.get(i).itemId);
							msPresionado = 0;
						}
					}
					else
					{
						msPresionado = 0;
						botonMochilaTouched = botonesEspecial.get(i).itemId;
						
					}
					
					return true;
				}
			}
		}
		
		// Reached when the category has no button under the point or submenuMochila matches no
		// category.
		return false;
	}
	
	/**
	 * The close and arrow buttons are checked before any item, and only the first hit is handled.
	 */
	public boolean isTouchedUp(int x, int y)
	{
		if(btnClose.isTouchedUp(x, y))
		{
			GlobalVar.pantallaActual = "inicio";
			return true;
		}
		else if(btnTituloLeft.isTouchedUp(x, y))
		{
			// The left arrow cycles salud to especial to comida and back to salud.
			if(GlobalVar.mochila.submenuMochila.equals("salud"))
				GlobalVar.mochila.submenuMochila = "especial"; 
			else if(GlobalVar.mochila.submenuMochila.equals("especial"))
				GlobalVar.mochila.submenuMochila = "comida"; 
			else if(GlobalVar.mochila.submenuMochila.equals("comida"))
				GlobalVar.mochila.submenuMochila = "salud"; 

			// Rebuilds every grid so the new category's buttons exist before the next draw.
			preparaItems();
			return true;
		}
		else if(btnTituloRight.isTouchedUp(x, y))
		{
			// The right arrow cycles the other way: salud to comida to especial and back to salud.
			if(GlobalVar.mochila.submenuMochila.equals("salud"))
				GlobalVar.mochila.submenuMochila = "comida"; 
			else if(GlobalVar.mochila.submenuMochila.equals("comida"))
				GlobalVar.mochila.submenuMochila = "especial"; 
			else if(GlobalVar.mochila.submenuMochila.equals("especial"))
				GlobalVar.mochila.submenuMochila = "salud"; 

			
			preparaItems();
			return true;
		}

		
		if(GlobalVar.mochila.submenuMochila.equals("comida"))
		{
			for(int i=0;i<botonesComida.size();i++)
			{
				if(botonesComida.get(i).isTouchedUp(x, y))
				{
					
					// Releasing over an item only shows this toast; picking happens through the
					// hold count in isTouched.
					Toast toast = Toast.makeText(context, context.getResources().getString(R.string.archivo_PantallaMochila_mantenpulsadotoast),Toast.LENGTH_SHORT);
                                        toast.show();
                                        return true;
                                    
				}
			}
		}
		else if(GlobalVar.mochila.submenuMochila.equals("salud"))
		{
			for(int i=0;i<botonesSalud.size();i++)
			{
				if(botonesSalud.get(i).isTouchedUp(x, y))
				{

					Toast toast = Toast.makeText(context, context.getResources().getString(R.string.archivo_PantallaMochila_mantenpulsadotoast),Toast.LENGTH_SHORT);
                                        toast.show();
                                        return true;
                                   
				}
			}
		}
		else if(GlobalVar.mochila.submenuMochila.equals("especial"))
		{
			for(int i=0;i<botonesEspecial.size();i++)
			{
				if(botonesEspecial.get(i).isTouchedUp(x, y))
				{

					Toast toast = Toast.makeText(context, context.getResources().getString(R.string.archivo_PantallaMochila_mantenpulsadotoast),Toast.LENGTH_SHORT);
                                        toast.show();
                                        return true;
                                    
				}
			}
		}
		
		return false;
	}

        	/**
        	 * Looks up a drawable by name in the app's package; Android's getIdentifier returns 0
        	 * when no drawable has that name.
        	 */
        	public static int getResId(String variableName, Context context) 
	{
		int drawableResourceId = context.getResources().getIdentifier(
				variableName, "drawable", context.getPackageName());
		return drawableResourceId;
	}
}
