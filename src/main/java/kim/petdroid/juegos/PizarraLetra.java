/*
 * Represents one chalk letter tile: it keeps the letter, its position and a size taken from the
 * tile bitmap, draws the letter in the eraser font and answers hit tests. Pizarra sets pintada to
 * show it and calls ponColorOk when it is matched, which also makes it ignore further touches.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import kim.petdroid.R;

public class PizarraLetra {

	public boolean seleccionada=false;
	public boolean pintada=false;
	
	private Bitmap bmBoton;
	public String letra;
	
	public int xPos;
	public int yPos;
	public int width;
	public int height;
	
	//letra
	Typeface tfErase;
	Paint paint;
	
	public PizarraLetra(int xPos, int yPos, Context context,String letra) {
		System.out.println("New letra!"+letra);
		
			bmBoton = BitmapFactory.decodeResource(context.getResources(), R.drawable.pizarrabtnnorm);
			
			//load font
			String fontPath = "fonts/ERASERREGULAR.TTF";
			//cargo la fuente
			tfErase = Typeface.createFromAsset(context.getAssets(), fontPath);
			paint= new Paint(Paint.ANTI_ALIAS_FLAG);
	  		paint.setTypeface(tfErase);
	  		paint.setTextSize(bmBoton.getHeight()); //le doy el alto del boton aquim me la juego
	  		paint.setColor(context.getResources().getColor(R.color.aaPizarraNormal));
	  			
			this.letra=letra;
			this.xPos=xPos;
			this.yPos=yPos;
			this.width=bmBoton.getWidth();
			this.height=bmBoton.getHeight();
			
			System.out.println("LETRA WIdth"+this.width);
			
	}
	
	/**
	 * Marks the tile matched and switches the text to the ok color; from then on isTouchedUp
	 * always returns false.
	 */
	public void ponColorOk(Context context){
		//puedo darle la vuelta si
		seleccionada=true;
		//y color verde
		paint.setColor(context.getResources().getColor(R.color.aaPizarraOk));
	}

	
	
	public void dibujar(Canvas canvas){
		// The baseline is the tile's bottom edge, so the letter fills the box from yPos to
		// yPos+height.
		canvas.drawText(letra,xPos,yPos+height,paint);
	}

	public void ensenyarCarta(Context context){
	}
	
	public void esconderCarta(Context context){
		if (bmBoton.equals(BitmapFactory.decodeResource(context.getResources(), R.drawable.parejasquest))==false){
			bmBoton = BitmapFactory.decodeResource(context.getResources(),R.drawable.parejasquest);
		}
	}
	
	
	public boolean isTouchedUp(int x,int y){
		
		//U can't touch this!
		if (seleccionada==false){
			// Left and right edges both count as inside; the bottom edge does not.
			if (x>=xPos && x<=xPos+width && y>=yPos && y<yPos+height){
				return true;
			}
		}
		return false;
	}
	
	
	
}
