/*
 * Shows the end-of-minigame panel and pays out the pet's rewards. The constructor takes a result
 * type, a score and the leftover seconds. Each frame, dibujar plays the result sound once. On a
 * win it also drains the score, then the leftover time, one unit per tick into coins and
 * experience, levelling the pet up as thresholds are crossed, and finally gifts one random
 * backpack item. isTouchedUp either skips that payout by granting the rest at once, or, once the
 * payout is over, closes the panel. Closing restores the home screen, clears the current game's
 * global instance, adds happiness, and on a win banks the coins and saves. All persistent effects
 * go through shared state in GlobalVar.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.BarraTiempo;
import kim.petdroid.pet.classes.Boton;
import kim.petdroid.pet.classes.ItemMochila;

public class EndGame {
	
	/**
	 * The two accepted values of tipo. Every branch in the constructor, dibujar and isTouchedUp
	 * tests only these two.
	 */
	public static final int END_TIMEOUT = 1;
	public static final int END_WIN = 2;
	
	public int xPos;
	public int yPos;
	private Boton btnClose;
	public int width;
	public int height;
	
	//SONIDOS
	private EndGameSonido SonidoFX;
	
	//barras
	private BarraTiempo barraTiempo;
	
	/**
	 * Stays true while a win payout is still running, and isTouchedUp refuses to close while it is
	 * set. The timeout constructor clears it, so a timeout panel closes on the first release.
	 */
	private boolean estadoAnimacion = true;
	private boolean suenaMusicaGameOver = true;
	/**
	 * Together, gameTimer, tiempoEspera (milliseconds) and espera pace the payout. espera is
	 * cleared once tiempoEspera has passed since gameTimer, and each payout step sets it again.
	 */
	private long gameTimer = 0;
	private int tiempoEspera = 70;
	private boolean espera = true;
	/**
	 * Coins earned during the payout. They reach GlobalVar.monedas only when a won game is closed.
	 */
	private int totalMonedas = 0;
	
	private Context context;
	private Bitmap bmBackground;
	Bitmap bmMoneda;
	private int puntuacion;
	private int tiempoSobrante;
	private int tipo;
	/**
	 * Taken from the locked field of the catalogue entry whose nombre matches
	 * GlobalVar.juegoActual. Experience per unit is nivelJuego/2 in integer division, so 1 gives 0
	 * and 5 gives 2.
	 */
	private int nivelJuego;	
	
	public EndGame(int x, int y, Context ctx, int l_tipo, int l_puntuacion, int l_tiempoSobrante){
		// If several entries match, the last one wins. If none match, nivelJuego stays 0, which
		// yields no experience and no happiness bonus.
		for(int i = 0; i < GlobalVar.mochila.todosLosJuegos.size(); i++){
			if(GlobalVar.juegoActual.equals(GlobalVar.mochila.todosLosJuegos.get(i).nombre)){
				nivelJuego = GlobalVar.mochila.todosLosJuegos.get(i).locked;
			}
		}
		
		context = ctx;
		
		// The bar is placed in widthReferencia units from the panel origin. Its fill comes only
		// from the pixel value passed to dibujar each frame.
		barraTiempo = new BarraTiempo(x + GlobalVar.widthReferencia*2 + GlobalVar.widthReferencia/8,
									y + GlobalVar.widthReferencia*4 - GlobalVar.widthReferencia/4 + GlobalVar.widthReferencia/3,
									GlobalVar.widthReferencia*2, ctx, GlobalVar.widthReferencia/8, GlobalVar.widthReferencia*2,
									GlobalVar.widthReferencia/8,
									GlobalVar.widthReferencia/10,
									120);
		barraTiempo.actualizar = false;
		barraTiempo.customPoints = 0;
		
		SonidoFX = new EndGameSonido(ctx);
		
		tipo = l_tipo;
		puntuacion = l_puntuacion;
		tiempoSobrante = l_tiempoSobrante;
		
		xPos = x;
		yPos = y;
		// The background bitmap's size becomes the panel's width and height. The win button is
		// placed from width, not height.
		bmBackground = BitmapFactory.decodeResource(ctx.getResources(), 
				CanvasView.getResId("style"+GlobalVar.estilo+"backmini", context));
		
		width = bmBackground.getWidth();
		height = bmBackground.getHeight();
		
		if (tipo == END_TIMEOUT){
			//Poner otro boton de Aceptar el de Timeout por ejemplo
			btnClose = new Boton(GlobalVar.widthReferencia + GlobalVar.widthReferencia/2, 
								GlobalVar.widthReferencia*2+
								GlobalVar.widthReferencia/2 +
								GlobalVar.widthReferencia/3,
								ctx, R.drawable.timeout, R.drawable.timeout);
			estadoAnimacion = false;
		}
		else if (tipo == END_WIN){
			btnClose = new Boton(GlobalVar.widthReferencia+x, 
								width+y - GlobalVar.widthReferencia -
								GlobalVar.widthReferencia/3, 
					ctx, CanvasView.getResId("style"+GlobalVar.estilo+"btnnormal", context), CanvasView.getResId("style"+GlobalVar.estilo+"btnnormalpress", context));
			
			// The coin icon is decoded only for a win, and only the win branch of dibujar draws
			// it.
			bmMoneda	  = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.starcoinpeke);
		}
		// Starts the first pacing interval, so the first payout step comes at least tiempoEspera
		// after construction.
		gameTimer = System.currentTimeMillis();
	}
	
	/**
	 * Raises the pet one level, up to a cap of 100. The three maxima and current values, and the
	 * five combat stats, each gain a random 1 to 4 from nextInt(4)+1. Combat stats are stored as
	 * strings, so each one is parsed, incremented and written back as text.
	 */
	private void subirNivel(){
		if(GlobalVar.pet.getNivelInt() < 100){
			
			//Sube 1 de Nivel
			GlobalVar.pet.setNivel(GlobalVar.pet.getNivelInt() + 1);
			GlobalVar.mochila.resetItemsJuegos = true;
			
			//Suma de Puntos totales Salud y Hambre y Felicidad
			Random r = new Random(System.currentTimeMillis());
			int ifel = r.nextInt(4)+1;
			GlobalVar.pet.setMaxFelizidadInt((GlobalVar.pet.getMaxPuntosFelizidadInt() + ifel));
			GlobalVar.pet.setFelizidadInt((GlobalVar.pet.getPuntosFelizidadInt() + ifel));
			
			int iham = r.nextInt(4)+1;
			GlobalVar.pet.setMaxHambreInt((GlobalVar.pet.getMaxPuntosHambreInt() + iham));
			GlobalVar.pet.setHambreInt((GlobalVar.pet.getPuntosHambreInt() + iham));
			
			int ivid = r.nextInt(4)+1;
			GlobalVar.pet.setMaxVidaInt((GlobalVar.pet.getMaxPuntosVidaInt() + ivid));
			GlobalVar.pet.setVidaInt((GlobalVar.pet.getPuntosVidaInt() + ivid));
			
			//Suma de Stats
			int iatk = r.nextInt(4)+1;
			GlobalVar.pet.atk = String.valueOf(Integer.valueOf(GlobalVar.pet.atk).intValue() + iatk);
			
			int iatkesp = r.nextInt(4)+1;
			GlobalVar.pet.atkesp = String.valueOf(Integer.valueOf(GlobalVar.pet.atkesp).intValue() + iatkesp);
			
			int idef = r.nextInt(4)+1;
			GlobalVar.pet.def = String.valueOf(Integer.valueOf(GlobalVar.pet.def).intValue() + idef);
			
			int idefesp = r.nextInt(4)+1;
			GlobalVar.pet.defesp = String.valueOf(Integer.valueOf(GlobalVar.pet.defesp).intValue() + idefesp);
			
			int ivel = r.nextInt(4)+1;
			GlobalVar.pet.speed = String.valueOf(Integer.valueOf(GlobalVar.pet.speed).intValue() + ivel);
			
			// The toast lists the new level and every increment just rolled.
			Toast.makeText(context, 
					context.getResources().getString(R.string.lvlup_levelup)+"\r\n\r\n"+
					context.getResources().getString(R.string.lvlup_nivel)+" "+GlobalVar.pet.getNivel()+"\r\n"+
					context.getResources().getString(R.string.lvlup_vida)+" "+ivid+"\r\n"+
					context.getResources().getString(R.string.lvlup_hambre)+" "+iham+"\r\n"+
					context.getResources().getString(R.string.lvlup_felicidad)+" "+ifel+"\r\n\r\n"+
					
					context.getResources().getString(R.string.lvlup_ataque)+" "+iatk+"\r\n"+
					context.getResources().getString(R.string.lvlup_atkesp)+" "+iatkesp+"\r\n"+
					context.getResources().getString(R.string.lvlup_def)+" "+idef+"\r\n"+
					context.getResources().getString(R.string.lvlup_defesp)+" "+idefesp+"\r\n"+
					context.getResources().getString(R.string.lvlup_velocidad)+" "+ivel,
				Toast.LENGTH_LONG
				).show();
			// Evolution is flagged only when no attack was learned at this level and the new level
			// has reached the monster's nivel_evolucion.
			if (!GlobalVar.pet.aprenderAtaquePorNivel(context)){
				if (GlobalVar.pet.getNivelInt() >= Integer.valueOf(GlobalVar.getMonsterByPet(GlobalVar.pet.personaje).nivel_evolucion).intValue()){
					GlobalVar.petEvoluciona = true;
				}
			}
		}
	}
	
	public void dibujar(Canvas canvas){
		// suenaMusicaGameOver is cleared right after, so the result sound plays only on the first
		// frame.
		if (suenaMusicaGameOver){
			if (tipo == END_WIN){
				SonidoFX.playSound(EndGameSonido.SOUND_WIN, 1);
			}
			else if (tipo == END_TIMEOUT){
				SonidoFX.playSound(EndGameSonido.SOUND_TIME_OVER, 1);
			}
			suenaMusicaGameOver = false;
		}
		
		// Once the wait has elapsed, the timer restarts and the next payout step is allowed. Steps
		// therefore come at most once per tiempoEspera, and slower frame rates give fewer steps.
		if (espera && System.currentTimeMillis() > (gameTimer + tiempoEspera)){
			gameTimer = System.currentTimeMillis();
			espera = false;
		}
		
		if (tipo == END_WIN){
			
			//FORMULA LEVEL	
			int paraSubirNivel = (int)Math.pow(GlobalVar.pet.getNivelInt()*6, 3)/5 - (int)Math.pow(GlobalVar.pet.getNivelInt()*15, 2) + GlobalVar.pet.getNivelInt()*100 - 140;
			int nivelAnterior = (int)Math.pow((GlobalVar.pet.getNivelInt()-1)*6, 3)/5 - (int)Math.pow((GlobalVar.pet.getNivelInt()-1)*15, 2) + (GlobalVar.pet.getNivelInt()-1)*100 - 140;
			
			// Fraction of the current level's span already earned, scaled to the bar. At level 6
			// with 913 experience, (913-135)*maxLifePix/(1691-135) gives half the bar.
			int pixPosBarraEvol = ((GlobalVar.pet.getExperiencialInt()-nivelAnterior)*barraTiempo.maxLifePix)/(paraSubirNivel-nivelAnterior);
			
			// Each allowed step spends one unit: score first, then leftover seconds, and once both
			// are zero it ends the payout.
			if (estadoAnimacion && !espera){
				espera = true;
				
				if (puntuacion>0){
					//resta puntuacion y le da monedas al final del juego
					puntuacion--;
					totalMonedas++;
					
					// Adds nivelJuego/2 experience per unit. The threshold was computed before
					// this frame, so at most one level can be gained per step.
					GlobalVar.pet.setExperiencia(GlobalVar.pet.getExperiencialInt() + (nivelJuego/2));
					if (GlobalVar.pet.getExperiencialInt() >= paraSubirNivel){
						subirNivel();
					}
					
					SonidoFX.playSound(EndGameSonido.SOUND_COIN, 1);
				}
				else if (tiempoSobrante>0){
					//resta a los segundos sobrantes y le da monedas al final del juego
					tiempoSobrante--;
					totalMonedas++;
					
					GlobalVar.pet.setExperiencia(GlobalVar.pet.getExperiencialInt() + (nivelJuego/2));
					if (GlobalVar.pet.getExperiencialInt() >= paraSubirNivel){
						subirNivel();
					}
					
					SonidoFX.playSound(EndGameSonido.SOUND_COIN, 1);
				}
				else{
					// Clearing this flag lets the next release of the button close the panel.
					estadoAnimacion = false;
					
					//TODO: Formula items regalados
					try{
						// The backpack's food, health and special lists are gathered and logged
						// before and after the gift, for tracing its effect.
						ArrayList<ItemMochila> itemsMochila = new ArrayList<ItemMochila>();
						int i;
						for (i = 0; i < GlobalVar.mochila.itemsComida.size(); i++){
							itemsMochila.add(GlobalVar.mochila.itemsComida.get(i));
						}
						for (i = 0; i < GlobalVar.mochila.itemsSalud.size(); i++){
							itemsMochila.add(GlobalVar.mochila.itemsSalud.get(i));
						}
						for (i = 0; i < GlobalVar.mochila.itemsEspecial.size(); i++){
							itemsMochila.add(GlobalVar.mochila.itemsEspecial.get(i));
						}
						for (i = 0; i < itemsMochila.size(); i++){
							System.out.println("________________________________");
							System.out.println("ITEMS ANTES DE REGALO id: "+itemsMochila.get(i).id);
							System.out.println("ITEMS ANTES DE REGALO nombre: "+itemsMochila.get(i).nombre);
							System.out.println("ITEMS ANTES DE REGALO tipo: "+itemsMochila.get(i).tipo);
							System.out.println("ITEMS ANTES DE REGALO cant: "+itemsMochila.get(i).cantidad);
							System.out.println("________________________________");
						}
						// Any exception from the gift, such as nextInt on an empty list, is caught
						// below, so drawing goes on.
						regalarItem();
						itemsMochila.clear();
						itemsMochila = new ArrayList<ItemMochila>();
						for (i = 0; i < GlobalVar.mochila.itemsComida.size(); i++){
							itemsMochila.add(GlobalVar.mochila.itemsComida.get(i));
						}
						for (i = 0; i < GlobalVar.mochila.itemsSalud.size(); i++){
							itemsMochila.add(GlobalVar.mochila.itemsSalud.get(i));
						}
						for (i = 0; i < GlobalVar.mochila.itemsEspecial.size(); i++){
							itemsMochila.add(GlobalVar.mochila.itemsEspecial.get(i));
						}
						for (i = 0; i < itemsMochila.size(); i++){
							System.out.println("________________________________");
							System.out.println("ITEMS DFESPUS DE REGALO id: "+itemsMochila.get(i).id);
							System.out.println("ITEMS DFESPUS DE REGALO nombre: "+itemsMochila.get(i).nombre);
							System.out.println("ITEMS DFESPUS DE REGALO tipo: "+itemsMochila.get(i).tipo);
							System.out.println("ITEMS DFESPUS DE REGALO cant: "+itemsMochila.get(i).cantidad);
							System.out.println("________________________________");
						}
					}
					catch(Exception e){
						System.out.println("ERR REGALA ONTUCH"+e.toString());
					}
				}
			}
			
			// Everything below is drawn on every frame, including after the payout has finished.
			canvas.drawBitmap(bmBackground, xPos, yPos, null);
			
			String text = CanvasView.context.getResources().getString(R.string.juegos_endgame_win);
			float[] measuredWidth = new float[1];
			// breakText measures the title's width, capped at the background width, so the title
			// can be centred horizontally.
			CanvasView.paintHateComicSansBigWhite.breakText(text, false, bmBackground.getWidth(), measuredWidth);
			Rect bounds = new Rect();
			// The height of "A" serves as the line-height estimate for placing the baseline.
			CanvasView.paintHateComicSansBigWhite.getTextBounds("A",0,1,bounds);
			int posTxtX = xPos + bmBackground.getWidth()/2 - (int)measuredWidth[0]/2;
			int posTxtY= (yPos + bounds.height()) + bounds.height()/2;
			canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintHateComicSansBigWhite);
			
			btnClose.dibujar(canvas);
			
			text = CanvasView.context.getResources().getString(R.string.global_aceptar);
			measuredWidth = new float[1];
			CanvasView.paintHateComicSansMid2BlackBold.breakText(text, false, bmBackground.getWidth(), measuredWidth);
			Rect bounds1 = new Rect();
			CanvasView.paintHateComicSansMid2BlackBold.getTextBounds("A",0,1,bounds1);
			// The label is centred inside the button. Adding half the glyph height to the button's
			// middle puts the text's midline roughly at the button's centre.
			posTxtX = btnClose.xPos + btnClose.width/2 - (int)measuredWidth[0]/2;
			posTxtY= (bounds1.height()/2 + btnClose.yPos  + btnClose.height/2);
			canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintHateComicSansMid2BlackBold);
			
			canvas.drawBitmap(bmMoneda, xPos + GlobalVar.widthReferencia*4 - GlobalVar.widthReferencia/3,
										yPos + GlobalVar.widthReferencia*2 + GlobalVar.widthReferencia/3, null);
			
			canvas.drawText(CanvasView.context.getResources().getString(R.string.juegos_puntuacion_endgame)+" "+puntuacion,
							xPos + GlobalVar.widthReferencia/2,
							yPos + GlobalVar.widthReferencia/2 + GlobalVar.widthReferencia + GlobalVar.widthReferencia/3,
							CanvasView.paintHateComicSansPekeBlack);
			
			canvas.drawText(CanvasView.context.getResources().getString(R.string.juegos_endgame_extratime)+" "+tiempoSobrante,
							xPos + GlobalVar.widthReferencia/2,
							yPos + GlobalVar.widthReferencia*2 + GlobalVar.widthReferencia/3,
							CanvasView.paintHateComicSansPekeBlack);
			
			
			canvas.drawText(CanvasView.context.getResources().getString(R.string.juegos_endgame_totalcoins)+" "+totalMonedas,
							xPos + GlobalVar.widthReferencia/2,
							yPos + GlobalVar.widthReferencia/2 + GlobalVar.widthReferencia*2 + GlobalVar.widthReferencia/3,
							CanvasView.paintHateComicSansPekeBlack);
			
			canvas.drawText(CanvasView.context.getResources().getString(R.string.juegos_endgame_exp),
							xPos + GlobalVar.widthReferencia/2,
							yPos + GlobalVar.widthReferencia*3 + GlobalVar.widthReferencia/3,
							CanvasView.paintHateComicSansPekeBlack);
			// The bar fill uses the pixel offset computed at the top of this frame, before any
			// experience this frame added.
			barraTiempo.dibujar(canvas, pixPosBarraEvol);
		}
		else{
			// A timeout panel shows only its button.
			btnClose.dibujar(canvas);
		}
	}
	
	public boolean isTouched(int x, int y){
		return btnClose.isTouched(x, y);
	}
	/**
	 * Returns true when the panel has closed and the screen has returned to the home view. It
	 * returns false when the release only skipped the payout or missed the button.
	 */
	public boolean isTouchedUp(int x, int y){
		// btnClose.isTouchedUp is called first on every release. When the payout is still running,
		// the release falls to the skip branch below.
		if (btnClose.isTouchedUp(x, y) && !estadoAnimacion){
			
			GlobalVar.layoutPubli.setVisibility(View.VISIBLE);
			GlobalVar.layoutMenu.setVisibility(View.VISIBLE);
    		GlobalVar.pantallaActual = "inicio";
    		CanvasView.CambiarFondo(CanvasView.getResId("style"+GlobalVar.estilo+"fondo", context));
    		// The global instance of the finished game is released by matching its display name. A
    		// name not listed here leaves its instance in place.
    		if (GlobalVar.juegoActual.equals("Parejas 4x4")){
    			GlobalVar.juegoParejas4 = null;
    		}
    		else if (GlobalVar.juegoActual.equals("Parejas 4x5")){
    			GlobalVar.juegoParejas45 = null;
    		}
    		else if (GlobalVar.juegoActual.equals("Parejas 5x6")){
    			GlobalVar.juegoParejas56 = null;
    		}
    		else if (GlobalVar.juegoActual.equals("Parejas 6x6")){
    			GlobalVar.juegoParejas6 = null;
    		}
    		else if (GlobalVar.juegoActual.equals("Pizarra")){
    			GlobalVar.juegoPizarra = null;
    		}
    		else if (GlobalVar.juegoActual.equals("Pesca")){
    			GlobalVar.juegoPesca = null;
    		}	
    		else if (GlobalVar.juegoActual.equals("Mil Frutas!")){
    			GlobalVar.juegoMilFrutas = null;
    		}
    		else if (GlobalVar.juegoActual.equals("Maths")){
    			GlobalVar.juegoMaths = null;
    		}
    		else if (GlobalVar.juegoActual.equals("Asteroids")){
    			GlobalVar.juegoAsteroids = null;
    		}
    		else if (GlobalVar.juegoActual.equals("Esquiador")){
    			GlobalVar.juegoSkier = null;
    		}
    		
    		// juegoActual is cleared only after the name comparisons above have used it.
    		GlobalVar.juegoActual = "";
    		
			// Every close grants 2×nivelJuego happiness, and a win adds 3×nivelJuego more. The
			// total is then clamped to the maximum.
			GlobalVar.pet.setFelizidadInt(GlobalVar.pet.getPuntosFelizidadInt() + (nivelJuego*2));
			if (tipo == END_WIN){
				GlobalVar.pet.setFelizidadInt(GlobalVar.pet.getPuntosFelizidadInt() + (nivelJuego*3));
				// Coins are banked and the game is saved only on a win. justWin is set for other
				// screens to read.
				GlobalVar.monedas += totalMonedas;
				GlobalVar.justWin = true;
				GlobalVar.miBBDDHelper.GuardarPartida(false);
			}
			if(GlobalVar.pet.getPuntosFelizidadInt() > GlobalVar.pet.getMaxPuntosFelizidadInt()){
				GlobalVar.pet.setFelizidadInt(GlobalVar.pet.getMaxPuntosFelizidadInt());
			}
			// Asks the runtime to collect now that the game instance may be unreferenced.
			System.gc();
			return true;
		}
		else{
			// Skipping converts one whole pool at once, the score or else the leftover time. With
			// a score of 10 and nivelJuego 4, this gives 10 coins and 20 experience. Leftover
			// seconds remain and are still drained tick by tick, or by a later release.
			if (estadoAnimacion){
				if (puntuacion > 0){
					//resta puntuacion y le da monedas al final del juego
					totalMonedas += puntuacion;
					GlobalVar.pet.setExperiencia(GlobalVar.pet.getExperiencialInt() + (puntuacion*(nivelJuego/2)));
					puntuacion = 0;
					
					int paraSubirNivel = (int)Math.pow(GlobalVar.pet.getNivelInt()*6, 3)/5 - (int)Math.pow(GlobalVar.pet.getNivelInt()*15, 2) + GlobalVar.pet.getNivelInt()*100 - 140;
					// Unlike the per-tick path, this loop keeps levelling up while experience
					// still reaches the new threshold, up to level 100.
					while (GlobalVar.pet.getExperiencialInt() >= paraSubirNivel && GlobalVar.pet.getNivelInt() < 100){
						subirNivel();
						paraSubirNivel = (int)Math.pow(GlobalVar.pet.getNivelInt()*6, 3)/5 - (int)Math.pow(GlobalVar.pet.getNivelInt()*15, 2) + GlobalVar.pet.getNivelInt()*100 - 140;
					}
				}
				else if (tiempoSobrante > 0){
					//resta a los segundos sobrantes y le da monedas al final del juego
					totalMonedas += tiempoSobrante;
					GlobalVar.pet.setExperiencia(GlobalVar.pet.getExperiencialInt() + (tiempoSobrante*(nivelJuego/2)));
					tiempoSobrante = 0;
					
					int paraSubirNivel = (int)Math.pow(GlobalVar.pet.getNivelInt()*6, 3)/5 - (int)Math.pow(GlobalVar.pet.getNivelInt()*15, 2) + GlobalVar.pet.getNivelInt()*100 - 140;
					while (GlobalVar.pet.getExperiencialInt() >= paraSubirNivel && GlobalVar.pet.getNivelInt() < 100){
						subirNivel();
						paraSubirNivel = (int)Math.pow(GlobalVar.pet.getNivelInt()*6, 3)/5 - (int)Math.pow(GlobalVar.pet.getNivelInt()*15, 2) + GlobalVar.pet.getNivelInt()*100 - 140;
					}
				}
				
				
			}
			// False keeps the panel on screen.
			return false;
		}
	}
	
	/**
	 * Gives the pet one random item from the shop or from the backpack. The category is drawn from
	 * 0 to 199: 0 to 99 is health (100 in 200), 100 to 198 is food (99 in 200), and 199 is special
	 * (1 in 200).
	 */
	private void regalarItem(){
		//TIP, el de tipo llama a los tipo de items, si hay menos de 12 se saca el item directamente de la tienda y si no se saca de items propios del personaje
		Random r;
		final int itipo = (new Random(System.currentTimeMillis()).nextInt(200));
		String stipo;
		int item;
		if (itipo <= 99)
			stipo = "salud";
		else if (itipo <= 198)
			stipo = "comida";
		else
			stipo = "especial";
		
		// submenuTienda is switched to the chosen category while sumarUno runs, then restored at
		// the end of this method.
		String submenuTiendaAux = GlobalVar.mochila.submenuTienda;
		GlobalVar.mochila.submenuTienda = stipo;

		if (stipo.equals("salud")){
			if (GlobalVar.mochila.itemsSalud.size() < 12){
				r = new Random(System.currentTimeMillis());
				// nextInt throws IllegalArgumentException if the list is empty. That exception
				// reaches the catch in dibujar.
				item = r.nextInt(GlobalVar.mochila.itemsTiendaSalud.size());
				// The toast and the resetItems flag follow only when sumarUno reports success.
				if (GlobalVar.mochila.sumarUno(GlobalVar.mochila.itemsTiendaSalud.get(item).id, GlobalVar.mochila.itemsTiendaSalud.get(item).tipo)){
					Toast.makeText(context, CanvasView.context.getResources().getString(R.string.juegos_endgame_regalo)+" "+GlobalVar.mochila.itemsTiendaSalud.get(item).nombre+"!!", Toast.LENGTH_SHORT).show();
					GlobalVar.mochila.resetItems = true;
				}
			}
			else {
				r = new Random(System.currentTimeMillis());
				item = r.nextInt(GlobalVar.mochila.itemsSalud.size());
				if (GlobalVar.mochila.sumarUno(GlobalVar.mochila.itemsSalud.get(item).id, GlobalVar.mochila.itemsSalud.get(item).tipo)){
					Toast.makeText(context, CanvasView.context.getResources().getString(R.string.juegos_endgame_regalo)+" "+GlobalVar.mochila.itemsSalud.get(item).nombre+"!!", Toast.LENGTH_SHORT).show();
					GlobalVar.mochila.resetItems = true;
				}
			}
		}
		else if (stipo.equals("comida")){
			if (GlobalVar.mochila.itemsComida.size() < 12){
				r = new Random(System.currentTimeMillis());
				item = r.nextInt(GlobalVar.mochila.itemsTiendaComida.size());
				if (GlobalVar.mochila.sumarUno(GlobalVar.mochila.itemsTiendaComida.get(item).id, GlobalVar.mochila.itemsTiendaComida.get(item).tipo)){
					Toast.makeText(context, CanvasView.context.getResources().getString(R.string.juegos_endgame_regalo)+" "+GlobalVar.mochila.itemsTiendaComida.get(item).nombre+"!!", Toast.LENGTH_SHORT).show();
					GlobalVar.mochila.resetItems = true;
				}
			}
			else {
				r = new Random(System.currentTimeMillis());
				item = r.nextInt(GlobalVar.mochila.itemsComida.size());
				if (GlobalVar.mochila.sumarUno(GlobalVar.mochila.itemsComida.get(item).id, GlobalVar.mochila.itemsComida.get(item).tipo)){
					Toast.makeText(context, CanvasView.context.getResources().getString(R.string.juegos_endgame_regalo)+" "+GlobalVar.mochila.itemsComida.get(item).nombre, Toast.LENGTH_SHORT).show();
					GlobalVar.mochila.resetItems = true;
				}
			}
		}
		else if (stipo.equals("especial")){
			if (GlobalVar.mochila.itemsEspecial.size() < 12){
				r = new Random(System.currentTimeMillis());
				item = r.nextInt(GlobalVar.mochila.itemsTiendaEspecial.size());
				if (GlobalVar.mochila.sumarUno(GlobalVar.mochila.itemsTiendaEspecial.get(item).id, GlobalVar.mochila.itemsTiendaEspecial.get(item).tipo)){
					Toast.makeText(context, CanvasView.context.getResources().getString(R.string.juegos_endgame_regalo)+" "+GlobalVar.mochila.itemsTiendaEspecial.get(item).nombre+"!!", Toast.LENGTH_SHORT).show();
					GlobalVar.mochila.resetItems = true;
				}
			}
			else {
				r = new Random(System.currentTimeMillis());
				item = r.nextInt(GlobalVar.mochila.itemsEspecial.size());
				if (GlobalVar.mochila.sumarUno(GlobalVar.mochila.itemsEspecial.get(item).id, GlobalVar.mochila.itemsEspecial.get(item).tipo)){
					Toast.makeText(context, CanvasView.context.getResources().getString(R.string.juegos_endgame_regalo)+" "+GlobalVar.mochila.itemsEspecial.get(item).nombre+"!!", Toast.LENGTH_SHORT).show();
					GlobalVar.mochila.resetItems = true;
				}
			}
		}
		
		GlobalVar.mochila.submenuTienda = submenuTiendaAux;
	}
	
}
