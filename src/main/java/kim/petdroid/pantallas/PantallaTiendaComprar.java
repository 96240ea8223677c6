/*
 * Draws a purchase dialog for one shop item and handles its touches. The dialog shows the shared
 * submenu background, a close button and a buy button with a centred label. It also shows the
 * item's icon, name, price, effect and a word-wrapped description, in Spanish or English depending
 * on GlobalVar.idioma. Touch handling is split: isTouched on press only updates both buttons'
 * pressed look, and isTouchedUp on release decides between closing and buying. A purchase goes to
 * in-app billing when the shop submenu is "dollar"; otherwise it spends GlobalVar.monedas and adds
 * one unit to the backpack.
 */
package kim.petdroid.pantallas;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import kim.petdroid.GlobalVar;
import kim.petdroid.MainActivity;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.classes.InAppBillKim;
import kim.petdroid.pet.classes.Boton;
import kim.petdroid.pet.classes.ItemMochila;

public class PantallaTiendaComprar 
{	
	private Paint textPaint;
	
	public Context context;
	public int width, height;
	public int xPos;
	public int yPos;
	public Boton btnClose;
	public Boton btnComprar;
	public ItemMochila item;
	String text;
	
	/**
	 * The size comes from the shared CanvasView.bmBackSubMenus bitmap, so it must be loaded before
	 * this screen is built. Both buttons are placed from y plus that width, less about one
	 * widthReferencia. The buy button's images are looked up by a style name, so estilo 2 gives
	 * "style2btnnormal" and "style2btnnormalpress".
	 */
	public PantallaTiendaComprar (int x , int y , Context ctx, ItemMochila item)
	{		
		this.context = ctx;
		
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(0.8f);	
		
		this.item = item;
		
		System.out.println("New PantallaTiendaComprar!");
		
		this.xPos = x;
		this.yPos = y;
		
		width = CanvasView.bmBackSubMenus.getWidth();
		height = CanvasView.bmBackSubMenus.getHeight();		
		
		btnClose = new Boton(x+GlobalVar.widthReferencia/2,y+width-GlobalVar.widthReferencia-GlobalVar.widthReferencia/8,ctx,R.drawable.close,R.drawable.close);
		btnComprar = new Boton(x+GlobalVar.widthReferencia+GlobalVar.widthReferencia/2+GlobalVar.widthReferencia/8,y+width-GlobalVar.widthReferencia-GlobalVar.widthReferencia/6,ctx,CanvasView.getResId("style"+GlobalVar.estilo+"btnnormal", context),CanvasView.getResId("style"+GlobalVar.estilo+"btnnormalpress", context));
		
	}

	public void dibujar(Canvas canvas) 
	{				
		canvas.drawBitmap(CanvasView.bmBackSubMenus, this.xPos, this.yPos, null);   
		
		btnClose.dibujar(canvas);
		btnComprar.dibujar(canvas);
		
		// The label is centred on the buy button. breakText writes the measured text width into
		// measuredWidth[0], and the height of "A" centres it vertically. For a button at x 100
		// that is 200 wide, with text 80 wide, posTxtX = 100 + 100 - 40 = 160.
		String text = CanvasView.context.getResources().getString(R.string.tienda_comprar); //text
			float[] measuredWidth = new float[1];
		CanvasView.paintHateComicSansMid2BlackBold.breakText(text, false, CanvasView.bmBackMenus.getWidth(), measuredWidth); //obtenir amplada letres
	    Rect bounds = new Rect();
	    CanvasView.paintHateComicSansMid2BlackBold.getTextBounds("A", 0, 1, bounds); //obtenir alçada caràcter
		int posTxtX = btnComprar.xPos+btnComprar.width/2-(int)measuredWidth[0]/2;
		int posTxtY = btnComprar.yPos+bounds.height()/2+btnComprar.height/2;
		canvas.drawText(text , posTxtX, posTxtY , CanvasView.paintHateComicSansMid2BlackBold);
		
		try
		{
			// The icon is decoded by drawable name on every frame. Any exception from here to the
			// end, for example an item not found in the shop, is caught below and only logged, so
			// the rest of the dialog is not drawn that frame.
			canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(),getResId(item.resourceName, context)) , this.xPos+GlobalVar.widthReferencia/3,this.yPos+GlobalVar.widthReferencia/3,null);
			String preuMarket;
			// Items of type "dollar" show the shop entry's preformatted price string; all others
			// show the integer coin price.
			if(item.tipo.equals("dollar"))
				preuMarket = GlobalVar.mochila.getItemTiendaById(item.id).precioStr;
			else
				preuMarket = String.valueOf(GlobalVar.mochila.getItemTiendaById(item.id).precio);
			
			if(GlobalVar.idioma.equals("español"))
			{
				canvas.drawText(item.nombre , (this.xPos+GlobalVar.widthReferencia)+GlobalVar.widthReferencia/3,this.yPos+GlobalVar.widthReferencia , CanvasView.paintHateComicSansMid2BlackBold);
				canvas.drawText("Precio: "+preuMarket , ((this.xPos+GlobalVar.widthReferencia/2)+GlobalVar.widthReferencia/3),(this.yPos+GlobalVar.widthReferencia)+GlobalVar.widthReferencia/2+GlobalVar.widthReferencia/2-GlobalVar.widthReferencia/4 , CanvasView.paintHateComicSansPekeBlack);													
				canvas.drawText("Efecto: "+item.efecto , ((this.xPos+GlobalVar.widthReferencia/2)+GlobalVar.widthReferencia/3),(this.yPos+GlobalVar.widthReferencia*2)+GlobalVar.widthReferencia/2-GlobalVar.widthReferencia/4 , CanvasView.paintHateComicSansPekeBlack);													
				text = item.descripcion;
			}
			else
			{
				canvas.drawText(item.nombreEn , (this.xPos+GlobalVar.widthReferencia)+GlobalVar.widthReferencia/3,this.yPos+GlobalVar.widthReferencia , CanvasView.paintHateComicSansMid2BlackBold);
				canvas.drawText("Price: "+preuMarket , ((this.xPos+GlobalVar.widthReferencia/2)+GlobalVar.widthReferencia/3),(this.yPos+GlobalVar.widthReferencia)+GlobalVar.widthReferencia/2+GlobalVar.widthReferencia/2-GlobalVar.widthReferencia/4 , CanvasView.paintHateComicSansPekeBlack);													
				canvas.drawText("Effect: "+item.efecto , ((this.xPos+GlobalVar.widthReferencia/2)+GlobalVar.widthReferencia/3),(this.yPos+GlobalVar.widthReferencia*2)+GlobalVar.widthReferencia/2-GlobalVar.widthReferencia/4 , CanvasView.paintHateComicSansPekeBlack);													
				text = item.descripcionEn;
			}
			
			// The description is wrapped to the background width less 1.25 widthReferencia. Each
			// pass uses breakText to count how many characters fit. If not all fit, it walks back
			// to the previous space and cuts just after it. For "hola mundo" with 7 fitting, index
			// 7 'n' walks back to the space at 4, so the row is "hola " and "mundo" remains. Each
			// row is drawn widthReferencia/3 + widthReferencia/8 lower, and total reaches the
			// original length when the text is used up.
			int widthMax = width-GlobalVar.widthReferencia-GlobalVar.widthReferencia/4;
			int currPos = 0;
			int breaktext = 0;
			int total = 0;
			int textSize = text.length();
			int row = 0;
			
			while(total < textSize)
			{
				breaktext = CanvasView.paintHateComicSansMidBold.breakText(text, false, widthMax, null);
				
				if(breaktext < text.length())
				{
					currPos = breaktext;
					while(!text.substring(currPos, currPos+1).equals(" "))
					{
						currPos--;
					}
				   	breaktext = currPos+1; 
				}
				else
				{
					breaktext = text.length();
				}
			   	
				String brokenText = text.substring(0, breaktext);
								
			   	//Pintar
			   	canvas.drawText(brokenText, this.xPos+GlobalVar.widthReferencia/4+GlobalVar.widthReferencia/3,(this.yPos+GlobalVar.widthReferencia*3)-GlobalVar.widthReferencia/4+(GlobalVar.widthReferencia/3+GlobalVar.widthReferencia/8)*row, CanvasView.paintHateComicSansMidBold);
			   	total += breaktext;
			   	text = text.substring(breaktext, text.length());
			   	row++;
			}
		}
		catch(Exception e)
		{
			System.out.println("error draw pantallatiendaComprar "+e.toString());
		}
	}
	
	/**
	 * Only updates the pressed state of both buttons for drawing. It returns false in every case,
	 * so a press never counts as handled.
	 */
	public boolean isTouched(int x, int y)
	{
		btnComprar.isTouched(x, y);
		btnClose.isTouched(x, y);
		return false;
	}
	
	/**
	 * Close is checked first and returns true. A release on the buy button also returns true once
	 * a purchase has been attempted, whatever its outcome. Any other release returns false.
	 */
	public boolean isTouchedUp(int x, int y)
	{
		if(btnClose.isTouchedUp(x, y))
			return true;
		else
		{	  												
			if(btnComprar.isTouchedUp(x, y))
			{
				System.out.println("COMPRAR! "+GlobalVar.mochila.submenuTienda);
				if(GlobalVar.mochila.submenuTienda.equals("dollar"))
				{
					try
					{
						// The item's Spanish name must match one of these exact strings to choose
						// the billing SKU and item code passed to comprar.
						String sku = "";
						int itemCode = 0;
						if(this.item.nombre.equals("10.000"))
						{
							sku = InAppBillKim.SKU_10000_MONEDAS;
							itemCode = InAppBillKim.ITEM_10000_MONEDAS;
						}
						else if(this.item.nombre.equals("50.000"))
						{
							sku = InAppBillKim.SKU_50000_MONEDAS;
							itemCode = InAppBillKim.ITEM_50000_MONEDAS;
						}
						else if(this.item.nombre.equals("350.000"))
						{
							sku = InAppBillKim.SKU_350000_MONEDAS;
							itemCode = InAppBillKim.ITEM_350000_MONEDAS;
						}
						else if(this.item.nombre.equals("1.000.000"))
						{
							sku = InAppBillKim.SKU_1000000_MONEDAS;
							itemCode = InAppBillKim.ITEM_1000000_MONEDAS;
						}
						else if(this.item.nombre.equals("5.000.000"))
						{
							sku = InAppBillKim.SKU_5000000_MONEDAS;
							itemCode = InAppBillKim.ITEM_5000000_MONEDAS;
						}
						else if(this.item.nombre.equals("10.000.000"))
						{
							sku = InAppBillKim.SKU_10000000_MONEDAS;
							itemCode = InAppBillKim.ITEM_10000000_MONEDAS;
						}
						else if(this.item.nombre.equals("Quitar Publi"))
						{
							sku = InAppBillKim.SKU_PUBLI;
							itemCode = InAppBillKim.ITEM_PUBLI;
						}
						
						//afegir monedes
						MainActivity.inAppBill.comprar(sku, itemCode);
					}
					catch(Exception e)
					{
						Log.i("inapp", "err compra "+e.toString());
					}
				}
				else
				{									
					// The coins must cover the price, so with 100 coins an item costing 100 is
					// bought and leaves zero.
					if((GlobalVar.monedas-item.precio)>=0)
					{
						// sumarUno reports whether the backpack had room. Coins are deducted only
						// when it succeeds, and resetItems tells the backpack to rebuild its shown
						// items.
						boolean sumado = GlobalVar.mochila.sumarUno(this.item.id, this.item.tipo);
						if(sumado)
						{
							GlobalVar.monedas -= item.precio;	
							
							GlobalVar.mochila.resetItems = true; //resetejar items mochila
							
							String nombre;
							if(GlobalVar.idioma.equals("español"))
								nombre = this.item.nombre;
							else
								nombre = this.item.nombreEn;
							
							Toast.makeText(context, nombre+" "+context.getResources().getString(R.string.tienda_itemcomprado), Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(context, context.getResources().getString(R.string.tienda_nomassitio), Toast.LENGTH_LONG).show();
						}
					
					}
					else
						Toast.makeText(context, context.getResources().getString(R.string.tienda_notienesdinero), Toast.LENGTH_SHORT).show();
				}
				return true;
			}
			else
				return false;
		}
	}
	
	/**
	 * Resolves a drawable by name in this app's package. getIdentifier returns 0 when no such
	 * resource exists.
	 */
	static public int getResId(String variableName, Context context) { 
	    int resId = context.getResources().getIdentifier(variableName, "drawable", context.getPackageName());
	    return resId;
	}
}
