/*
 * Runs a timed memory pairs game on a canvas: thirty-six face-down cards, two of each of eighteen
 * drawables, are shuffled into a six-column grid and turned over two at a time by touch. Each
 * frame, dibujar ends the pause after a pair once it has run its time, draws the score and cards,
 * and calls comprobarParejas. That method scores a picked pair and lays matched cards down, and
 * once the pause is over it hides the rest and checks for a win. Card taps count only after the
 * three-two-one countdown is ready, which also starts the time bar. The game ends on a full board
 * or an empty bar, and from then on touches go to the end screen.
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

public class Parejas6 {
	public int xPos;
    public int yPos;
    public int width;
    public int height;
    private EndGame myEndGame;
    private TresDosUnoGo tresdosungo;
    /**
     * aciertosSeguidos turns true only on the second match in a row and stays true until a miss;
     * aciertoAnterior remembers whether the last resolved pair matched.
     */
    private boolean aciertosSeguidos=false;
    private boolean aciertoAnterior=false;
    private int puntuacion;
    private boolean endgame=false;
    private int endgameReason;
    private long gameTimer=0;
    /**
     * Pause in milliseconds after a pair is resolved before unmatched cards turn back, measured
     * from gameTimer, which each card tap sets.
     */
    private int tiempoEspera=1300;
    /**
     * While true, card taps are ignored and comprobarParejas does not hide cards; dibujar clears
     * it once tiempoEspera has passed.
     */
    private boolean espera=false;
    /**
     * True from the first pick until the pair is resolved, so the idle branch of comprobarParejas
     * does not hide the first card while the player chooses the second.
     */
    private boolean jugandoCarta=false;
    /**
     * The two cards picked this turn, null until picked; comprobarParejas acts only when both are
     * set and then clears both.
     */
    private ParejasCarta cartaCogida1;
    private ParejasCarta cartaCogida2;
    private ArrayList<ParejasCarta> cartas;
    public Boton btnClose;
    public Context context;
    private ParejasSonido SonidoFX;
    /**
     * Playback rate passed to the win and fail sounds; dibujar changes it as the time bar reaches
     * set values.
     */
    private float velocidadSonido=1;
    private BarraTiempo barraTiempo;
    public Parejas6(int posX, int posY, Context c){
        context=c;
        myEndGame=null;
        tresdosungo= new TresDosUnoGo(context,context.getResources().getColor(R.color.aaBarraBorde),false);
        barraTiempo= new BarraTiempo( GlobalVar.widthReferencia+posX+GlobalVar.widthReferencia/2, GlobalVar.widthReferencia*7+posY, GlobalVar.widthReferencia*4, context,GlobalVar.widthReferencia/5, GlobalVar.widthReferencia*4,  GlobalVar.widthReferencia/5,  GlobalVar.widthReferencia/10, 210 );
	    gameTimer= 0;
	    // The bar stays frozen until the countdown reports ready; dibujar then sets actualizar to
	    // true.
	    barraTiempo.actualizar=false;
        SonidoFX= new ParejasSonido(context);
        cartas= new ArrayList<ParejasCarta>();
        // Each drawable is added twice so every face has exactly one partner; matching compares
        // only resId, not the card objects.
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasuno", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasuno", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasdos", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasdos", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejastres", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejastres", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejascuatro", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejascuatro", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejascinco", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejascinco", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasseis", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasseis", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejassiete", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejassiete", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasocho", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasocho", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasnueve", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasnueve", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasdiez", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasdiez", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasonce", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasonce", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasdoce", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasdoce", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejastrece", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejastrece", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejascatorze", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejascatorze", context)) ) ;
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasquinze", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasquinze", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasdieciseis", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasdieciseis", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasdiecisiete", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasdiecisiete", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasdieciocho", context)) );
        cartas.add(new ParejasCarta( 0,0, context, getResId("parejasdieciocho", context)) );
        
        
        // Seeding with the current time gives a different deal per game; positions are assigned
        // after the shuffle, so list order becomes board order.
        Collections.shuffle(cartas,new Random(System.currentTimeMillis()));
        final int columnas=6;
        int cntY =0;
        int cntX=0;
        // Fills the grid row by row, six per row, so 36 cards make six rows. Example with
        // widthReferencia 120 and a card 100 px wide: x = 60 + 40 + 130*col, so columns start at
        // 100, 230, 360 and so on; y follows the same pattern with the card height.
        for (int i=0;i<cartas.size();i++){
	        	cartas.get(i).xPos=GlobalVar.widthReferencia/2+GlobalVar.widthReferencia/3 + (cartas.get(i).width+GlobalVar.widthReferencia/4)*cntX ;
	        	cartas.get(i).yPos=GlobalVar.widthReferencia/2+GlobalVar.widthReferencia + (cartas.get(i).height+GlobalVar.widthReferencia/4)*cntY ;
	        	cntX++;
		        	if (cntX==columnas){
		        		cntX=0;
		        		cntY++;
		        	}
        }
        cartaCogida1=null;
        cartaCogida2=null;
        System.out.println("New parejas3!");
        xPos=posX;
        yPos=posY;
        // Swaps the canvas background for this game; the exit dialog restores the style
        // background.
        CanvasView.CambiarFondo(R.drawable.parejasback2);
        width=GlobalVar.screenWidth;
        height=GlobalVar.screenHeight;
        btnClose= new Boton(posX,posY,context,R.drawable.close,R.drawable.close);
    }
    /**
     * Called every frame from dibujar. With both picks set, a match plays the win sound, scores
     * 30, or 50 when the previous pair also matched, and lays down every card with that resId; a
     * miss takes 3 points only while the score is above 2, so it never drops below zero, and
     * resets the streak. Example: match, match, miss, match gives 30, 80, 77, 107.
     */
    public void comprobarParejas(){
    	if (cartaCogida1!=null && cartaCogida2!=null){
    		if (cartaCogida1.resId==cartaCogida2.resId) {
    			SonidoFX.playWin(velocidadSonido);
    			if (aciertoAnterior)
    				aciertosSeguidos=true;
    			aciertoAnterior=true;
    			if (aciertosSeguidos)
        			puntuacion+=50;
	    		else
	    			puntuacion+=30;
    			for (int x=0 ; x<cartas.size(); x++){
    				if (cartas.get(x).resId==cartaCogida1.resId)
    					cartas.get(x).tumbada=true;
    			}
    		}else{
    			if (puntuacion>2)
    				puntuacion-=3;
    			aciertoAnterior=false;
    			aciertosSeguidos=false;
    			SonidoFX.playFail(velocidadSonido);
    		}
	        cartaCogida1=null;
	        cartaCogida2=null;
	        // Starts the pause so both revealed cards stay visible until dibujar ends it after
	        // tiempoEspera.
	        espera=true;
	        jugandoCarta=false;
    	}
        // Runs on every idle frame, not just once after a pause: every card not laid down is
        // turned face down and unflagged, then a full board ends the game as a win and freezes the
        // bar.
        if (espera==false && jugandoCarta==false){
        	for (int x=0 ; x<cartas.size(); x++){
        		if (cartas.get(x).tumbada==false)
        			cartas.get(x).esconderCarta(context);
        	}
        	if (comprobarJuegoGanado()==true){
        		endgame=true;
        		barraTiempo.actualizar=false;
        		endgameReason=EndGame.END_WIN;
        	}
        }
    }
    /**
     * True only when every card is laid down; an empty list would also return true.
     */
    public boolean comprobarJuegoGanado(){
    	for (int x=0 ; x<cartas.size(); x++){
    		if (cartas.get(x).tumbada==false)
    			return false;
    	}
    	return true;
    }
    /**
     * Draws one frame and drives the game clock; comprobarParejas runs after the pause check, so
     * cards are hidden in the same frame the pause ends.
     */
    public void dibujar(Canvas canvas) {
        if (espera == true){
	        // gameTimer is reset here too, but the next pause is timed from the next card tap,
	        // which sets it again.
	        if( System.currentTimeMillis() > gameTimer + tiempoEspera){
	            gameTimer= System.currentTimeMillis();
	         	espera=false;
	        }
        }
        btnClose.dibujar(canvas);
        final String puntos = context.getResources().getString(R.string.juegos_puntuacion);
        String text = puntos+" "+puntuacion;
        float[] mesuredText = new float[1];
		// breakText writes the width of the whole string, capped at the screen width, into
		// mesuredText[0] to centre the score; the height of "A" sets the baseline below the top
		// edge.
		CanvasView.paintJunebugMidBlack.breakText(text, false, GlobalVar.screenWidth, mesuredText);
		final Rect bounds = new Rect();
		CanvasView.paintJunebugMidBlack.getTextBounds("A", 0,1, bounds);
		final int posTxtX = GlobalVar.screenWidth/2-(int)mesuredText[0]/2;
		final int posTxtY = bounds.height() + (GlobalVar.widthReferencia/8);
        canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintJunebugMidBlack);
        for (int x=0 ; x<cartas.size(); x++)
        	cartas.get(x).dibujar(canvas);
        // Any exception in the game logic or drawing below is printed and caught, so the frame
        // still completes and the next frame tries again.
        try{
            comprobarParejas();
            barraTiempo.dibujar(canvas);
            // cuantoKeda is matched only against exact values, so each rate stays until the next
            // listed value is reached; a value of 0 ends the game by timeout and freezes the bar.
            if (barraTiempo.cuantoKeda()==8){
            	System.out.println("keda4");
            	velocidadSonido=1.5f;
            }else if (barraTiempo.cuantoKeda()==4){
            	System.out.println("keda4");
            	velocidadSonido=1.3f;
            }else if (barraTiempo.cuantoKeda()==2){
            	System.out.println("keda2");
            	velocidadSonido=1.15f;
            }else if (barraTiempo.cuantoKeda()==1){
            	System.out.println("keda1");
            	velocidadSonido=1.0f;
            }else if (barraTiempo.cuantoKeda()==0){
            	endgame=true;
            	barraTiempo.actualizar=false;
            	endgameReason=EndGame.END_TIMEOUT;
            	System.out.println("keda0");
            }
            System.out.println("VelSound:"+velocidadSonido);
			if (endgame){// dibujamos canvas final de juego del juego				
				// The end screen is built once, with the score and bar seconds from the frame the
				// game ended, then redrawn every frame.
				if (myEndGame==null)
					myEndGame= new EndGame(GlobalVar.widthReferencia, GlobalVar.widthReferencia, context,endgameReason,puntuacion, barraTiempo.segundosActuales );
				myEndGame.dibujar(canvas);
			}
			// The countdown is drawn until ready; on the first frame after that the bar starts
			// running and tresdosungo becomes null, which is what lets isTouchedUp accept card
			// taps.
			if (tresdosungo!=null && tresdosungo.ready==false)
				tresdosungo.dibujar(canvas);
			else if (tresdosungo!=null){
				barraTiempo.actualizar=true;
				tresdosungo=null;
				
			}
        }catch(Exception e){
        	System.out.println("error  "+e.toString()  );
        }
        
    }
    /**
     * Forwards touch-down to the end screen once it exists; always returns false.
     */
    public boolean isTouched(int x, int y) {
    	if (endgame && myEndGame!=null)
	        		myEndGame.isTouched(x,y);
    	return false;
    }
    /**
     * While the game runs, the close button comes first and asks for confirmation; otherwise, with
     * no pause, no end and the countdown gone, the first card hit that is neither turned nor laid
     * down is revealed. Returns true when either branch handled the touch.
     */
    public boolean isTouchedUp(int x, int y) {        
	        
	        if (btnClose.isTouched(x,y)  && endgame==false){
	
					AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
					myAlertDialog.setTitle(context.getResources().getString(R.string.juegos_salir_titulo));
					myAlertDialog.setMessage(context.getResources().getString(R.string.juegos_salir_frase));
					myAlertDialog.setPositiveButton(context.getResources().getString(R.string.juegos_salir_titulo), new DialogInterface.OnClickListener() {
		
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
			            	// Leaving restores the style background, shows the ad and menu
			            	// layouts, returns to the start screen and drops the global game
			            	// reference.
			            	CanvasView.CambiarFondo(CanvasView.getResId("style"+GlobalVar.estilo+"fondo",context));
			    	    	GlobalVar.layoutPubli.setVisibility(View.VISIBLE);
			    	    	GlobalVar.layoutMenu.setVisibility(View.VISIBLE);
			    	    	GlobalVar.pantallaActual="inicio";
			            	GlobalVar.juegoParejas6=null;
			            	GlobalVar.juegoActual="";
		
						}});
		
					// Cancel only closes the dialog; game state is left as it was.
					myAlertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}});
					myAlertDialog.show();

	        	return true;
	        } 
	        else if (espera==false && endgame==false && tresdosungo==null){
		        for (int i=0;i<cartas.size();i++){
			        if (cartas.get(i).isTouchedUp(x,y) && cartas.get(i).estaGirada==false ){


					        	// The first pick is flagged estaGirada so the same card is skipped
					        	// as the second pick; jugandoCarta keeps it visible until the pair
					        	// is resolved.
					        	if (cartaCogida1==null  ){
					        		cartas.get(i).estaGirada=true;
					        		cartaCogida1=cartas.get(i);
					        		jugandoCarta=true;
					        	}else if (cartaCogida2==null ){
					        		cartaCogida2=cartas.get(i);
					        		
					        	}
					        	cartas.get(i).ensenyarCarta(context);
					    // Restarts the pause clock at each reveal, so the wait after the second
					    // card runs tiempoEspera from that tap.
					    gameTimer= System.currentTimeMillis();
			        	return true;
			        }
			    }
	        }
	        // Once the game has ended, touch-up goes to the end screen and the method returns
	        // false.
	        if (endgame && myEndGame!=null)
        		myEndGame.isTouchedUp(x,y);
	    return false;
    }
    
	/**
	 * Looks up a drawable id by name in the app's package through getIdentifier, which returns 0
	 * when no drawable has that name.
	 */
	public static int getResId(String variableName, Context context) {
	    /**
	     Return the code of the resource
	     **/
	    int drawableResourceId = context
	            .getResources()
	            .getIdentifier(variableName, "drawable",
	            		context.getPackageName());
	    return drawableResourceId;
	}
}
