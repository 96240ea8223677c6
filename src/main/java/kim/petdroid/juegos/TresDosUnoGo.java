/*
 * Plays a countdown of 3, 2, 1 and GO! on a canvas, driven by repeated calls to dibujar. At most
 * once per 40 ms of wall-clock time, one animation step runs. In each step a digit shrinks and
 * fades until it is small enough, and then the next label starts at full size and opacity. GO!
 * only fades, and when it is nearly transparent it sets ready.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import kim.petdroid.GlobalVar;

public class TresDosUnoGo {
	private Context context;
	private Typeface ttfJunebug;
	private Paint paintJunebugMidBlack;
	
	private long gameTimer = 0;
	/**
	 * Minimum milliseconds between animation steps; frames drawn sooner show the current state
	 * unchanged.
	 */
	private int tiempoEspera = 40;
	private boolean espera = true;
	
	private int paintSize;
	private int paintAlpha;
	
	private String text;
	public boolean ready = false;
	private boolean rotate = false;
	
	public TresDosUnoGo(Context context, int color, boolean rotate) {
		this.context = context;
		this.rotate = rotate;
		String fontPath = "fonts/JUNEBUG.TTF";
		ttfJunebug = Typeface.createFromAsset(context.getAssets(), fontPath);
		paintSize = GlobalVar.widthReferencia*2;
		paintAlpha = 255;
		
        paintJunebugMidBlack = new Paint (Paint.ANTI_ALIAS_FLAG);
        paintJunebugMidBlack.setTypeface(ttfJunebug);
        paintJunebugMidBlack.setTextSize(paintSize);
        paintJunebugMidBlack.setColor(color);
        paintJunebugMidBlack.setSubpixelText(true);
        paintJunebugMidBlack.setAlpha(paintAlpha);
        
        text = "3";
        gameTimer = System.currentTimeMillis();
	}

	public void dibujar(Canvas canvas) {
		if (System.currentTimeMillis() > gameTimer + tiempoEspera) {
			gameTimer = System.currentTimeMillis();
			// Each step shrinks a digit by a fifth of widthReferencia and removes 20 alpha. With
			// widthReferencia 100 the size runs 200, 180 … 40, so after eight steps alpha is 95
			// and the check below swaps the label.
			if (paintSize > GlobalVar.widthReferencia / 2 && text.equals("GO!") == false) {
				paintSize = paintSize-(GlobalVar.widthReferencia/5);
				paintJunebugMidBlack.setTextSize(paintSize);
				paintAlpha = paintAlpha - 20;
				paintJunebugMidBlack.setAlpha(paintAlpha);
			} else {
				// GO! keeps its size and only fades: 255 drops by 20 per step to 15 after twelve
				// steps, and that same step sets ready.
				if (paintJunebugMidBlack.getAlpha() > 20 && text.equals("GO!")) {
					paintAlpha = paintAlpha - 20;
					paintJunebugMidBlack.setAlpha(paintAlpha);
				}
			}
			if (paintJunebugMidBlack.getAlpha() <= 20 && text.equals("GO!")) {
				ready = true;
			}
			if (paintSize <= GlobalVar.widthReferencia / 2) {
				paintSize = GlobalVar.widthReferencia*2;
				paintJunebugMidBlack.setTextSize(paintSize);
				paintAlpha = 255;
				paintJunebugMidBlack.setAlpha(paintAlpha);
				if (text.equals("3")) {
					text = "2";
				}
				else if (text.equals("2")) {
					text = "1";
				} else if (text.equals("1")) {
					text = "GO!";
				}
			}
		}
		
	    float measuredWidth[] = new float[1];
	    // measuredWidth receives the label's width, capped at the screen width, so the text can be
	    // centred horizontally.
	    paintJunebugMidBlack.breakText(text, false, GlobalVar.screenWidth, measuredWidth);
	    
	    Rect bounds = new Rect();
	    paintJunebugMidBlack.getTextBounds("A", 0, 1, bounds);
        if (rotate == true) {
        	int posTxtX = ((GlobalVar.screenWidth / 2) - (((int) measuredWidth[0]) / 2)) ;
        	int posTxtY = (GlobalVar.screenHeight/3) + (bounds.height() / 2);
        	canvas.save();
        	// Turns the text a quarter turn about its own centre; restore undoes the turn so later
        	// drawing on this canvas is unaffected.
        	canvas.rotate(90f, posTxtX + ((int) measuredWidth[0]/2), posTxtY + (bounds.height() / 2));
        	canvas.drawText(text, posTxtX, (posTxtY + (bounds.height() / 2)), paintJunebugMidBlack);
        	canvas.restore();
        } else {
        	int posTxtX = ((GlobalVar.screenWidth / 2) - (((int) measuredWidth[0]) / 2)) ;
        	int posTxtY = (GlobalVar.screenHeight/3) + (bounds.height() / 2);
            canvas.drawText(text, posTxtX, posTxtY, paintJunebugMidBlack);
        }
	}
	
}
