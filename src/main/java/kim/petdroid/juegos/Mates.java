/*
 * Runs a timed arithmetic quiz drawn on a canvas. After a three-two-one countdown it builds a
 * random question of two numbers joined by "+", "-" or "x" and ending in "=", and reveals its
 * symbols one at a time with a chalk sound. The player types an answer in a dialog. The host must
 * call dibujar every frame and pass touches to isTouched and isTouchedUp; dibujar drives the
 * countdown, the reveal, the time bar and the end screen, while the dialog callbacks change
 * puntuacion and set haGanado so that the next frame builds a new question.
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
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.BarraTiempo;
import kim.petdroid.pet.classes.Boton;

public class Mates  {
	public Context context;

	/**
	 * Set by the dialog callbacks and consumed by dibujar, which clears it and rebuilds the board
	 * on the next frame.
	 */
	private boolean haGanado=false;
	private boolean endgame=false;
	private EndGame myEndGame;
	private BarraTiempo barraTiempo;
	/**
	 * Time of the last revealed symbol; with tiempoEspera it keeps reveals at least 75 ms apart.
	 */
	private long gameTimer=0L;
	AlertDialog alertDialog;


	public int xPos;
	public int yPos;

	public int width;
	public int height;
	private int tiempoEspera=75;
	private boolean espera=false;
	private boolean jugandoCarta=false;
	private float velocidadSonido=1.0f;
	private PizarraSonido SonidoFX;
	public Boton btnClose,btnRespuesta;
	/**
	 * Dialog callbacks floor puntuacion at 0 after each penalty; endgameReason is only assigned
	 * when the time bar runs out.
	 */
	private int puntuacion,endgameReason;

	private boolean pintandoPizarra=true;
	private boolean tableroIniciado=false;
	private int widthLetra;
	ArrayList<PizarraLetra> letras = new ArrayList<PizarraLetra>();
	ArrayList<PizarraLetra> randomPregunta = new ArrayList<PizarraLetra>();
	private TresDosUnoGo tresdosungo;

	Typeface tfErase;
	private Paint textPaint;
	Paint paintErase;

	public Mates(int newX, int newY, Context contextParam){
		context = contextParam;
		myEndGame=null;
		tresdosungo = new TresDosUnoGo(context, context.getResources().getColor(R.color.aaPizarraNormal),false);
		barraTiempo=new BarraTiempo(GlobalVar.widthReferencia+newX+GlobalVar.widthReferencia/2,GlobalVar.widthReferencia*7+newY+GlobalVar.widthReferencia/2,GlobalVar.widthReferencia*4,context,GlobalVar.widthReferencia/5,GlobalVar.widthReferencia*4,GlobalVar.widthReferencia/5, GlobalVar.widthReferencia/10,60);
		gameTimer=0L;

		// The bar stays frozen until dibujar sees the countdown report ready.
		barraTiempo.actualizar=false;
		SonidoFX = new PizarraSonido(context);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setStrokeWidth(1);

		xPos = newX;
		yPos = newY;


		CanvasView.CambiarFondo(R.drawable.pizarraback);
		CanvasView.CambiarFondo(R.drawable.pizarraback);
		width = GlobalVar.screenWidth;
		height = GlobalVar.screenHeight;
		btnClose = new Boton(newX,newY,context,R.drawable.close,R.drawable.close);
		btnRespuesta = new Boton(GlobalVar.widthReferencia+newX,width+newY-GlobalVar.widthReferencia*3,context,CanvasView.getResId("style" + GlobalVar.estilo + "btnnormal",context),CanvasView.getResId("style" + GlobalVar.estilo + "btnnormalpress",context));
		// Overrides the x passed to the constructor so the answer button is centred horizontally.
		btnRespuesta.xPos = GlobalVar.screenWidth/2-btnRespuesta.width/2;
		Bitmap bmBoton = BitmapFactory.decodeResource(context.getResources(), R.drawable.pizarrabtnnorm); 

		// The symbol tile's bitmap width doubles as the text size of paintErase.
		widthLetra = bmBoton.getWidth();

		String fontPath = "fonts/ERASERREGULAR.TTF";

		tfErase = Typeface.createFromAsset(context.getAssets(), fontPath);
		paintErase = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintErase.setTypeface(tfErase);
		paintErase.setTextSize(widthLetra);
		paintErase.setColor(context.getResources().getColor(R.color.aaPizarraNormal));
	}

	/**
	 * Builds randomPregunta as the digits of the first number, an operator, the digits of the
	 * second number and "=". It then copies it into letras and sets each symbol's screen position.
	 * Each number has 1 to 3 digits with no leading zero, so it lies in 1..999, and a question has
	 * 4 to 8 symbols.
	 */
	private void preparaTablero(){
		letras.clear();
		randomPregunta.clear();
		String[] ss = new String[] { 
				"+",
				"-",
				"=",
				"*",
				"/",
				"(",
				")",
		};
		String[] abcoperaciones = new String[] {"+","-","x"};
		String[] abcnumeros = new String[] {"1","2","3","4","5","6","7","8","9","0"};
		
		final Random r = new Random(System.currentTimeMillis());
		int cuantasCifras = r.nextInt(3)+1;//cifras del numero

		int cnt=0;
		for(cnt=0;cnt<cuantasCifras;cnt++){//NUMERO "25"
			int indiceNumero;
			if(cnt==0){
				// the first digit never picks "0"
				indiceNumero = r.nextInt(abcnumeros.length-1);
			}else{
				indiceNumero = r.nextInt(abcnumeros.length);
				
			}
			// The layout loop below sets xPos and yPos for every symbol after creation.
			int columna=cnt*1;
			int fila=cnt*1;
			PizarraLetra piletra = new PizarraLetra(columna, fila, context, abcnumeros[indiceNumero]);
			randomPregunta.add(piletra);
		}

		int iopera =  r.nextInt(abcoperaciones.length);
		PizarraLetra pile = new PizarraLetra(cnt*1, cnt*1, context, abcoperaciones[iopera]);
		randomPregunta.add(pile);
		cuantasCifras = r.nextInt(3)+1;//cifras del numero
		for(cnt=0;cnt<cuantasCifras;cnt++){//NUMERO "25"
			int indiceNumero;
			if(cnt==0){
				// Index range 0..8 excludes "0", the last entry, so the second number also has no
				// leading zero.
				indiceNumero = r.nextInt(abcnumeros.length-1);
			}else{
				indiceNumero = r.nextInt(abcnumeros.length);
				
			}
			int columna=cnt*1;
			int fila=cnt*1;
			PizarraLetra piletra = new PizarraLetra(columna, fila, context, abcnumeros[indiceNumero]);
			randomPregunta.add(piletra);
		}
		// After the loop cnt equals the second number's digit count.
		PizarraLetra piletra = new PizarraLetra(cnt*1, cnt*1, context, "=");
		randomPregunta.add(piletra);
		
		letras.addAll(randomPregunta);


		Bitmap abc = BitmapFactory.decodeResource(context.getResources(), R.drawable.pizarrabtnnorm); 
		int wletra=abc.getWidth();
		int hletra=abc.getHeight();
		int margenX = GlobalVar.widthReferencia;
		int margenY = GlobalVar.widthReferencia;

		// cntY starts at 1, so the first row sits one tile height below the margin. With 8
		// symbols, indices 0..6 fill row 1 and index 7 starts row 2 at cntX 0. Its position is
		// posX = widthReferencia and posY = 2*hletra + widthReferencia.
		int cntY=1,cntX=0,posX,posY,x;
		// lay out the symbols in rows of 7
		for(x=0;x<letras.size();x++){
			if(x%7==0 && x>0){
				cntY++;
				cntX=0;
			}

			posX =(cntX*wletra)+margenX;
			posY = (cntY*hletra)+margenY;
			letras.get(x).xPos = posX;
			letras.get(x).yPos = posY;
			cntX++;
		}
		// Drawing waits for this flag, so dibujar never shows a board that is only half laid out.
		tableroIniciado=true;
	}

	/**
	 * Reveals only the first unrevealed symbol and plays the writing sound. The call after the
	 * last reveal finds none left and stops further reveals. A 6-symbol question therefore takes 7
	 * calls, each at least tiempoEspera apart.
	 */
	private void pintarPizarra(){
		int x;
		boolean pintaletra=false;
		for(x=0;x<letras.size();x++){
			if(!letras.get(x).pintada){
				pintaletra=true;
				letras.get(x).pintada=true;
				SonidoFX.playSound(PizarraSonido.SOUND_ESCRIBIR, 1);
				break;
			}
		}
		if(!pintaletra){
			pintandoPizarra=false;
		}
	}



	public void dibujar(Canvas canvas){

		if(tableroIniciado){
			int x;
			if(pintandoPizarra && System.currentTimeMillis()>gameTimer+tiempoEspera){
				gameTimer=System.currentTimeMillis();
				pintarPizarra();
			}
			try{
				for(x=0;x<letras.size();x++){
					if(letras.get(x).pintada){
						letras.get(x).dibujar(canvas);
					}
				}
			}catch(Exception ex){
				System.out.println("ERR DIB PIZ"+ex.toString());
			}
		}
		btnClose.dibujar(canvas);
		btnRespuesta.dibujar(canvas);

		String text = CanvasView.context.getResources().getString(R.string.juegos_mates_responder);
		float[] measuredWidth = new float[1];
		// breakText fills measuredWidth with the label's width up to the button width; that width
		// is used to centre the label horizontally.
		CanvasView.paintHateComicSansMid2BlackBold.breakText(text, false, btnRespuesta.width, measuredWidth);
		Rect bounds = new Rect();
		CanvasView.paintHateComicSansMid2BlackBold.getTextBounds("A", 0, 1, bounds);
		int posTxtX=btnRespuesta.xPos+(btnRespuesta.width/2)-(int)measuredWidth[0]/2;
		// Half the height of "A" below the button's middle puts the label's baseline so the text
		// looks vertically centred.
		int posTxtY=bounds.height()/2+btnRespuesta.yPos+btnRespuesta.height/2;
		canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintHateComicSansMid2BlackBold);


		text = context.getResources().getString(R.string.juegos_puntuacion)+" "+puntuacion;
		measuredWidth = new float[1];
		CanvasView.paintJunebugMidBlack.breakText(text, false, GlobalVar.screenWidth, measuredWidth);
		Rect boundsPuntuacion = new Rect();
		CanvasView.paintJunebugMidBlack.getTextBounds("A", 0, 1, boundsPuntuacion);
		posTxtX=GlobalVar.screenWidth/2-(int)measuredWidth[0]/2;
		posTxtY=boundsPuntuacion.height()+GlobalVar.widthReferencia/8;



		// The paint is shared through CanvasView, so its colour is switched for the score and then
		// set to aaBarraBorde afterwards.
		CanvasView.paintJunebugMidBlack.setColor(CanvasView.context.getResources().getColor(R.color.aaPizarraNormal));
		canvas.drawText(text, posTxtX, posTxtY, CanvasView.paintJunebugMidBlack);
		CanvasView.paintJunebugMidBlack.setColor(CanvasView.context.getResources().getColor(R.color.aaBarraBorde));

		// A won or skipped question is replaced here. pintandoPizarra is reset so the new symbols
		// are revealed again.
		if(haGanado){
			haGanado=false;
			tableroIniciado=false;
			pintandoPizarra=true;
			preparaTablero();
		}
try{
		barraTiempo.dibujar(canvas);


		if  (barraTiempo.cuantoKeda()  == 8){
			velocidadSonido  =  1.5f;
		}  else  if  (barraTiempo.cuantoKeda()  == 4){
			velocidadSonido  =  1.3f;
		}  else  if  (barraTiempo.cuantoKeda()  == 2){
			velocidadSonido  =  1.15f;
		}  else  if  (barraTiempo.cuantoKeda()  == 1){
			velocidadSonido  =  1.0f;
		}  else  if (barraTiempo.cuantoKeda()==0){
			endgame=true;
			barraTiempo.actualizar=false;

			endgameReason  =  EndGame.END_WIN;
			if(alertDialog!=null && alertDialog.isShowing()){
				alertDialog.cancel();
			}
		}
		if(endgame){
			// EndGame is created once, with the score and seconds at that moment, and is then
			// drawn every frame.
			if(myEndGame==null){
				
				myEndGame = new EndGame(GlobalVar.widthReferencia,GlobalVar.widthReferencia,context, endgameReason, puntuacion, barraTiempo.segundosActuales);
			}
			myEndGame.dibujar(canvas);
		}
		// When the countdown reports ready, the bar starts and the first question is built.
		// Nulling tresdosungo makes this branch run once and lets isTouchedUp open the answer
		// dialog.
		if(tresdosungo==null || tresdosungo.ready){
			if(tresdosungo!=null){
				// countdown finished: start the timer and the first question
				barraTiempo.actualizar=true;
				
				tresdosungo=null;
				preparaTablero();
				
			}
			
		}else 	if(tresdosungo!=null && !tresdosungo.ready){
			tresdosungo.dibujar(canvas);
		}
}catch(Exception e){
	System.out.println("error  "+e.toString());
}
	}



	/**
	 * Forwards the press to the answer button and, after the game ends, to the end screen; it
	 * always returns false.
	 */
	public boolean isTouched(int x, int y){

		btnRespuesta.isTouched(x,y);
		if(endgame){
			if(myEndGame!=null){
				myEndGame.isTouched(x, y);
			}
		}
		return false;
	}





	/**
	 * Returns true only when the close confirmation is shown. Confirming restores the styled
	 * background, shows the ad and menu layouts and clears the global game references. The answer
	 * button works only after the countdown and before the end.
	 */
	public boolean isTouchedUp(int x, int y){
		System.out.println("PIZZARA TOUCHUP "+endgame);
		if(this.btnClose.isTouchedUp(x,y) && !endgame){
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context); 
			myAlertDialog.setTitle(context.getResources().getString(R.string.juegos_salir_titulo)); 
			myAlertDialog.setMessage(context.getResources().getString(R.string.juegos_salir_frase)); 
			myAlertDialog.setPositiveButton(context.getResources().getString(R.string.juegos_salir_titulo),  
					new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) { 
					CanvasView.CambiarFondo(CanvasView.getResId("style" + GlobalVar.estilo + "fondo",context));
					GlobalVar.layoutPubli.setVisibility(View.VISIBLE);
					GlobalVar.layoutMenu.setVisibility(View.VISIBLE);
					GlobalVar.pantallaActual = "inicio";
					GlobalVar.juegoMaths = null;
					GlobalVar.juegoActual = "";
					return; 
				}});
			myAlertDialog.setNegativeButton("Cancelar", 
					new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) {	 } }); 
			myAlertDialog.show();
			return true;
		}else if(!endgame && tresdosungo==null &&this.btnRespuesta.isTouchedUp(x,y)){
			dialogRespuesta();
			return false;
		}

		if(	endgame){
			if(myEndGame!=null){
				myEndGame.isTouchedUp(x, y);
			}
		}

		return false;
	}


	/**
	 * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no such
	 * resource exists.
	 */
	public  static  int getResId(String variableName,  Context  context) {	
		int  drawableResourceId   =  context.getResources().getIdentifier(variableName,  "drawable",   context.getPackageName());	
		return  drawableResourceId;	
	}





	/**
	 * Joins all symbols but the trailing "=" and splits on the operator, escaping "+" and "-"
	 * because split takes a regex. For example, "12x7" splits into 12 and 7, giving 84, so only
	 * "84" matches. Subtraction can be negative, so "5-12" expects "-7". The comparison is on
	 * exact text, so "084" or "+84" fail.
	 */
	public boolean comprobarRespuesta(String respuesta){
		String pregunta="";
		int x;
		// the last symbol is "=", leave it out
		for(x=0;x<letras.size()-1;x++){
			pregunta+=letras.get(x).letra;
		}
		System.out.println("pregunta: "+pregunta);
		String operacion="";
		if(pregunta.contains("+")){

			operacion="\\+";

		}else if(pregunta.contains("-")){
			operacion="\\-";
		}else if(pregunta.contains("x")){
			operacion="x";
		}
		System.out.println("operacion: "+operacion);
		String[] numeros = pregunta.split(operacion);
		int numero1 = Integer.valueOf(numeros[0]);
		int numero2 = Integer.valueOf(numeros[1]);
		System.out.println("numero1: "+numero1);
		System.out.println("numero2: "+numero2);
		int respostaText=0;




		if(operacion.equals("\\+")){
			respostaText=numero1+numero2;
		}else if(operacion.equals("\\-")){
			respostaText=numero1-numero2;
		}else if(operacion.equals("x")){
			respostaText=numero1*numero2;
		}
		System.out.println("valor: "+respostaText);

		return respuesta.equals(String.valueOf(respostaText));
	}


	/**
	 * Shows the whole question, "=" included, above a signed-number input. The dialog can't be
	 * cancelled, so the player must answer or skip. The reference is kept in alertDialog so
	 * dibujar can close it when time runs out.
	 */
	private void dialogRespuesta(){

		LayoutInflater li = LayoutInflater.from(context); 
		View promptsView = li.inflate(R.layout.text_input_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// use the input layout as the dialog view
		alertDialogBuilder.setView(promptsView);

		String titulo="";
		int x;
		for(x=0;x<letras.size();x++){
			titulo+=letras.get(x).letra;
		}
		final TextView textView 	= (TextView) promptsView.findViewById(R.id.textView1);
		textView.setText(titulo);
		final EditText userInput 	= (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		int type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;

		userInput.setInputType(type);

		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton(context.getResources().getString(R.string.juegos_mates_responder),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// check the user's answer
						if(!endgame){
							String nombreNuevo = userInput.getText().toString().trim();
							Toast.makeText(context, nombreNuevo, Toast.LENGTH_SHORT).show();
							if(comprobarRespuesta(nombreNuevo)){
								SonidoFX.playSound(PizarraSonido.SOUND_WIN,1);
								haGanado=true;
								// The reward grows with question length: a 6-symbol question adds
								// 60 points.
								puntuacion+=letras.size()*10;
								Toast.makeText(context, "CORRECTO!!!", Toast.LENGTH_SHORT).show();
							}else{
								puntuacion-=20;
								if(puntuacion<0){
									puntuacion=0;
								}
								SonidoFX.playSound(PizarraSonido.SOUND_FAIL, 1);

								Toast.makeText(context, "RESPUESTA EKIVOKADA!", Toast.LENGTH_SHORT).show();
								// A wrong answer costs 20 points, floored at 0, and reopens a
								// fresh dialog, which replaces alertDialog.
								dialogRespuesta();
							}
						}
					}
				})
				.setNegativeButton(context.getResources().getString(R.string.juegos_mates_siguientepregunta),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// Skipping costs 50 points, floored at 0. Setting haGanado makes the next
						// frame build a new question.
						puntuacion-=50;
						if(puntuacion<0){
							puntuacion=0;
						}
						haGanado=true;
						SonidoFX.playSound(PizarraSonido.SOUND_FAIL, 1);
						dialog.cancel();
					}
				});

		// create alert dialog
		alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

}
