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

public class Parejas56 {
	
	public Context context;

	//Botón de cerrar y sus coordenadas y tamaño
	public int xPos, yPos, width, height;
	public Boton btnClose;
	
	//Cartas del juego y las dos cartas levantadas en la jugada actual
	private ArrayList<ParejasCarta> cartas;
	private ParejasCarta cartaCogida1;
	private ParejasCarta cartaCogida2;
	
	//Variable para controlar si se han añadido los dos aciertos seguidos
	private boolean aciertosSeguidos = false, aciertoAnterior = false;
	
	private int puntuacion;
	
	//La pantalla final que aparece al terminar de jugar
	private EndGame myEndGame;
	
	//Para controlar y comprobar si el juego ha finalizado o no
	private boolean endgame = false;
	
	//Para controlar el tiempo
	private BarraTiempo barraTiempo;
	private long gameTimer = 0;
	
	//Para controlar el sonido y efectos de la partida
	private ParejasSonido SonidoFX;
	private int endgameReason;
	
	//para controlar cuando pasa el tiempo de espera y se esconden las cartas
	private int tiempoEspera = 1300; //en milisegundos
	private boolean espera = false; //El juego se pausa mientras true
	private boolean jugandoCarta = false;
	
	//Tre dos uno YA!
	private TresDosUnoGo tresdosungo;
	
	//velocidad de reproducción del sonido
	private float velocidadSonido = 1;
	
	/**
	 * Constructor. Crea y coloca las cartas, la barra de tiempo y las demás cositas.
	 * @param x
	 * @param y
	 * @param c
	 */
	public Parejas56(int x, int y, Context c){
		this.context = c;
		
		//Para mostrar el Tre, dos un ya!
		myEndGame = null;
		this.tresdosungo = new TresDosUnoGo(c, c.getResources().getColor(R.color.aaBarraBorde), false);
		
		//inicializamos la barra de tiempo
		this.barraTiempo = new BarraTiempo(GlobalVar.widthReferencia+x+GlobalVar.widthReferencia/2, 
				GlobalVar.widthReferencia*7+y, GlobalVar.widthReferencia*4, c,
				GlobalVar.widthReferencia/5, GlobalVar.widthReferencia*4, 
				GlobalVar.widthReferencia/5, GlobalVar.widthReferencia/10, 210);
		
		gameTimer = 0;
		// The clock stays stopped during the countdown. dibujar starts it when the countdown
		// finishes.
		barraTiempo.actualizar = false; //de momento en false para q no empiece a contar tiempo antes de que desaparezca el Un dos Tres

		this.SonidoFX = new ParejasSonido(c);
		
		//Creamos las 30 cartas del juego
		this.cartas = new ArrayList<ParejasCarta>();
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasuno", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasuno", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasdos", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasdos", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejastres", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejastres", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejascuatro", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejascuatro", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejascinco", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejascinco", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasseis", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasseis", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejassiete", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejassiete", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasocho", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasocho", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasnueve", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasnueve", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasdiez", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasdiez", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasonce", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasonce", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasdoce", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasdoce", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejastrece", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejastrece", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejascatorze", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejascatorze", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasquinze", c)));
		cartas.add(new ParejasCarta(0,0,c,getResId("parejasquinze", c)));
		
		//randomizamos el orden de las 30 cartas
		Collections.shuffle(cartas, new Random(System.currentTimeMillis()));
		
		//colocamos las 30 cartas en 6 columnas y 5 filas
		int columnas = 6;
		int cntX=0, cntY=0;
		
		// The cards are laid out left to right in rows of six. The gap between cards is a quarter
		// of widthReferencia, and each card's own width and height set the cell step.
		for(int i=0;i<cartas.size();i++){
			cartas.get(i).xPos = (GlobalVar.widthReferencia-GlobalVar.widthReferencia/4)+(cartas.get(i).width+GlobalVar.widthReferencia/4)*cntX;
			cartas.get(i).yPos = (GlobalVar.widthReferencia+GlobalVar.widthReferencia/2)+(cartas.get(i).height+GlobalVar.widthReferencia/4)*cntY;
			cntX++;
			if(cntX==columnas){ //Si ya hemos llenado las 6 columnas pasamos a la primera columna de la siguiente fila
				cntX=0;
				cntY++;
			}
		}
		
		//Un valor inicial para las variables para comparar y "destapar" las cartas acertadas.
		cartaCogida1 = null;
		cartaCogida2 = null;

		System.out.println("New parejas3!");
		xPos=x; yPos=y;
		CanvasView.CambiarFondo(R.drawable.parejasback2);
		width= GlobalVar.screenWidth; height=GlobalVar.screenHeight;
		//En xPos e yPos guardadas las coordenadas del padre o del canvas en sí.
		//Evitará problemas con los padres y sus superposiciones.
		btnClose = new Boton(x,y,c,R.drawable.close,R.drawable.close);
	}

	/**
	 * Comprueba si hay dos cartas cogidas. Si son iguales deja tumbadas todas las del mismo valor
	 * y suma puntos; si no, resta puntos. Cuando termina la espera esconde las cartas no tumbadas.
	 */
	public void comprobarParejas(){
		if(cartaCogida1!=null && cartaCogida2!=null){
			//Se han cogido las dos cartas
			if(cartaCogida1.resId==cartaCogida2.resId){
				//Las cartas son iguales. Sumamos 30 puntos, o 50 si es un acierto seguido.
				SonidoFX.playWin(velocidadSonido);
				// The streak bonus applies from the second consecutive match onward. The first
				// match after a miss scores 30 and the next one scores 50. Any miss resets both
				// flags.
				if(aciertoAnterior){
					aciertosSeguidos = true;
				}
				aciertoAnterior = true;
				
				if(aciertosSeguidos){
					puntuacion+=50;
				}else{
					puntuacion+=30;
				}
				//Recorremos las cartas y dejamos tumbadas las del mismo valor que las cogidas.
				for(int x=0;x<cartas.size();x++){
					if(cartas.get(x).resId==cartaCogida1.resId){
						cartas.get(x).tumbada = true;
					}
				}
			}else{
				//Las cartas son diferentes, restamos puntuación
				if(puntuacion>2)puntuacion-=3;
				
				aciertoAnterior = false;
				aciertosSeguidos = false;
				
				SonidoFX.playFail(velocidadSonido);
				
			}
			//Ya se han comprobado las cartas. Las soltamos y empieza la espera.
			cartaCogida1 = null;
			cartaCogida2=null;
			// While espera is true, card touches are ignored and the unmatched cards stay visible.
			// dibujar clears it once tiempoEspera (1300 ms) has passed since gameTimer, which the
			// second card tap set.
			espera=true; //Cuestión de hacer pausa un tiempo para que el usuario vea
			//las dos cartas.
			jugandoCarta = false;
		}
		
		// Hiding runs on every frame that is neither waiting nor mid-turn. Only cards not laid
		// down are hidden, which is how a wrong pair turns back over after the pause.
		if(!espera && !jugandoCarta){
			//Recorremos las cartas.
			for(int x=0;x<cartas.size();x++){
				//Si están tumbadas las dejamos como están.
				if(!cartas.get(x).tumbada)
					cartas.get(x).esconderCarta(context);
			}
					
			//Comprobamos si ha terminado el juego
			if(comprobarJuegoGanado()){
				//Ganamos el juego
				endgame = true;
				barraTiempo.actualizar = false;
				endgameReason=EndGame.END_WIN;
			}
		}
	}
	
	public boolean comprobarJuegoGanado(){
		for(int x=0;x<cartas.size();x++){
			if(!cartas.get(x).tumbada){
				return false;
			}
		}
		return true;
	}
	
	public void dibujar(Canvas c){
		if(espera){
			// The pause is timed from gameTimer, so the second card's tap starts the 1300 ms wait
			// that the later check of the pair relies on.
			if(System.currentTimeMillis()>gameTimer+tiempoEspera){
				gameTimer = System.currentTimeMillis();
				espera = false;
			}
		}
		btnClose.dibujar(c);
	
		//Escribimos la puntuación en la parte de arriba
		String text = context.getResources().getString(R.string.juegos_puntuacion)+" "+puntuacion;
		
		//Cogemos las dimensiones del texto a escribir.
		float[] dim = new float[1];					
		CanvasView.paintJunebugMidBlack.breakText(text, false, GlobalVar.screenWidth, dim);
		Rect rect = new Rect();
		CanvasView.paintJunebugMidBlack.getTextBounds("A", 0, 1, rect); //esto simplemente es para coger el tamaño preciso del canvas.paintJunebugMidBlack
	
		int posTxtX = (GlobalVar.screenWidth/2)-(((int)dim[0]/2)); 
		int posTxtY = rect.height()+(GlobalVar.widthReferencia/8);
		
		c.drawText(text, posTxtX, posTxtY, CanvasView.paintJunebugMidBlack);
		
		//Dibujamos las cartas
		for(int x=0;x<cartas.size();x++){
			cartas.get(x).dibujar(c);
		}
		
		// Exceptions raised while checking pairs, drawing the time bar or drawing the end screen
		// are caught and printed, so a failing frame does not stop the draw loop.
		try{
			//Se comprueba el estado de las cartas cogidas.
			comprobarParejas();

			//dibujamos la barra de tiempo
			barraTiempo.dibujar(c);
			
			//Ajustamos la velocidad del sonido según el tiempo que queda y comprobamos si se ha acabado
			if(barraTiempo.cuantoKeda()==8){
				System.out.println("keda4");
				velocidadSonido = 1.5f;
			}
			else if(barraTiempo.cuantoKeda()==4){
				System.out.println("keda4");
				velocidadSonido = 1.3f;
			}
			else if(barraTiempo.cuantoKeda()==2){
				System.out.println("keda2");
				velocidadSonido = 1.15f;
			}
			else if(barraTiempo.cuantoKeda()==1){
				System.out.println("keda1");
				velocidadSonido = 1;
			}else if(barraTiempo.cuantoKeda()==0){
				endgame = true;
				barraTiempo.actualizar = false;
				endgameReason=EndGame.END_TIMEOUT;
				System.out.println("keda0");
			}
			System.out.println("VelSound:"+velocidadSonido);
 			
			//Comprobamos si ha terminado el juego o el tiempo
			if(endgame){
				//Se crea la pantalla final la primera vez
				if(myEndGame==null)
					myEndGame = new EndGame(GlobalVar.widthReferencia,GlobalVar.widthReferencia,context,endgameReason,puntuacion,barraTiempo.segundosActuales);
				
				myEndGame.dibujar(c);
			}
			
			//Si ha terminado el tre, dos, un ya... pues quitamos el objeto y a jugar.. TIEMPOOOOOOOO
			if(tresdosungo!=null && !tresdosungo.ready){
				tresdosungo.dibujar(c);
			}else{
				if(tresdosungo!=null){
					barraTiempo.actualizar = true; //Se pone el reloj en marcha al acabar el tre, dos, un ya
					tresdosungo = null;
				}
			}
			
		}catch(Exception e){
			System.out.println("error  " + e.toString());
		}
	}

	public boolean isTouched(int x, int y){
		if(endgame){
			if(myEndGame!=null) myEndGame.isTouched(x, y);
		}
		return false;
	}
	 
	public boolean isTouchedUp(int x, int y){
		// The close button asks for confirmation only while the game is running. After the game
		// ends, touches go to the end screen instead.
		if(btnClose.isTouched(x, y) && !endgame){
			//creamos un alert para preguntar si queremos salir del juego
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
			myAlertDialog.setTitle(context.getResources().getString(R.string.juegos_salir_titulo));
			myAlertDialog.setMessage(context.getResources().getString(R.string.juegos_salir_frase));
			myAlertDialog.setPositiveButton(context.getResources().getString(R.string.juegos_salir_titulo), new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) { 
					//cerramos el juego
					CanvasView.CambiarFondo(CanvasView.getResId("style"+GlobalVar.estilo+"fondo", context));
			    	GlobalVar.layoutPubli.setVisibility(View.VISIBLE);
			    	GlobalVar.layoutMenu.setVisibility(View.VISIBLE);
			    	GlobalVar.pantallaActual="inicio";
			    	
			    	//borramos esta clase para cargar otro juego
			       	GlobalVar.juegoParejas56 = null;
			    	GlobalVar.juegoActual = "";
			    }
			});
			myAlertDialog.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	//no hacemos nada
			    }
			});
			myAlertDialog.show();
			return true;
		}else{
			//Si se ha pulsado sobre alguna carta.
			if(!espera && !endgame && tresdosungo==null){
				for(int i=0;i<cartas.size();i++){
					if(cartas.get(i).isTouchedUp(x, y)){
						// An already flipped card is ignored, so tapping the first card again
						// cannot also fill the second slot.
						if(cartas.get(i).estaGirada){
							//La carta ya está girada.
						}else{
							//La carta no está girada y podemos seleccionarla
							if(cartaCogida1==null){
								//No hay cartas cogidas. La guardamos en la primera.
								cartas.get(i).estaGirada = true; //La giramos
								cartaCogida1 = cartas.get(i); //La guardamos
								
								jugandoCarta = true; //Estamos seleccionando/jugando.
								
							}else{
								//hay una carta cogida. entonces habrá que seleccionar la siguiente si es que 
								//cartaCogida2 está vacía.
								if(cartaCogida2==null){
									cartaCogida2 = cartas.get(i);
								}
							}
							cartas.get(i).ensenyarCarta(context);
							// Each accepted tap resets gameTimer, which the pause in dibujar
							// measures from.
							gameTimer = System.currentTimeMillis(); //iniciamos el pseudoTimer
							return true;
						}
					}
				}
			}
			
			if(endgame){
				if(myEndGame!=null) myEndGame.isTouchedUp(x, y);
			}
			
			return false;
		}
	}
	
	//Para buscar el id de un drawable por su nombre
	public static int getResId(String variableName, Context context) {
		int resId;	    
	    // getIdentifier returns 0 when no drawable has this name, and a card built with id 0 would
	    // match any other card whose id is also 0.
	    resId = context.getResources().getIdentifier(variableName, "drawable", context.getPackageName());
	    return resId;
	}
	
}
