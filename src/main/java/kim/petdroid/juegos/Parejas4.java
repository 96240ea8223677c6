/*
 * Runs a timed memory game of 16 face-down cards holding 8 drawable pairs, laid out in a 4-column
 * grid. The host is expected to call dibujar each frame and isTouchedUp on each release: a release
 * turns over up to two cards, and the next dibujar scores them through comprobarParejas, then
 * turns unmatched cards back down after a pause of tiempoEspera milliseconds. The fields espera,
 * jugandoCarta, cartaCogida1 and cartaCogida2 carry that turn state between the two calls. A
 * TresDosUnoGo countdown blocks play and holds the time bar still until it is ready, and an
 * EndGame panel is drawn once a win or timeout sets endgame.
 */
package kim.petdroid.juegos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.BarraTiempo;
import kim.petdroid.pet.classes.Boton;

public class Parejas4 {
	public int xPos;
	public int yPos;
	public int width;
	public int height;	
	public Boton btnClose;

	// instance objects
	private int puntuacion;
	/**
	 * Streak flags: aciertoAnterior records that the last scored pair matched, and
	 * aciertosSeguidos turns on from the second match in a row, raising the reward from 20 to 30
	 * until a mismatch clears both.
	 */
	private boolean aciertosSeguidos = false;
	private boolean aciertoAnterior = false;
	
	private boolean endgame = false;
	private long gameTimer = 0;
	/**
	 * Milliseconds a scored pair stays face up before dibujar clears espera, counted from
	 * gameTimer.
	 */
	private int tiempoEspera = 1300;
	/**
	 * True from the moment a pair is scored until tiempoEspera has passed; while set, card touches
	 * are ignored and no card is turned back.
	 */
	private boolean espera = false;
	/**
	 * True while only the first card of a turn is face up, so comprobarParejas does not turn it
	 * back down before the second is picked.
	 */
	private boolean jugandoCarta = false;
	/**
	 * Set to null once the countdown is ready; isTouchedUp treats that null as the signal that
	 * cards may be played.
	 */
	private TresDosUnoGo tresdosungo;
	private BarraTiempo barraTiempo;
	private ParejasSonido SonidoFX;
	private float velocidadSonido = 1.0f;
	private EndGame myEndGame = null;
	private int endgameReason;
	
	private ArrayList<ParejasCarta> cartas;
	
	/**
	 * The first and second cards chosen in the current turn; both are cleared together after each
	 * comparison.
	 */
	private ParejasCarta cartaCogida1;
	private ParejasCarta cartaCogida2;

	public Parejas4(int x, int y, Context ctx)
	{
		tresdosungo = new TresDosUnoGo(ctx, ctx.getResources().getColor(R.color.aaBarraBorde),false);
		// Updating stays off until the countdown finishes in dibujar, so the bar does not run
		// while play is blocked.
		barraTiempo = new BarraTiempo((GlobalVar.widthReferencia+x)+(GlobalVar.widthReferencia/2),(GlobalVar.widthReferencia*7)+y, (GlobalVar.widthReferencia*4), ctx, (GlobalVar.widthReferencia/5),(GlobalVar.widthReferencia*4), (GlobalVar.widthReferencia/5),(GlobalVar.widthReferencia/10),120);
		barraTiempo.actualizar=false;
		gameTimer = 0;
		SonidoFX = new ParejasSonido(ctx);
		
		// Each drawable name is added twice, and pairs are later recognised only by equal resId.
		cartas = new ArrayList<ParejasCarta>();
		// crear 16 cartas con los 8 iconos, 2 de cada
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejasuno", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejasuno", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejasdos", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejasdos", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejastres", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejastres", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejascuatro", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejascuatro", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejascinco", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejascinco", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejasseis", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejasseis", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejassiete", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejassiete", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejasocho", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejasocho", ctx)));
		// desordenar la lista de cartas
		Collections.shuffle(cartas, new Random(System.currentTimeMillis()));
		// colocar las cartas en una cuadricula
		
		int cntY=0;
		int cntX=0;
		int maxCols = 4;
		// Fills rows left to right, wrapping after maxCols. Example with widthReferencia 100 and
		// card width 150: the third card in a row (cntX 2) gets xPos 100 + 50 + (150 + 50) * 2 =
		// 550; the 16 cards form 4 rows of 4.
		for(int i=0;i<cartas.size();i++)
		{
			cartas.get(i).xPos = GlobalVar.widthReferencia+ (GlobalVar.widthReferencia/2) + ((cartas.get(i).width+(GlobalVar.widthReferencia/2))*cntX);
			// Rows start at twice widthReferencia from the top, each one card height plus half a
			// widthReferencia below the previous.
			cartas.get(i).yPos = (GlobalVar.widthReferencia*2) + ((cartas.get(i).height+(GlobalVar.widthReferencia/2))*cntY);
			cntX++;
			if(cntX==maxCols)
			{
				cntX=0;
				cntY++;
			}
		}
		cartaCogida1 = null;
		cartaCogida2 = null;
		
		System.out.println("New parejas3!");
		xPos = x;
		yPos = y;
		CanvasView.CambiarFondo(R.drawable.parejasback2);
		width = GlobalVar.screenWidth;
		height = GlobalVar.screenHeight;
		btnClose = new Boton(x,y,ctx,R.drawable.close,R.drawable.close);
	}
	
	/**
	 * Scoring happens only once both picks exist; turning cards down and the win check wait until
	 * neither a pause nor a half-finished turn is pending.
	 */
	public void comprobarParejas()
	{
		if(cartaCogida1!=null && cartaCogida2!=null)
		{
			if(cartaCogida1.resId==cartaCogida2.resId)
			{
				SonidoFX.playWin(velocidadSonido);
				if (aciertoAnterior)
					aciertosSeguidos = true;
				aciertoAnterior = true;
				if (aciertosSeguidos)
					puntuacion+=30;
				else
					puntuacion+=20;
				// marcarlas como correctas para no poderlas volver a tocar
				for(int x=0;x<cartas.size();x++) 
					if (cartas.get(x).resId == cartaCogida1.resId)
						cartas.get(x).tumbada = true;
			}else{
				// Only a score above 2 loses 2 points, so it never goes negative: 3 becomes 1,
				// while 2 or less stays as it is.
				if (puntuacion>2)
					puntuacion-=2;
				aciertoAnterior =false;
				aciertosSeguidos = false;
				SonidoFX.playFail(velocidadSonido);
			}
			
			// reiniciamos para dibujar que le demos la vuelta
			cartaCogida1 = null;
			cartaCogida2 = null;
			// Setting espera makes the block below skip this frame, so both cards stay visible
			// until dibujar clears espera.
			espera = true;
			jugandoCarta = false;
		}
		// solo cuando no hay espera ni carta en juego
		if (!espera && !jugandoCarta)
		{
			// le damos la vuelta a las cartas que no coincidieron
			for(int x=0;x<cartas.size();x++) 
			{
				// Matched cards are tumbada and stay face up; every other card is turned down,
				// including a pair that just failed.
				if (!cartas.get(x).tumbada)
					cartas.get(x).esconderCarta(CanvasView.context);
			}
			// comprobar Juego acabado
			if (comprobarJuegoGanado())
			{
				endgame = true;
				barraTiempo.actualizar=false;
				endgameReason = EndGame.END_WIN;
			}
		}
	}
	
	/**
	 * Reports a win only when every card is tumbada; the loop stops at the first card that is not.
	 */
	public boolean comprobarJuegoGanado()
	{
		boolean todasTumbadas = true;
		for(int x=0;x<cartas.size();x++) 
		{
			if (!cartas.get(x).tumbada)	
			{
				todasTumbadas=false;
				break;
			}
		}
		if(todasTumbadas)
			return true;
		else
			return false;
	}

	public void dibujar(Canvas canvas)
	{
		// Example: second card touched at time t sets gameTimer to t, so the cards turn back on
		// the first frame after t + 1300.
		if (espera && System.currentTimeMillis() > gameTimer + tiempoEspera)
		{
			gameTimer = System.currentTimeMillis();
			espera = false;
		}
		
		btnClose.dibujar(canvas);
	
		// texto de puntuacion
		String text = CanvasView.context.getResources().getString(R.string.juegos_puntuacion) + " " + puntuacion;
		float[] measuredWidth = new float[1];
		// breakText with the full screen width as limit serves only to measure the text width into
		// measuredWidth[0], used to centre the score.
		CanvasView.paintJunebugMidBlack.breakText(text, false, GlobalVar.screenWidth, measuredWidth);
		Rect bounds = new Rect();
		CanvasView.paintJunebugMidBlack.getTextBounds("A", 0, 1, bounds); // just to get height
		int posTxtX = ((GlobalVar.screenWidth/2)-((int)measuredWidth[0]/2));
		int posTxtY = GlobalVar.widthReferencia + bounds.height();
		canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintJunebugMidBlack);
		
		// el juego
		for(int x=0;x<cartas.size();x++) 
			cartas.get(x).dibujar(canvas);
		
		// An exception anywhere below is printed and skips the rest of this frame's logic,
		// including the time bar and countdown.
		try
		{
			comprobarParejas();
			barraTiempo.dibujar(canvas);
			
			// Only exact values change the sound speed, so between them the last speed set is
			// kept; a value of 0 ends the game as a timeout.
			if (barraTiempo.cuantoKeda() == 8)
				velocidadSonido = 1.5f;
			else if (barraTiempo.cuantoKeda() == 4)
				velocidadSonido = 1.3f;
			else if (barraTiempo.cuantoKeda() == 2)
				velocidadSonido = 1.15f;
			else if (barraTiempo.cuantoKeda() == 1)
				velocidadSonido = 1.0f;
			else if (barraTiempo.cuantoKeda()== 0)
			{
				endgame = true;
				barraTiempo.actualizar=false;	
				endgameReason = EndGame.END_TIMEOUT;
			}
			
			if (endgame)
			{
				// Built once, so the reason, score and segundosActuales are frozen as they are on
				// the first frame after endgame is set.
				if(myEndGame==null)
					myEndGame = new EndGame(GlobalVar.widthReferencia,GlobalVar.widthReferencia,CanvasView.context,endgameReason,puntuacion,barraTiempo.segundosActuales);
				myEndGame.dibujar(canvas);
			}
			
			// The countdown is drawn over the board until ready; then the time bar starts and the
			// countdown is dropped.
			if(tresdosungo!=null && !tresdosungo.ready)
				tresdosungo.dibujar(canvas);
			else if(tresdosungo!=null)
			{
				barraTiempo.actualizar=true;
				tresdosungo=null;
			}
		}catch(Exception e){System.out.println("error  " + e.toString());}
	}
	
	
	/**
	 * Only forwards the touch to the EndGame panel after the game ends; the result is always
	 * false.
	 */
	public boolean isTouched(int x, int y)
	{
		boolean isTouched = false;
		if (endgame && myEndGame!=null)
			myEndGame.isTouched(x, y);
		return isTouched;
	}
	
	/**
	 * Returns true when the exit dialog opens or a card is turned; other touches fall through and
	 * return false.
	 */
	public boolean isTouchedUp(int x, int y)
	{
		boolean isTouched = false;
		
		// boton cerrar menu juegos
		if(btnClose.isTouched(x,y) && !endgame)
		{
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(CanvasView.context);
			myAlertDialog.setTitle(CanvasView.context.getResources().getString(R.string.juegos_salir_titulo));
			myAlertDialog.setMessage(CanvasView.context.getResources().getString(R.string.juegos_salir_frase));
			
			// Confirming shows the ad and menu layouts, marks the home screen as current, drops
			// this game's global reference and restores the style background.
			myAlertDialog.setPositiveButton(CanvasView.context.getResources().getString(R.string.juegos_salir_titulo), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// activar publi y el menu, poner el fondo inicial
				GlobalVar.layoutPubli.setVisibility(View.VISIBLE);
				GlobalVar.layoutMenu.setVisibility(View.VISIBLE);
				GlobalVar.pantallaActual = "inicio";
				// limpiamos el objeto que se haya creado
				GlobalVar.juegoParejas4 = null;
				GlobalVar.juegoActual = "";
				CanvasView.CambiarFondo(CanvasView.getResId("style" + GlobalVar.estilo + "fondo", CanvasView.context));
				}
			});
			
			myAlertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				}});
			
			myAlertDialog.show();
			isTouched=true;
		}else{
		
			// Cards can be picked only with no pause running, the game not over and the countdown
			// finished.
			if (!espera && !endgame && tresdosungo==null)
			{
				for(int i=0;i<cartas.size();i++)
				{
					// A card with estaGirada set cannot be chosen again; only the first pick of a
					// turn sets that flag here.
					if (cartas.get(i).isTouchedUp(x, y) && !cartas.get(i).estaGirada)
					{
						if (cartaCogida1==null)
						{
							cartas.get(i).estaGirada = true;
							cartaCogida1 = cartas.get(i);
							jugandoCarta=true;
						}
						else if (cartaCogida2==null)
							cartaCogida2 = cartas.get(i);
						cartas.get(i).ensenyarCarta(CanvasView.context);
						// Reset on every turned card, so the pause in dibujar is measured from the
						// latest touch.
						gameTimer = System.currentTimeMillis();
						return true;
					}
				}
			}
			if (endgame && myEndGame!=null)
				myEndGame.isTouchedUp(x, y);
		}
		return isTouched;
	}
	
	// algunas utilidades ue vienen bien
	public static int getResId(String variableName, Context context) {

	    // Android returns 0 when no drawable has this name in the app's package.
	    int drawableResourceId = context.getResources().getIdentifier(variableName, "drawable", context.getPackageName());

	    return drawableResourceId;
	}
}
