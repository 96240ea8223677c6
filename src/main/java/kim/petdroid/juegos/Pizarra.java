/*
 * Runs a chalkboard word game on a canvas: after a countdown it picks a random word, lays out a 7
 * by 7 grid of letter tiles that holds the word's letters, and reveals tiles one by one with a
 * chalk sound. The host calls dibujar every frame to advance the reveal, draw the board, score and
 * time bar, and rebuild the board after a win. Touches go to isTouchedUp, which matches tapped
 * grid letters against the word's unmatched letters. Flags such as haGanado and endgame carry
 * results from touch handling to the next frame. When the time bar reaches zero an EndGame screen
 * takes over and receives the touches.
 */
package kim.petdroid.juegos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.BarraTiempo;
import kim.petdroid.pet.classes.Boton;

public class Pizarra {
	
	public int xPos;
	public int yPos;
	public int width;
	public int height;
	
	/**
	 * Reason passed to EndGame; it is only ever set to EndGame.END_WIN, when the time bar runs
	 * out.
	 */
	private int endgameReason;
	public Boton btnClose;
	public Context context;
	private EndGame myEndGame;
	private TresDosUnoGo tresdosungo;
	private BarraTiempo barraTiempo; //Barra del tiempo
	private PizarraSonido SonidoFX;
	
	private Paint textPaint; //paint text
  
	/**
	 * Set by isTouchedUp when the last word letter is matched, and consumed by the next dibujar,
	 * which plays the win sound and builds a new board.
	 */
	private boolean haGanado=false;
	/**
	 * Once true it is never reset here; touches then go only to the EndGame screen and board taps
	 * are ignored.
	 */
	private boolean endgame=false;
	
	/**
	 * Time of the last letter reveal; starting at 0 makes the first reveal happen on the first
	 * frame after the board exists.
	 */
	private long gameTimer=0; 	//controlV time actualiza 
	/**
	 * Minimum gap between two revealed letters; at most one letter is revealed per dibujar call,
	 * so the real pace also depends on the frame rate.
	 */
	private int tiempoEspera=75; //en millis
	
	
	private boolean espera=false;
	private boolean jugandoCarta=false;
	private float  velocidadSonido=1; // mismo pitch
	
	/**
	 * Cleared by pintarPizarra once every tile is visible, which stops the reveal checks.
	 */
	private boolean pintandoPizarra=true;  //se repinta la pizarra (al inicio una letra cada tiempoEspera)
	private boolean tableroIniciado=false; //se ha creado el tablero ya?
	
	
	/**
	 * The 49 grid tiles in shuffled order; index i is placed at column i%7 and row 6 - i/7, so the
	 * first seven sit lowest.
	 */
	ArrayList<PizarraLetra> letras= new ArrayList<PizarraLetra>(); 
	/**
	 * One tile per character of the chosen word, in word order, shown on the answer line; a tile's
	 * seleccionada marks it as matched.
	 */
	ArrayList<PizarraLetra> palabraBuscada= new ArrayList<PizarraLetra>(); 
	String paraulaSeleccionada;
	
	/**
	 * Width of the tile bitmap, used as the text size of the answer underline and to place it.
	 */
	private int widthLetra;
	private int puntuacion;
	
	Typeface tfErase;
	Paint paintErase; 
	
	
	/**
	 * Builds everything except the board: the countdown, the stopped time bar, sounds, paints and
	 * the close button. The board is first built in dibujar once the countdown reports ready, so
	 * letras stays empty until then.
	 */
	public Pizarra(int xPos, int yPos, Context context) {
		this.context=context;
		
		this.myEndGame = null;
		tresdosungo= new TresDosUnoGo(context,context.getResources().getColor(R.color.aaPizarraNormal),false);
		
		
		// The bar sits one and a half reference widths right of xPos and seven and a half below
		// yPos, and stays stopped until the countdown ends.
		barraTiempo = new BarraTiempo( GlobalVar.widthReferencia+xPos+GlobalVar.widthReferencia/2, GlobalVar.widthReferencia*7+yPos+GlobalVar.widthReferencia/2,
				GlobalVar.widthReferencia*4, context,
				GlobalVar.widthReferencia/5,
				GlobalVar.widthReferencia*4,
				GlobalVar.widthReferencia/5,
				GlobalVar.widthReferencia/10, 60);
		this.gameTimer=0;
		barraTiempo.actualizar=false;

		SonidoFX=new PizarraSonido(context);
		

		textPaint= new Paint(Paint.ANTI_ALIAS_FLAG); 
		textPaint.setColor(Color.BLACK);   
	    textPaint.setStyle(Paint.Style.FILL_AND_STROKE);  
	    textPaint.setStrokeWidth(1);
		
		
		this.xPos=xPos;
		this.yPos=yPos;
		
		CanvasView.CambiarFondo(R.drawable.pizarraback);
		width=GlobalVar.screenWidth;
		height=GlobalVar.screenHeight;
		
		//este boton cierra el juego
		btnClose= new Boton(xPos, yPos, context, R.drawable.close, R.drawable.close);	
		
		Bitmap bmBoton = BitmapFactory.decodeResource(context.getResources(), R.drawable.pizarrabtnnorm);
  		widthLetra = bmBoton.getWidth(); 
  		
  		//load font
  		String fontPath = "fonts/ERASERREGULAR.TTF";
  		
  		//cargo la fuente
  		tfErase = Typeface.createFromAsset(context.getAssets(), fontPath);
  		paintErase= new Paint(Paint.ANTI_ALIAS_FLAG);
  		paintErase.setTypeface(tfErase);
  		paintErase.setTextSize(widthLetra);
  		paintErase.setColor(context.getResources().getColor(R.color.aaPizarraNormal));
	}

	/**
	 * Rebuilds both lists from scratch for a new round. New tiles start with pintada false, so
	 * they stay hidden until dibujar reveals them.
	 */
	private void preparaTablero(){
		//vaciar la Pizarra
		letras.clear();
		palabraBuscada.clear();
		
		String[] abcstr={"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};

		
		String[] palabrasEN={"tree","mud","goat","dolphin","head","gorilla","boil","illusion","garden","love","lake","ground","snow","surf","landscape","wild","frog","solar","time","drive","fly","fruit","banana","melon","orange","slate","heart"};
		//identifico las palabras
		String[]  palabrasES={"arbol","barro","cabra","delfin","cabeza","gorila","hierva","ilusion","jardin","amor","lago","planta","nieve","oleaje","paisaje","salvaje","rana","solar","tiempo","unidad","volar","fruta","platano","melon","naranja","pizarra","corazon"};
		String[] Palabras=palabrasES;
	        
	        Random r = new Random(System.currentTimeMillis());

			// Only the exact value "español" selects the Spanish list; any other value gives
			// English.
			if (GlobalVar.idioma.equals("español")){
				Palabras=palabrasES;
			}else{
				Palabras=palabrasEN;
			}
			
			int cuantasPalabras= Palabras.length;
			
			
			
			// Index runs from 0 to length-1, so every word in the list can be picked.
			int randomPalabra = r.nextInt(cuantasPalabras);
			
			//guardo la paraula
			paraulaSeleccionada=Palabras[randomPalabra];
			
			//creo las letras
			for (int x=0;x<paraulaSeleccionada.length();x++){
				System.out.println("creant paraula" + paraulaSeleccionada.substring(x, x + 1));
				// Each character gets two separate tiles: one goes into the grid to be tapped, the
				// other onto the answer line; a word like "rana" adds four to each list.
				PizarraLetra piletra=new PizarraLetra(x*1,x*1, context,paraulaSeleccionada.substring(x, x + 1));
				letras.add(piletra);
				PizarraLetra piletra1=new PizarraLetra(x*1,x*1, context,paraulaSeleccionada.substring(x, x + 1));
				palabraBuscada.add(piletra1);
				
			}
			
			
			int margenX=GlobalVar.widthReferencia;
			int margenY=GlobalVar.widthReferencia;
			int cntX=0;
			int cntY=0;

			
			Bitmap abc = BitmapFactory.decodeResource(context.getResources(), R.drawable.pizarrabtnnorm);
			int wletra=abc.getWidth();
			int hletra=abc.getHeight();
			
			// Adds the whole alphabet after the word letters. The longest word has 9 letters, so
			// the list reaches at most 35 here and the check at 36 does not stop the loop for
			// these word lists.
			for (int x=0;x<26;x++){
				PizarraLetra piletra=new PizarraLetra(x*1,x*1, context,abcstr[x]);
				letras.add(piletra);	
				if (letras.size()==36) break;
			}
			
			// Pads with random letters up to 49 tiles, the 7 by 7 grid; for "rana" that is 4 + 26
			// + 19.
			while(letras.size()<49){
				// length - 1 excludes "z" here.
				Random randomAbc = new Random();
				int abcIndex = randomAbc.nextInt(abcstr.length - 1);
				PizarraLetra piletra=new PizarraLetra(1,1, context,abcstr[abcIndex]);
				letras.add(piletra);	
			}
			
			
		
			
			// Shuffling mixes the word letters among the rest, so their grid positions are random.
			Collections.shuffle(letras, new Random(System.currentTimeMillis()));
		
			//posicion de salida
			cntY=6;

			//aqui creo las letras revueltas
			for (int x=0;x<letras.size();x++){
				// Every seventh tile starts a new row one tile height higher: tile 7 goes to
				// column 0, row 5, i.e. y = 5*hletra + margenY, and tile 48 ends at column 6, row
				// 0.
				if (x%7==0 && x>0){
					cntX=0;
					cntY--;
				}

				
				//calculo la X y la Y
				int posX=cntX*wletra+margenX;
				int posY=cntY*hletra+margenY;
	
				letras.get(x).xPos=posX;
				letras.get(x).yPos=posY;
	
				cntX++;
			}
			
			
			//aqui creo las cartas en su posicion
			for (int x=0;x<palabraBuscada.size();x++){
	
				
				//calculo la X y la Y
				int posX=x*wletra+GlobalVar.widthReferencia;
				// All answer tiles share one row and step right by one tile width from the
				// reference margin.
				int posY=(wletra*5)+(margenY*2)+(GlobalVar.widthReferencia/2);
	
				palabraBuscada.get(x).xPos=posX;
				palabraBuscada.get(x).yPos=posY;
	
				cntX++;
			}
			
			//YA TENGO EL TABLERO OJITO!
			tableroIniciado=true;

		}

		/**
		 * Reveals exactly one tile per call, answer tiles first and then grid tiles in list order,
		 * each with a chalk sound. Only a call that finds nothing left to show clears
		 * pintandoPizarra, so a 4-letter word takes 53 revealing calls and a 54th that stops the
		 * reveal.
		 */
		private void pintarPizarra(){
			//aqyui devo pitnar la Pizarra

			//buscar primera letra libre
			for (int x=0;x<palabraBuscada.size();x++){
				if (palabraBuscada.get(x).pintada==false){
					palabraBuscada.get(x).pintada=true;
					//sonido PInta
					SonidoFX.playSound(SonidoFX.SOUND_ESCRIBIR, 1f);

					return;
				}
			}
			
			for (int x=0;x<letras.size();x++){
				if (letras.get(x).pintada==false){
					letras.get(x).pintada=true;
					//sonido PInta
					SonidoFX.playSound(SonidoFX.SOUND_ESCRIBIR, 1f);
					return;
				}
			}
			
			pintandoPizarra=false;

		}	
		
	
	/**
	 * Called each frame; besides drawing it advances the game: it reveals letters, rebuilds the
	 * board after a win, reads the time bar to end the game, and builds the first board once the
	 * countdown is ready. Until the board exists only the close button, score, time bar and
	 * countdown are drawn.
	 */
	public void dibujar(Canvas canvas){

		
		if (tableroIniciado){

			// At most one letter per frame, and only once tiempoEspera ms have passed since the
			// last reveal.
			if (pintandoPizarra==true && System.currentTimeMillis()>gameTimer+tiempoEspera){
				gameTimer=System.currentTimeMillis();
				pintarPizarra();
			}
			
			//Pizarra del alumno
			canvas.drawText("______________",GlobalVar.widthReferencia,yPos+(widthLetra*7)+GlobalVar.widthReferencia, paintErase);
			
			//Pizarra y no te menees!
			try{
				// Hidden tiles are skipped here, and isTouchedUp likewise ignores taps on them
				// through the pintada check.
				for (int x=0;x<letras.size();x++){
				
					if (letras.get(x).pintada==true){
						letras.get(x).dibujar(canvas);
					}
				}
				

				for (int x=0;x<palabraBuscada.size();x++){
				
					if (palabraBuscada.get(x).pintada==true){
						palabraBuscada.get(x).dibujar(canvas);
					}
				}
			}catch(Exception E){
				System.out.println("ERR DIB PIZ"+E.toString());
			}
		
		
		}
		
		//aqui dibujo los comunes a todos los juegos.
		//dibuja boton close
		btnClose.dibujar(canvas);
		
		String text = context.getResources().getString(R.string.juegos_puntuacion)+" "+puntuacion;
		
	    // breakText with the full screen width as limit stores the text's width, used to center
	    // it: a 300 px text on a 1080 px screen starts at 540 - 150 = 390.
	    float[] measuredWidth = new float[1];
	    CanvasView.paintJunebugMidBlack.breakText(text, false, GlobalVar.screenWidth, measuredWidth);     
	    Rect bounds = new Rect();
	    // The height of a capital A sets the baseline, so the score sits just below the top edge
	    // plus an eighth of a reference width.
	    CanvasView.paintJunebugMidBlack.getTextBounds("A",0,1,bounds);
	    
	    int posTxtX=(GlobalVar.screenWidth/2)-((int)measuredWidth[0]/2);
	    int posTxtY= bounds.height()+GlobalVar.widthReferencia/8;  
	    // This paint is a shared static from CanvasView, so its color is set for this text and
	    // then set back to the bar border color.
	    CanvasView.paintJunebugMidBlack.setColor(CanvasView.context.getResources().getColor(R.color.aaPizarraNormal));
	    canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintJunebugMidBlack);
	    CanvasView.paintJunebugMidBlack.setColor(CanvasView.context.getResources().getColor(R.color.aaBarraBorde));
	    
	    //si ha ganado
	    if (haGanado){
	    	//diga yeahhhhh!
	    	haGanado=false;
	    	// The flag is cleared before rebuilding so the win is handled once; resetting
	    	// tableroIniciado and pintandoPizarra makes the new tiles reveal one by one again.
	    	SonidoFX.playSound(SonidoFX.SOUND_WIN, 1f);
			
	    	//cambio toabla
	    	tableroIniciado=false;
	    	pintandoPizarra=true;
	    	
	    	
      		
	    	preparaTablero();
	    
	    }
	    
		//Barra de tiempo
	    try{
			barraTiempo.dibujar(canvas);
			

			// Remaining-time thresholds set velocidadSonido; at 0 the game ends with END_WIN and
			// the bar stops.
			if (barraTiempo.cuantoKeda()==8){
				velocidadSonido=1.5f;
			}else if (barraTiempo.cuantoKeda()==4){
				velocidadSonido=1.3f;
			}else if (barraTiempo.cuantoKeda()==2){
				velocidadSonido=1.15f;
			}else if (barraTiempo.cuantoKeda()==1){
				velocidadSonido=1;
			}else if (barraTiempo.cuantoKeda()==0){
				endgame=true;
				barraTiempo.actualizar=false;
				endgameReason=EndGame.END_WIN;
			}
		
			
		
	    	//si se ha terminado el juego
			if (endgame==true){
				//muestro ventana endgame
				if (myEndGame==null) {
					// Built only once, on the first frame after endgame, with the score and the
					// bar's seconds at that moment.
					myEndGame=new EndGame(GlobalVar.widthReferencia,GlobalVar.widthReferencia,context,endgameReason,puntuacion,barraTiempo.segundosActuales);
				}
				myEndGame.dibujar(canvas);
			}
			
			//si debo mostrar un tresdosungo
			if (tresdosungo!=null && tresdosungo.ready==false){
				// The countdown is drawn until ready; on the first frame after that the first
				// board is built, the time bar starts and tresdosungo becomes null so this branch
				// runs only once.
				tresdosungo.dibujar(canvas);
			}else if (tresdosungo!=null){
				//empiezo con un nuebeo tablero
				preparaTablero();
				//arranco la barra de tiempo
				barraTiempo.actualizar=true;
				tresdosungo=null;
			}
	    
	    }catch(Exception e1){
	    	System.out.println("error  "+e1.toString());
	    }
		
	}


	/**
	 * A touch-down only matters on the end screen; it is forwarded to EndGame and the method
	 * always returns false.
	 */
	public boolean isTouched(int x,int y){
		if (endgame == true){
			if (myEndGame != null){
				myEndGame.isTouched(x, y);
			}
		}
		return false;
	}
	
	/**
	 * Handles a finger lift: the close button asks before leaving, otherwise the first revealed,
	 * unmatched grid tile under the finger is checked against the word. Returns true when the
	 * close button or a tile was hit, whether or not the letter was right.
	 */
	public boolean isTouchedUp(int x,int y){
		System.out.println("PIZZARA TOUCHUP "+endgame);

		
		//miro boton close
		//me miro si he tocado el boton aqui
		if (btnClose.isTouched(x, y)==true && endgame==false){
			//pregunto si desea salir
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
        	myAlertDialog.setTitle(context.getResources().getString(R.string.juegos_salir_titulo));
        	myAlertDialog.setMessage(context.getResources().getString(R.string.juegos_salir_frase));
        	//me voy a menu
        	myAlertDialog.setPositiveButton(context.getResources().getString(R.string.juegos_salir_titulo),
    	    		new DialogInterface.OnClickListener() {
	        	// Leaving restores the menu background and layouts and sets GlobalVar.juegoPizarra
	        	// to null, dropping this game.
	        	public void onClick(DialogInterface arg0, int arg1) {
	        		//vuelvo al menu derecho
	        		CanvasView.CambiarFondo(CanvasView.getResId("style"+GlobalVar.estilo+"fondo", context));
	        		GlobalVar.layoutPubli.setVisibility(View.VISIBLE);
	        		GlobalVar.layoutMenu.setVisibility(View.VISIBLE);
	        		GlobalVar.pantallaActual="inicio";
	        		GlobalVar.juegoPizarra= null;
	        		GlobalVar.juegoActual="";
	        	}
	        	});
        	//no me voy  a menu
        	myAlertDialog.setNegativeButton("Cancelar",
        	    		new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface arg0, int arg1) {
	        			//no hago nada
	        		}
	        	});
	        	myAlertDialog.show();	
	        return true;
		}else{

			

			if (endgame==false){
	    		//me miro si he tocado los botones
				for (int i=0;i<letras.size();i++){
					
					//si he tocado una y esta pintada
					if (letras.get(i).isTouchedUp(x,y)==true && letras.get(i).pintada==true){
						//y esta bine la letra...
						if (comprobarLetra(i)==true){
							if (comprobarGanado()){
								haGanado=true;
								// The win bonus is 10 points per word letter: "banana" gives 60.
								puntuacion+=palabraBuscada.size()*10;
							}
						}
						return true;
					}
				}
			}
			if (endgame==true){
				if (myEndGame != null){
					myEndGame.isTouchedUp(x, y);
					
				}
			}
			
		}
		return false;
	}	
	
	/**
	 * Matches tile x to the first unmatched answer tile with the same letter and colors both; with
	 * repeated letters, as in "banana", each correct tap fills the next free "a". Returns false
	 * and changes nothing when no such tile remains.
	 */
	private boolean comprobarLetra(int x){
		String letra=letras.get(x).letra;
		//compruebo la letra XD
		for (int y =0;y<palabraBuscada.size();y++){
			if (letra.equals(palabraBuscada.get(y).letra) && palabraBuscada.get(y).seleccionada==false){
				//la palabra si contiene la letra seleccionada
				//y esta sin seleccionar
				letras.get(x).ponColorOk(context);
				palabraBuscada.get(y).ponColorOk(context);
				return true;
			}
		}
		return false;
		
	}

	/**
	 * Checked after each correct tap; true only when every answer tile is matched.
	 */
	private boolean comprobarGanado(){
		//compruebo si ha ganado: todas las letras de la palabra seleccionadas
		for (int y =0;y<palabraBuscada.size();y++){
			if (palabraBuscada.get(y).seleccionada==false){
				return false;
			}
		}
		return true;
		
	}

	/**
	 * Looks up a drawable id by name in this app's package; getIdentifier returns 0 when no such
	 * resource exists.
	 */
	public static int getResId(String variableName, Context context) {
		int drawableResourceId = context.getResources().getIdentifier(variableName, "drawable", context.getPackageName());
		return drawableResourceId;
	}
}
