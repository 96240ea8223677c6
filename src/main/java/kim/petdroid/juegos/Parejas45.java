/*
 * Plays the same timed pairs game with 20 cards, ten drawable ids each used twice, shuffled and
 * laid in a 5-column grid of 4 rows. Each frame dibujar ends any finished pause, draws score,
 * cards and time bar, then calls comprobarParejas to score a completed pair or turn unmatched
 * cards down; isTouchedUp reacts to releases by turning cards or opening the exit dialog. Cards
 * stay locked until the TresDosUnoGo countdown is ready, and endgame, set by a full board or the
 * time bar reaching 0, freezes play and shows an EndGame panel. The Context given to the
 * constructor is kept for resources, card flips and dialogs.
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

public class Parejas45 {
	/**
	 * Kept from the constructor and used for later resource lookups, card flips, the EndGame panel
	 * and the exit dialog.
	 */
	public Context context;
	
	public int xPos;
	public int yPos;
	public int width;
	public int height;
	public Boton btnClose;

	// instance objects
	private int puntuacion;
	/**
	 * aciertosSeguidos is true only after two or more consecutive matches and chooses between the
	 * 30 and 20 point rewards.
	 */
	private boolean aciertosSeguidos = false;
	private boolean aciertoAnterior = false;
	private boolean endgame= false;
	/**
	 * Time of the last card touch or of the end of the previous pause; espera ends tiempoEspera
	 * milliseconds after it.
	 */
	private long gameTimer = 0;
	private int tiempoEspera = 1300;
	/**
	 * While true, no card can be turned and unmatched cards wait face up.
	 */
	private boolean espera=false;
	/**
	 * Set by the first pick of a turn and cleared when the pair is scored, keeping a lone face-up
	 * card from being hidden.
	 */
	private boolean jugandoCarta = false;
	private TresDosUnoGo tresdosungo;
	private BarraTiempo barraTiempo;
	private ParejasSonido SonidoFX;
	private float velocidadSonido=1;
	private EndGame myEndGame;
	private int endgameReason;
	
	private ArrayList<ParejasCarta> cartas;
	
	/**
	 * Picks of the current turn; a second pick is only recorded while the first exists.
	 */
	private ParejasCarta cartaCogida1;
	private ParejasCarta cartaCogida2;

	public Parejas45(int x, int y, Context ctx)
	{
		context = ctx;
		myEndGame = null;
		tresdosungo = new TresDosUnoGo(ctx, ctx.getResources().getColor(R.color.aaBarraBorde),false);
		// The bar is created stopped; dibujar enables it once the countdown reports ready.
		barraTiempo = new BarraTiempo((GlobalVar.widthReferencia+x)+(GlobalVar.widthReferencia/2),(GlobalVar.widthReferencia*7)+y, (GlobalVar.widthReferencia*4), ctx, (GlobalVar.widthReferencia/5),(GlobalVar.widthReferencia*4), (GlobalVar.widthReferencia/5),(GlobalVar.widthReferencia/10),120);
		gameTimer = 0;
		barraTiempo.actualizar=false;					
		SonidoFX = new ParejasSonido(ctx);
		
		cartas = new ArrayList<ParejasCarta>();
		// crear 20 cartas con los 10 iconos, 2 de cada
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
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejasnueve", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejasnueve", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejasdiez", ctx)));
		cartas.add(new ParejasCarta(0,0,ctx, getResId("parejasdiez", ctx)));
		// desordenar la lista de cartas
		Collections.shuffle(cartas, new Random(System.currentTimeMillis()));
		// colocar las cartas en una cuadricula
		
		int cntY=0;
		int cntX=0;
		int maxCols = 5;
		// Example with widthReferencia 100 and card width 120: the fifth card in a row (cntX 4)
		// gets xPos 50 + 25 + (120 + 50) * 4 = 755; 20 cards over 5 columns give 4 rows.
		for(int i=0;i<cartas.size();i++)
		{
			cartas.get(i).xPos = (GlobalVar.widthReferencia/2)+(GlobalVar.widthReferencia/4)  + ((cartas.get(i).width+(GlobalVar.widthReferencia/2))*cntX);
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
	 * Runs every frame; the pair is judged only when both picks are set, then the board is tidied
	 * only once the pause and any open turn are over.
	 */
	public void comprobarParejas()
	{
		if(cartaCogida1!=null && cartaCogida2!=null)
		{
			// Cards count as a pair only when their drawable ids are equal.
			if(cartaCogida1.resId==cartaCogida2.resId)
			{
				SonidoFX.playWin(velocidadSonido);
				// Example: three matches in a row score 20, 30 and 30; a mismatch in between
				// brings the next match back to 20.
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
				// Scores of 2 or less are left unchanged on a miss, so the total stays
				// non-negative.
				if (puntuacion>2)
					puntuacion-=2;
				aciertoAnterior =false;
				aciertosSeguidos = false;
				SonidoFX.playFail(velocidadSonido);
			}
			
			// reiniciamos para dibujar que le demos la vuelta
			cartaCogida1 = null;
			cartaCogida2 = null;
			// The pause starts here, so the hide step below waits for a later frame after dibujar
			// clears espera.
			espera = true;
			jugandoCarta = false;
		}
		// solo cuando no hay espera ni carta en juego
		if (!espera && !jugandoCarta)
		{
			// le damos la vuelta a las cartas que no coincidieron
			for(int x=0;x<cartas.size();x++) 
			{
				// Only cards not yet matched are turned face down.
				if (!cartas.get(x).tumbada)
					cartas.get(x).esconderCarta(context);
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
	 * True only when no card is left unmatched.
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
		// Clears the pause after tiempoEspera milliseconds and restarts gameTimer from now.
		if (espera && System.currentTimeMillis() > gameTimer + tiempoEspera)
		{
			gameTimer = System.currentTimeMillis();
			espera = false;
		}

		
		btnClose.dibujar(canvas);

		// texto de puntuacion
		String text = context.getResources().getString(R.string.juegos_puntuacion) + " " + puntuacion;
		float[] measuredWidth = new float[1];
		// Measures the score text so it can be centred on the screen; its baseline sits one letter
		// height below widthReferencia.
		CanvasView.paintJunebugMidBlack.breakText(text, false, GlobalVar.screenWidth, measuredWidth);
		Rect bounds = new Rect();
		CanvasView.paintJunebugMidBlack.getTextBounds("A", 0, 1, bounds); // just to get height
		int posTxtX = ((GlobalVar.screenWidth/2)-((int)measuredWidth[0]/2));
		int posTxtY = GlobalVar.widthReferencia + bounds.height();
		canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintJunebugMidBlack);
		
		// el juego
		for(int x=0;x<cartas.size();x++) 
			cartas.get(x).dibujar(canvas);
		
		// Any exception from the logic below is only printed, and the remaining steps of this
		// frame are skipped.
		try
		{
			comprobarParejas();
			barraTiempo.dibujar(canvas);
			
			// Exact matches on 8, 4, 2 and 1 set the sound speed used by later win and fail
			// sounds; 0 ends the game as a timeout.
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
				// Created on the first frame after endgame, capturing the reason, score and
				// elapsed seconds at that moment.
				if(myEndGame==null)
					myEndGame = new EndGame(GlobalVar.widthReferencia,GlobalVar.widthReferencia,context,endgameReason,puntuacion,barraTiempo.segundosActuales);
				myEndGame.dibujar(canvas);
			}
			
			// After the countdown is ready the bar starts and the field becomes null, which
			// unlocks card touches.
			if(tresdosungo!=null && !tresdosungo.ready)
				tresdosungo.dibujar(canvas);
			else if(tresdosungo!=null)
			{
				barraTiempo.actualizar=true;
				tresdosungo= null;
			}
		}catch(Exception e){System.out.println("error  " + e.toString());}
	}
	
	
	/**
	 * Touch-down is only passed to the EndGame panel once the game is over; it always returns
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
	 * The close button opens a confirmation dialog unless the game has ended; other releases may
	 * turn a card or reach the EndGame panel.
	 */
	public boolean isTouchedUp(int x, int y)
	{
		boolean isTouched = false;
		
		// boton cerrar menu juegos
		if(btnClose.isTouched(x,y) && !endgame)
		{
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
			myAlertDialog.setTitle(context.getResources().getString(R.string.juegos_salir_titulo));
			myAlertDialog.setMessage(context.getResources().getString(R.string.juegos_salir_frase));
			
			// Confirming restores the style background, shows the ad and menu layouts and clears
			// this game's global references.
			myAlertDialog.setPositiveButton(context.getResources().getString(R.string.juegos_salir_titulo), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// poner el fondo inicial, activar publi y el menu
				CanvasView.CambiarFondo(CanvasView.getResId("style" + GlobalVar.estilo + "fondo", context));
				GlobalVar.layoutPubli.setVisibility(View.VISIBLE);
				GlobalVar.layoutMenu.setVisibility(View.VISIBLE);
				GlobalVar.pantallaActual = "inicio";
				// limpiamos el objeto que se haya creado
				GlobalVar.juegoParejas45 = null;
				GlobalVar.juegoActual = "";
				}
			});
			
			myAlertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				}});
			
			myAlertDialog.show();
			isTouched=true;
		}else{
		
			// Card picks are refused during a pause, after the game ends, and while the countdown
			// still exists.
			if (!espera && !endgame && tresdosungo==null)
			{
				for(int i=0;i<cartas.size();i++)
				{
					// Only a card whose estaGirada is not set can be picked, and only the first
					// pick sets it here.
					if (cartas.get(i).isTouchedUp(x, y) && !cartas.get(i).estaGirada)
					{
						// A third tap before scoring is still shown but not recorded, because both
						// pick slots are full.
						if (cartaCogida1==null)
						{
							cartas.get(i).estaGirada = true;
							cartaCogida1 = cartas.get(i);
							jugandoCarta=true;
						}
						else if (cartaCogida2==null)
							cartaCogida2 = cartas.get(i);
						// Shows the card face and restarts gameTimer, so the pause is timed from
						// this touch.
						cartas.get(i).ensenyarCarta(context);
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

	    // Android returns 0 when no drawable with this name exists in the app's package.
	    int drawableResourceId = context.getResources().getIdentifier(variableName, "drawable", context.getPackageName());

	    return drawableResourceId;
	}
}
