/*
 * Draws the games menu as an overlay and routes touches to it, choosing the layer from the shared
 * state string GlobalVar.mochila.submenuJuegos. In state seleccion a translucent cream veil covers
 * the screen and the selection screen is drawn. In seleccionado a second veil and the play screen
 * go on top of that. Any other state draws nothing.
 */
package kim.petdroid.pantallas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import kim.petdroid.GlobalVar;

public class PantallaJuego {
	public PantallaSeleccionJuego pantallaSeleccionJuego;
	private Paint paintTransparente;
	public int width, height;
	public int xPos;
	public int yPos;
	
	public PantallaJuego(int posX, int posY) {
		pantallaSeleccionJuego = new PantallaSeleccionJuego(posX, posY);
		System.out.println("New PantallaJuego!");
		xPos = posX;
		yPos = posY;
		paintTransparente = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintTransparente.setStrokeWidth(1);
		// Alpha 150 of 255 lets the game behind show through; stacking two veils makes it fainter
		// still.
		paintTransparente.setColor(Color.argb(150, 248, 245, 227));
		paintTransparente.setStyle(Paint.Style.FILL);
		
	}


	
    public void dibujar(Canvas canvas) {
    	if (GlobalVar.mochila.submenuJuegos.equals("seleccion") == true) {
        	canvas.drawRect(0, 0, GlobalVar.screenWidth, GlobalVar.screenHeight, paintTransparente);
        	pantallaSeleccionJuego.dibujar(canvas);   		
    	} else if (GlobalVar.mochila.submenuJuegos.equals("seleccionado") == true) {
    		canvas.drawRect(0, 0, GlobalVar.screenWidth, GlobalVar.screenHeight, paintTransparente);
    		pantallaSeleccionJuego.dibujar(canvas); 
        	canvas.drawRect(0, 0, GlobalVar.screenWidth, GlobalVar.screenHeight, paintTransparente);
    		pantallaSeleccionJuego.pantallaSeleccionJuegoJugar.dibujar(canvas);
    	} 
    }
    
	public boolean isTouched(int x, int y) {
		// Touch-down always goes to the selection screen, whatever the state; both touch methods
		// return false.
		pantallaSeleccionJuego.isTouched(x, y);
		return false;
	}	
	
	public boolean isTouchedUp(int x, int y) {
		if (GlobalVar.mochila.submenuJuegos.equals("seleccion") == true) {
			pantallaSeleccionJuego.isTouchedUp(x, y);
		} else if (GlobalVar.mochila.submenuJuegos.equals("seleccionado") == true) {
			pantallaSeleccionJuego.pantallaSeleccionJuegoJugar.isTouchedUp(x, y);
		}
		return false;
	}
	
    /**
     * Looks up a drawable by its resource name in the app's package; getIdentifier returns 0 when
     * no such drawable exists.
     */
    public static int getResId(String variableName, Context context) {
        int resId = context.getResources().getIdentifier(variableName, "drawable", context.getPackageName());
        return resId;
    }
}
