/*
 * Shows the end-of-battle panel and turns the battle result into pet progress. On a win, each call
 * of dibujar advances a tally by one step, paced by a 70 ms wait. Each step moves one point from
 * the remaining score, then from the remaining time, into the coin total and the pet's experience,
 * and calls subirNivel when experience reaches the level threshold. Once both are used up it may
 * ask about evolution through a dialog and finally gives a random backpack item; a timeout shows
 * only a button. isTouchedUp either closes the panel, crediting happiness and coins and saving, or
 * skips the tally, all through state shared in GlobalVar.
 */
package kim.petdroid.batalla;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.BarraTiempo;
import kim.petdroid.pet.classes.Boton;
import kim.petdroid.pet.classes.ItemMochila;

public class EndBattle {
	
	/**
	 * Values for tipo; the constructor creates btnClose only for these two, and both dibujar and
	 * the touch methods use it.
	 */
	public static final int END_TIMEOUT = 1;
	public static final int END_WIN = 2;

	public int tipo;
	private Context context;
	private EndGameSonido SonidoFX;
	public int xPos;
	public int yPos;
	public int width;
	public int height;
	
	/**
	 * pet_evoluciona is set by subirNivel and read once the tally is over; pet_evol_stat runs
	 * "no", then "preguntando" while the dialog is open, then "si" on YES, after which dibujar
	 * evolves the pet and sets it back to "no".
	 */
	boolean pet_evoluciona = false;
	String pet_evol_stat = "no";
	
	/**
	 * True while the win tally runs; the close button acts only once it is false, which happens in
	 * the constructor for a timeout and in the last tally step for a win.
	 */
	private boolean estadoAnimacion = true;
	/**
	 * One-shot flag so the result sound plays on the first frame only.
	 */
	private boolean suenaMusicaGameOver = true;
	private long gameTimer = 0;
	/**
	 * Milliseconds between tally steps; together with espera it limits the tally to one step per
	 * interval however often dibujar is called.
	 */
	private int tiempoEspera = 70;
	private boolean espera = true;
	/**
	 * puntuacion and tiempoSobrante are counted down to zero; totalMonedas counts each point moved
	 * and is added to GlobalVar.monedas only when the panel is closed.
	 */
	private int puntuacion;
	private int totalMonedas = 0;
	private int tiempoSobrante;
	/**
	 * Set when the panel is closed with the button.
	 */
	public boolean batallaFinalizada = false;
	private Bitmap bmBackground;
	/**
	 * Used as the experience bar: it is drawn with a pixel length computed in dibujar, not updated
	 * on its own.
	 */
	private BarraTiempo barraTiempo;
	Bitmap bmMoneda;
	private Boton btnClose;
	private int nivelJuego;
	
	public EndBattle(int xPos, int yPos, Context context, int tipo, int puntuacion, int tiempoSobrante, int nivelContr){
		this.nivelJuego = nivelContr;
		this.context = context;
		// Decoded first because its size gives width and height, which the centring and later
		// layout depend on.
		bmBackground = BitmapFactory.decodeResource(context.getResources(), CanvasView.getResId("style"+GlobalVar.estilo+"backmini", context));
		width = bmBackground.getWidth();
		height = bmBackground.getHeight();
		// The x position is centred against screenHeight and the y position against screenWidth.
		this.xPos = (GlobalVar.screenHeight / 2) - (width / 2);
		this.yPos = (GlobalVar.screenWidth / 2) - (height / 2);
		
		// All offsets are multiples or fractions of widthReferencia, so the layout scales with
		// that one unit.
		barraTiempo = new BarraTiempo(this.xPos+GlobalVar.widthReferencia*2 + (GlobalVar.widthReferencia / 8) ,
				this.yPos+GlobalVar.widthReferencia*3  - (GlobalVar.widthReferencia / 4) + (GlobalVar.widthReferencia / 3),
				GlobalVar.widthReferencia*2, context, GlobalVar.widthReferencia / 8, GlobalVar.widthReferencia*2,
				GlobalVar.widthReferencia / 8, GlobalVar.widthReferencia / 10, 120);
		barraTiempo.actualizar = false;
		barraTiempo.customPoints = 0;
		
		this.SonidoFX = new EndGameSonido(context);
		this.tipo = tipo;
		this.puntuacion = puntuacion;
		this.tiempoSobrante = tiempoSobrante;
		
		// Timeout: the button shows the timeout image for both states and is recentred on screen;
		// estadoAnimacion is cleared so the first release on it closes the panel.
		if(tipo == END_TIMEOUT){
			btnClose = new Boton(GlobalVar.widthReferencia+(GlobalVar.widthReferencia/2), GlobalVar.widthReferencia*2+(GlobalVar.widthReferencia/2)+(GlobalVar.widthReferencia / 3),
					context, R.drawable.timeout, R.drawable.timeout);
			btnClose.xPos = (GlobalVar.screenHeight / 2) - (btnClose.width /2);
			btnClose.yPos = (GlobalVar.screenWidth / 2) - (btnClose.height /2);	
			estadoAnimacion=false;
		}
		else if(tipo == END_WIN){
			// Win: the coin bitmap is loaded only here, and only the END_WIN branch of dibujar
			// draws it.
			btnClose = new Boton(this.xPos+GlobalVar.widthReferencia, this.yPos + width - GlobalVar.widthReferencia- (GlobalVar.widthReferencia/3),
					context, CanvasView.getResId("style"+GlobalVar.estilo+"btnnormal", context), CanvasView.getResId("style"+GlobalVar.estilo+"btnnormalpress", context));
			bmMoneda = BitmapFactory.decodeResource(context.getResources(), R.drawable.starcoinpeke);
		}
		
		// Starts the first wait of the tally.
		gameTimer = System.currentTimeMillis();
	}
	
	/**
	 * Raises the pet one level, adding a random 1 to 4 (nextInt(4) gives 0 to 3, plus 1) to each
	 * stat, and may flag evolution.
	 */
	private void subirNivel()
	{
		// At level 100 nothing changes: no stat gain, no toast and no evolution flag.
		if(GlobalVar.pet.getNivelInt() < 100)
		{
			GlobalVar.pet.setNivel(GlobalVar.pet.getNivelInt()+1);
			
			GlobalVar.mochila.resetItemsJuegos = true;
			
			Random r = new Random(System.currentTimeMillis());
			
			int ifel = r.nextInt(4)+1;
			
			// Max and current values grow by the same amount, so the current value keeps its
			// distance below the max.
			GlobalVar.pet.setMaxFelizidadInt(GlobalVar.pet.getMaxPuntosFelizidadInt() + ifel);
			GlobalVar.pet.setFelizidadInt(GlobalVar.pet.getPuntosFelizidadInt() + ifel);
			
			int iham = r.nextInt(4)+1;
			
			GlobalVar.pet.setMaxHambreInt(GlobalVar.pet.getMaxPuntosHambreInt() + iham);
			GlobalVar.pet.setHambreInt(GlobalVar.pet.getPuntosHambreInt() + iham);
			
			int ivid = r.nextInt(4)+1;
			
			GlobalVar.pet.setMaxVidaInt(GlobalVar.pet.getMaxPuntosVidaInt() + ivid);
			GlobalVar.pet.setVidaInt(GlobalVar.pet.getPuntosVidaInt() + ivid);
			
			int iatk = r.nextInt(4)+1;
			
			// The combat stats are held as decimal strings and parsed with Integer.valueOf, which
			// throws NumberFormatException on a non-numeric value.
			GlobalVar.pet.atk = String.valueOf(Integer.valueOf(GlobalVar.pet.atk)+iatk);
			
			int iatkesp = r.nextInt(4)+1;
			
			GlobalVar.pet.atkesp = String.valueOf(Integer.valueOf(GlobalVar.pet.atkesp)+iatkesp);
			
			int idef = r.nextInt(4)+1;
			
			GlobalVar.pet.def = String.valueOf(Integer.valueOf(GlobalVar.pet.def)+idef);
			
			int idefesp = r.nextInt(4)+1;
			
			GlobalVar.pet.defesp = String.valueOf(Integer.valueOf(GlobalVar.pet.defesp)+idefesp);
			
			int ivel = r.nextInt(4)+1;
			
			GlobalVar.pet.speed = String.valueOf(Integer.valueOf(GlobalVar.pet.speed)+ivel);
			
			// One long toast lists the new level and every gain; a skip that crosses several
			// levels shows one per level.
			Toast.makeText(context,
					context.getResources().getString(R.string.lvlup_levelup) +
					"\r\n\r\n"+
					context.getResources().getString(R.string.lvlup_nivel) + " " +GlobalVar.pet.getNivel()+
					"\r\n"+
					context.getResources().getString(R.string.lvlup_vida) +" "+ivid+
					"\r\n"+
					context.getResources().getString(R.string.lvlup_hambre) +" "+iham+
					"\r\n"+
					context.getResources().getString(R.string.lvlup_felicidad) +" "+ifel+
					"\r\n\r\n"+
					context.getResources().getString(R.string.lvlup_ataque) +" "+iatk+
					"\r\n"+
					context.getResources().getString(R.string.lvlup_atkesp) +" "+ iatkesp+
					"\r\n"+
					context.getResources().getString(R.string.lvlup_def) +" "+ idef+
					"\r\n"+
					context.getResources().getString(R.string.lvlup_defesp) +" "+ idefesp+
					"\r\n"+
					context.getResources().getString(R.string.lvlup_velocidad) +" "+ ivel
					, Toast.LENGTH_LONG).show();
			
			// Evolution is flagged only when no attack was learned at this level-up and the level
			// has reached the monster's nivel_evolucion.
			if(!GlobalVar.pet.aprenderAtaquePorNivel(context))
				if(GlobalVar.pet.getNivelInt() >= Integer.valueOf(GlobalVar.getMonsterByPet(GlobalVar.pet.personaje).nivel_evolucion))
					pet_evoluciona = true;
		}
	}
	
	/**
	 * Draws the panel and also advances the tally, so this must keep being called each frame for
	 * the tally to finish.
	 */
	public void dibujar(Canvas c) {
		
		if(suenaMusicaGameOver)
		{
			if(tipo == END_WIN)
				SonidoFX.playSound(EndGameSonido.SOUND_WIN,1);
			else if(tipo == END_TIMEOUT)
				SonidoFX.playSound(EndGameSonido.SOUND_TIME_OVER,1);
			suenaMusicaGameOver = false;
		}
		
		// After tiempoEspera ms, clear espera and restart the timer; the tally step below sets
		// espera again, so at most one step runs per interval.
		if(espera)
		if(System.currentTimeMillis() > gameTimer+tiempoEspera)
		{
			gameTimer = System.currentTimeMillis();
			espera = false;
		}
		
		
		if(tipo == END_WIN)
		{
			//calculamos los puntos para subir al siguiente nivel
			int paraSubirNivel = (int) Math.pow(GlobalVar.pet.getNivelInt()*6,3)/5-(int) Math.pow(GlobalVar.pet.getNivelInt()*15,2)+GlobalVar.pet.getNivelInt()*100 - 140;
			// Same formula for n-1; at n=10 this gives 157464/5 = 31492, minus 18225, plus 900,
			// minus 140, which is 14027.
			int nivelAnterior = (int) Math.pow((GlobalVar.pet.getNivelInt()-1)*6,3)/5-(int) Math.pow((GlobalVar.pet.getNivelInt()-1)*15,2)+((GlobalVar.pet.getNivelInt()-1)*100) - 140;
			// Bar fill is the share of the way from the previous to the current threshold, scaled
			// to maxLifePix; with 17793 experience at level 10 and a maxLifePix of 100 it is
			// 3766*100/7533 = 49. It is computed before this frame's step.
			int pixPosBarraEvol = (GlobalVar.pet.getExperiencialInt()-nivelAnterior)*(barraTiempo.maxLifePix)/(paraSubirNivel - nivelAnterior);
			System.out.println("endBtle pixPosBarraEvol!"+pixPosBarraEvol);
			if(estadoAnimacion)
			if(!espera)
			{
				// Re-arms the wait so the next step needs another full interval.
				espera = true;
				
				// Score is used up before time; each point gives one coin and nivelJuego/2
				// experience, with integer division, so a nivelJuego of 1 gives none. Only one
				// level-up check runs per step.
				if(puntuacion > 0)
				{	
					puntuacion--;
					totalMonedas++;
					GlobalVar.pet.setExperiencia(GlobalVar.pet.getExperiencialInt()+(nivelJuego/2));
					if(GlobalVar.pet.getExperiencialInt() >= paraSubirNivel)
						subirNivel();
					SonidoFX.playSound(EndGameSonido.SOUND_COIN,1);
				}
				else if(tiempoSobrante > 0)
				{	
					tiempoSobrante--;
					totalMonedas++;
					GlobalVar.pet.setExperiencia(GlobalVar.pet.getExperiencialInt()+(nivelJuego/2));
					if(GlobalVar.pet.getExperiencialInt() >= paraSubirNivel)
						subirNivel();
					SonidoFX.playSound(EndGameSonido.SOUND_COIN,1);
				}
				else if(pet_evoluciona)
				{
					System.out.println("pet evoluciopna == true");
					pet_evoluciona = false;
					this.dialogEvolucion();
				}
				else if(pet_evol_stat.equals("preguntando")){
					
					System.out.println("reguntando evolucion...");
					
				}
				else if(pet_evol_stat.equals("si")){
					
					System.out.println("evolucionando...");
					
					// personaje becomes evoluciona_a, and both types are then read from the new
					// monster; pet_evol_stat returns to "no" so the next step reaches the final
					// branch, and the game is saved.
					GlobalVar.pet.personaje = GlobalVar.getMonsterByPet(GlobalVar.pet.personaje).evoluciona_a;
					GlobalVar.pet.tipo1 = GlobalVar.getMonsterByPet(GlobalVar.pet.personaje).tipo1;
					GlobalVar.pet.tipo2 =  GlobalVar.getMonsterByPet(GlobalVar.pet.personaje).tipo2;
					
					Toast.makeText(context,
							GlobalVar.pet.getNombre()+" " +CanvasView.context.getResources().getString(R.string.lvlup_haevolucionado)+
							" " +GlobalVar.pet.personaje,
							Toast.LENGTH_LONG).show();
					
					
					System.gc();Runtime.getRuntime().gc();
					pet_evol_stat="no";
					GlobalVar.miBBDDHelper.GuardarPartida(true);
				}
				else
				{

					// Set before the try, so even if the gift throws, the tally is over and the
					// button can close the panel.
					estadoAnimacion=false;
					
					try
					{
						// The three backpack lists are merged only to print their contents before
						// and after the gift.
						ArrayList<ItemMochila> itemsMochila = new ArrayList<ItemMochila>();
						
						for(int ts = 0; ts < GlobalVar.mochila.itemsComida.size(); ts++)
						{
							itemsMochila.add(GlobalVar.mochila.itemsComida.get(ts));
						}
						for(int ts = 0; ts < GlobalVar.mochila.itemsSalud.size(); ts++)
						{
							itemsMochila.add(GlobalVar.mochila.itemsSalud.get(ts));
						}
						for(int ts = 0; ts < GlobalVar.mochila.itemsEspecial.size(); ts++)
						{
							itemsMochila.add(GlobalVar.mochila.itemsEspecial.get(ts));
						}
						
						
						
						for(int ts = 0; ts < itemsMochila.size(); ts++)
						{
								System.out.println("________________________________");
								System.out.println("ITEMS ANTES DE REGALO id: "+itemsMochila.get(ts).id);
								System.out.println("ITEMS ANTES DE REGALO nombre: "+itemsMochila.get(ts).nombre);
								System.out.println("ITEMS ANTES DE REGALO tipo: "+itemsMochila.get(ts).tipo);
								System.out.println("ITEMS ANTES DE REGALO cant: "+itemsMochila.get(ts).cantidad);
								System.out.println("________________________________");
						}
						
						
						
						
						regalarItem();
						itemsMochila.clear();
						itemsMochila = new ArrayList<ItemMochila>();
						
					
					
						for(int ts = 0; ts < GlobalVar.mochila.itemsComida.size(); ts++)
						{
							itemsMochila.add(GlobalVar.mochila.itemsComida.get(ts));
						}
						for(int ts = 0; ts < GlobalVar.mochila.itemsSalud.size(); ts++)
						{
							itemsMochila.add(GlobalVar.mochila.itemsSalud.get(ts));
						}
						for(int ts = 0; ts < GlobalVar.mochila.itemsEspecial.size(); ts++)
						{
							itemsMochila.add(GlobalVar.mochila.itemsEspecial.get(ts));
						}
						
						
						
						for(int ts = 0; ts < itemsMochila.size(); ts++)
						{
								System.out.println("________________________________");
								System.out.println("ITEMS DFESPUS DE REGALO id: "+itemsMochila.get(ts).id);
								System.out.println("ITEMS DFESPUS DE REGALO nombre: "+itemsMochila.get(ts).nombre);
								System.out.println("ITEMS DFESPUS DE REGALO tipo: "+itemsMochila.get(ts).tipo);
								System.out.println("ITEMS DFESPUS DE REGALO cant: "+itemsMochila.get(ts).cantidad);
								System.out.println("________________________________");
						}
					}
					catch(Exception ss)
					{
						System.out.println("ERR REGALA ONTUCH"+ss.toString());
					}
				}
			}
			
			c.drawBitmap(bmBackground, xPos, yPos, null);
			
			
			String text = CanvasView.context.getResources().getString(R.string.juegos_endgame_win);
			float[] measuredWidth = new float[1];
			// breakText with the panel width measures the title for horizontal centring; the
			// bounds of "A" give a line height used to place the baseline.
			CanvasView.paintHateComicSansBigWhite.breakText(text,  false , bmBackground.getWidth(), measuredWidth);
			Rect bounds = new Rect();
			CanvasView.paintHateComicSansBigWhite.getTextBounds("A", 0, 1, bounds);
			int posTxtX = xPos + ((bmBackground.getWidth() / 2) - ((int)measuredWidth[0] / 2));
			int posTxtY = bounds.height() + yPos + (bounds.height() / 2);
			// The paint is a shared static, so it is switched to black only for this text and set
			// back to WhiteSmoke right after.
			CanvasView.paintHateComicSansBigWhite.setColor(context.getResources().getColor(R.color.Black));
			c.drawText(text, posTxtX, posTxtY, CanvasView.paintHateComicSansBigWhite);
			CanvasView.paintHateComicSansBigWhite.setColor(context.getResources().getColor(R.color.WhiteSmoke));
			
			btnClose.dibujar(c);
			
			text = CanvasView.context.getResources().getString(R.string.global_aceptar);
			measuredWidth = new float[1];
			CanvasView.paintHateComicSansMid2BlackBold.breakText(text,  false , bmBackground.getWidth(), measuredWidth);
			Rect bounds1 = new Rect();
			CanvasView.paintHateComicSansMid2BlackBold.getTextBounds("A", 0, 1, bounds1);
			// Centres the accept label on the button, with the baseline half a letter height below
			// its middle.
			posTxtX = btnClose.xPos + ((btnClose.width / 2) - ((int)measuredWidth[0] / 2));
			posTxtY = (bounds1.height() / 2) + btnClose.yPos + (btnClose.height / 2);
			c.drawText(text, posTxtX, posTxtY, CanvasView.paintHateComicSansMid2BlackBold);
			
			c.drawBitmap(bmMoneda, this.xPos+GlobalVar.widthReferencia*4-(GlobalVar.widthReferencia / 3), this.yPos + (GlobalVar.widthReferencia*2)+(GlobalVar.widthReferencia / 3), null);
			// Score and extra time are shown as they count down, and the coin total as it grows.
			c.drawText(CanvasView.context.getResources().getString(R.string.juegos_puntuacion_endgame)+" "+puntuacion, xPos+(GlobalVar.widthReferencia/2), yPos+((GlobalVar.widthReferencia/2)+GlobalVar.widthReferencia) + (GlobalVar.widthReferencia / 3), CanvasView.paintHateComicSansPekeBlack);
			c.drawText(CanvasView.context.getResources().getString(R.string.juegos_endgame_extratime)+" "+tiempoSobrante, xPos+(GlobalVar.widthReferencia/2), yPos+(GlobalVar.widthReferencia*2) + (GlobalVar.widthReferencia / 3), CanvasView.paintHateComicSansPekeBlack);
		
			c.drawText(CanvasView.context.getResources().getString(R.string.juegos_endgame_totalcoins)+" "+totalMonedas, xPos+(GlobalVar.widthReferencia/2), yPos+((GlobalVar.widthReferencia/2)+GlobalVar.widthReferencia*2) + (GlobalVar.widthReferencia / 3), CanvasView.paintHateComicSansPekeBlack);
			c.drawText(CanvasView.context.getResources().getString(R.string.juegos_endgame_exp), xPos+(GlobalVar.widthReferencia/2), yPos+(GlobalVar.widthReferencia*3) + (GlobalVar.widthReferencia / 3), CanvasView.paintHateComicSansPekeBlack);
			
			barraTiempo.dibujar(c,pixPosBarraEvol);
		} else
			btnClose.dibujar(c);
		
		
	}

	/**
	 * Press detection is left wholly to the button.
	 */
	public boolean isTouched(int x, int y) {
		return btnClose.isTouched(x, y);
	}
	
	/**
	 * Returns true only when this release closes the panel.
	 */
	public boolean isTouchedUp(int x, int y) {
		boolean change = false;

		// Closing needs both a release on the button and a finished tally.
		if(btnClose.isTouchedUp(x, y))
		if(!estadoAnimacion)
		{
			// Every result gives nivelJuego*2 happiness and a win adds nivelJuego*3 more;
			// nivelJuego 4 on a win gives 8 + 12 = 20, then capped at the max.
			GlobalVar.pet.setFelizidadInt(GlobalVar.pet.getPuntosFelizidadInt()+(nivelJuego*2));
			if(tipo == END_WIN) {
				GlobalVar.pet.setFelizidadInt(GlobalVar.pet.getPuntosFelizidadInt()+(nivelJuego*3));
				GlobalVar.monedas += totalMonedas;
			}
			
			if(GlobalVar.pet.getPuntosFelizidadInt() > GlobalVar.pet.getMaxPuntosFelizidadInt())
				GlobalVar.pet.setFelizidadInt(GlobalVar.pet.getMaxPuntosFelizidadInt());
			// Flags for the caller, then the game is saved.
			batallaFinalizada = true;
			GlobalVar.outOfMap = false;
			change = true;
			
			GlobalVar.miBBDDHelper.GuardarPartida(false);
			
			System.gc();
		}
		
		// Skip: adds all the remaining score, or else all the remaining time, in one step. The
		// loop repeats level-ups because a large amount can cross several thresholds. Each
		// threshold is recomputed after every level-up, and the loop stops at level 100.
		if(estadoAnimacion) {			
			// Runs on any release while the tally is active, even off the button. Evolution and
			// the gift still happen later through dibujar's steps.
			if(puntuacion > 0)
			{
				totalMonedas += puntuacion;
				// The experience equals what the single steps would give; 30 points with
				// nivelJuego 4 add 30*2 = 60.
				GlobalVar.pet.setExperiencia(GlobalVar.pet.getExperiencialInt()+(puntuacion*(nivelJuego/2)));
				puntuacion = 0;
				int paraSubirNivel = (int) Math.pow(GlobalVar.pet.getNivelInt()*6,3)/5-(int) Math.pow(GlobalVar.pet.getNivelInt()*15,2)+GlobalVar.pet.getNivelInt()*100 - 140;
				while(GlobalVar.pet.getExperiencialInt() >= paraSubirNivel && GlobalVar.pet.getNivelInt() < 100)
				{
					subirNivel();

					paraSubirNivel = (int) Math.pow(GlobalVar.pet.getNivelInt()*6,3)/5-(int) Math.pow(GlobalVar.pet.getNivelInt()*15,2)+GlobalVar.pet.getNivelInt()*100 - 140 ;
				}
			}
			else if(tiempoSobrante > 0)
			{	
				totalMonedas += tiempoSobrante;
				GlobalVar.pet.setExperiencia(GlobalVar.pet.getExperiencialInt()+(tiempoSobrante*(nivelJuego/2)));
				tiempoSobrante = 0;
				int paraSubirNivel = (int) Math.pow(GlobalVar.pet.getNivelInt()*6,3)/5-(int) Math.pow(GlobalVar.pet.getNivelInt()*15,2)+GlobalVar.pet.getNivelInt()*100 - 140;
				while(GlobalVar.pet.getExperiencialInt() >= paraSubirNivel && GlobalVar.pet.getNivelInt() < 100)
				{
					subirNivel();
					paraSubirNivel = (int) Math.pow(GlobalVar.pet.getNivelInt()*6,3)/5-(int) Math.pow(GlobalVar.pet.getNivelInt()*15,2)+GlobalVar.pet.getNivelInt()*100 - 140;
				}
			}
		}
		
		return change;
	}
	
	/**
	 * Gives one random item, either a new one from the shop list or one more of an item already
	 * owned.
	 */
	private void regalarItem(){
		Random r = new Random(System.currentTimeMillis());
		
		// nextInt(200) gives 0 to 199: 0-99 is health (100 in 200), 100-198 food (99 in 200) and
		// 199 special (1 in 200).
		int itipo = r.nextInt(200);
		
		String stipo;
		
		if(itipo <= 99)
			stipo = "salud";
		else if(itipo <= 198)
			stipo = "comida";
		else
			stipo = "especial";

		
		// The shop submenu is set to the chosen category for the sumarUno call and restored at the
		// end.
		String submenuTiendaAux = GlobalVar.mochila.submenuTienda;
		GlobalVar.mochila.submenuTienda = stipo;
		
		if(stipo.equals("salud")){
			// With fewer than 12 owned entries in the category, the item is drawn from the shop
			// list; otherwise from the owned list. The toast and resetItems follow only when
			// sumarUno returns true.
			if(GlobalVar.mochila.itemsSalud.size() < 12){
				Random r2 = new Random(System.currentTimeMillis());
				int item = r2.nextInt(GlobalVar.mochila.itemsTiendaSalud.size());
				if(GlobalVar.mochila.sumarUno(GlobalVar.mochila.itemsTiendaSalud.get(item).id, GlobalVar.mochila.itemsTiendaSalud.get(item).tipo)){
					Toast.makeText(context, CanvasView.context.getResources().getString(R.string.juegos_endgame_regalo)+" "+GlobalVar.mochila.itemsTiendaSalud.get(item).nombre+"!!", Toast.LENGTH_SHORT).show();
					GlobalVar.mochila.resetItems = true;
				}
			}
			else
			{
				Random r2 = new Random(System.currentTimeMillis());
				int item = r2.nextInt(GlobalVar.mochila.itemsSalud.size());
				if(GlobalVar.mochila.sumarUno(GlobalVar.mochila.itemsSalud.get(item).id, GlobalVar.mochila.itemsSalud.get(item).tipo)){
					Toast.makeText(context, CanvasView.context.getResources().getString(R.string.juegos_endgame_regalo)+" "+GlobalVar.mochila.itemsSalud.get(item).nombre+"!!", Toast.LENGTH_SHORT).show();
					GlobalVar.mochila.resetItems = true;
				}
			}	
		}
		else if(stipo.equals("comida")){
			if(GlobalVar.mochila.itemsComida.size() < 12){
				Random r2 = new Random(System.currentTimeMillis());
				int item = r2.nextInt(GlobalVar.mochila.itemsTiendaComida.size());
				if(GlobalVar.mochila.sumarUno(GlobalVar.mochila.itemsTiendaComida.get(item).id, GlobalVar.mochila.itemsTiendaComida.get(item).tipo)){
					Toast.makeText(context, CanvasView.context.getResources().getString(R.string.juegos_endgame_regalo)+" "+GlobalVar.mochila.itemsTiendaComida.get(item).nombre+"!!", Toast.LENGTH_SHORT).show();
					GlobalVar.mochila.resetItems = true;
				}
			}
			else
			{
				Random r2 = new Random(System.currentTimeMillis());
				int item = r2.nextInt(GlobalVar.mochila.itemsComida.size());
				if(GlobalVar.mochila.sumarUno(GlobalVar.mochila.itemsComida.get(item).id, GlobalVar.mochila.itemsComida.get(item).tipo)){
					Toast.makeText(context, CanvasView.context.getResources().getString(R.string.juegos_endgame_regalo)+" "+GlobalVar.mochila.itemsComida.get(item).nombre, Toast.LENGTH_SHORT).show();
					GlobalVar.mochila.resetItems = true;
				}
			}	
		}
		else if(stipo.equals("especial")){
			if(GlobalVar.mochila.itemsEspecial.size() < 12){
				Random r2 = new Random(System.currentTimeMillis());
				int item = r2.nextInt(GlobalVar.mochila.itemsTiendaEspecial.size());
				if(GlobalVar.mochila.sumarUno(GlobalVar.mochila.itemsTiendaEspecial.get(item).id, GlobalVar.mochila.itemsTiendaEspecial.get(item).tipo)){
					Toast.makeText(context, CanvasView.context.getResources().getString(R.string.juegos_endgame_regalo)+" "+GlobalVar.mochila.itemsTiendaEspecial.get(item).nombre+"!!", Toast.LENGTH_SHORT).show();
					GlobalVar.mochila.resetItems = true;
				}
			}
			else
			{
				Random r2 = new Random(System.currentTimeMillis());
				int item = r2.nextInt(GlobalVar.mochila.itemsEspecial.size());
				if(GlobalVar.mochila.sumarUno(GlobalVar.mochila.itemsEspecial.get(item).id, GlobalVar.mochila.itemsEspecial.get(item).tipo)){
					Toast.makeText(context, CanvasView.context.getResources().getString(R.string.juegos_endgame_regalo)+" "+GlobalVar.mochila.itemsEspecial.get(item).nombre+"!!", Toast.LENGTH_SHORT).show();
					GlobalVar.mochila.resetItems = true;
				}
			}	
		}
		GlobalVar.mochila.submenuTienda = submenuTiendaAux;
		
		

	}
	
	/**
	 * Sets "preguntando" before showing the dialog so dibujar waits; the dialog cannot be
	 * cancelled, so only YES or NO moves the state on, and NO leads to the gift without evolving.
	 */
	private void dialogEvolucion(){
		pet_evol_stat = "preguntando";
		
		System.out.println("dialogEvolucion");
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm");
        builder.setMessage("Petdroid quiere evolucionar");
        builder.setCancelable(false);

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {            	
            	pet_evol_stat = "si";

                dialog.dismiss();
            }

        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {            	
            	pet_evol_stat = "no";
                dialog.dismiss();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

	}
}
