/*
 * Runs a tilt-controlled asteroid shooter on a Canvas: the accelerometer moves the ship, and
 * dibujar, called once per frame, fires shots, spawns falling asteroids, checks hits, scores and
 * draws everything. A countdown (tresdosungo) runs first; until it reports ready, no shots or
 * asteroids appear, the ship does not move and the time bar is frozen. Collisions between the ship
 * and an asteroid start a timed penalty state (erizoPinxado) during which the ship blinks and
 * cannot fire. When the time bar reaches zero, an EndGame panel takes over drawing and touch
 * handling, and the sensor listener is released.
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
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.BarraTiempo;
import kim.petdroid.pet.classes.Boton;

public class Asteroids implements SensorEventListener
{
	/**
	 * Falling asteroids; dibujar splits hit ones into smaller types and removes the smallest.
	 */
	private ArrayList<AsteroidsAsteroide> asteroides;
	/**
	 * Live shots; entries flagged muerto are removed at the end of each frame.
	 */
	private ArrayList<disparo> disparos;
	
    public Boton btnClose;
    public Context context;
    public int xPos;
    public int yPos;
    
    private boolean pescando = false;
    private boolean haGanado = false;
    private boolean endgame = false;
    private int endgameReason;
    
    private int widthPez;
    
    private int puntuacion;
    
    /**
     * Ship position: the top-left corner of bmNave, moved by onSensorChanged and clamped to the
     * screen.
     */
    private int anzueloPosX;
    private int anzueloPosY;
    
    private BarraTiempo barraTiempo;
    long gameTimerPescandoPez;
    private long gameTimer = 0;
    private int tiempoEspera = 400; //Frecuencia aparicion peces
    
    /**
     * Time of the last penalty tick; ticks are tiempoEsperaErizo (150 ms) apart, so the 20 ticks
     * of one penalty last about 3 seconds.
     */
    private long erizoTimer = 0; //Tiempo que el erizo esta picando al jugador
    private int tiempoEsperaErizo = 150; //Intervalo entre picotazos del erizo
    private int erizoVecesTimer = 0; //Numero de veces que se pica
    private boolean erizoPinxado = false; //El jugador esta pinxnado
    private boolean espera = false;
    private boolean jugandoCarta = false; //Juagndo alguan carta
    
    private TresDosUnoGo tresdosungo;
    
    private float velocidadSonido = 1.0f;
    
    private boolean dibujaShake = false;
    private Bitmap bmShake, bmNave;
    
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity
    
    Paint paintErase;
    Typeface tfErase;
    long tiempoEsperaPescandoPez = 470;
    
    long tiempoEsperaNewDisparo = 400;
    long timerNewDisp = 0;
    
    private EndGame myEndGame;
    
    int aceleraX;
    int aceleraY;
    
    private Paint textPaint;
    public int width,  height;
    
    private AsteroidsSonido SonidoFX;
    
    Vibrator vibrator;
    
    /**
     * Sensor registration happens here, so the listener stays active until the game ends or the
     * exit dialog is confirmed.
     */
    public Asteroids(int x, int y, Context context)
    {
        this.context=context;
        aceleraX = 0;
        aceleraY = 0;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        

    	mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        mAccel = 0.00f;
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
        myEndGame = null;
        // Countdown shown before play; it stays non-null until ready, and every null check on it
        // means play has started.
        tresdosungo = new TresDosUnoGo(context, context.getResources().getColor(R.color.aaPizarraNormal) , false);
        barraTiempo = new BarraTiempo(GlobalVar.widthReferencia+x+GlobalVar.widthReferencia/2, GlobalVar.widthReferencia/4+y, GlobalVar.widthReferencia*4, context, GlobalVar.widthReferencia/5, GlobalVar.widthReferencia*4, GlobalVar.widthReferencia/5, GlobalVar.widthReferencia/10,90);
        // The bar is frozen until the countdown finishes and dibujar sets actualizar back to true.
        barraTiempo.actualizar = false;
        
        //Timers del Juego
        gameTimer = System.currentTimeMillis()+tiempoEspera;
        erizoTimer = 0;
            
        SonidoFX = new AsteroidsSonido(context);
        textPaint=new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(1);
        
        this.xPos=x;
        this.yPos=y;
        bmNave=BitmapFactory.decodeResource(context.getResources(), R.drawable.asternave);
        disparos = new ArrayList<disparo>();
        
        bmShake=BitmapFactory.decodeResource(context.getResources(), R.drawable.pescashake);
            
        //Cargamos fondo
        CanvasView.CambiarFondo(R.drawable.asteroidsbackground);
        
        width = GlobalVar.screenWidth;
        height = GlobalVar.screenHeight;
            
        //Caragamos los bontones
        btnClose=new Boton(GlobalVar.screenWidth-GlobalVar.widthReferencia, 0, context, R.drawable.close, R.drawable.close);
        
        Bitmap bmBoton=BitmapFactory.decodeResource(context.getResources(), R.drawable.pescapezuno);
        // The width of this bitmap is used only as a size in the ship-to-asteroid collision box.
        this.widthPez=bmBoton.getWidth();
        
        this.anzueloPosX = this.xPos + GlobalVar.screenWidth/2;
        // Starts the ship centred horizontally and about one and a half ship heights above the
        // bottom reference margin.
        this.anzueloPosY = this.yPos + GlobalVar.screenHeight-GlobalVar.widthReferencia-bmNave.getHeight()-bmNave.getHeight()/2;
        
        //Creamos peces
        asteroides = new ArrayList<AsteroidsAsteroide>();
    }
    
    /**
     * Adds one asteroid of a random type at a random x from -widthReferencia to
     * screenWidth+widthReferencia, just above the top edge.
     */
    private void masPeces()
    {
        Random rnd = new Random(System.currentTimeMillis());
        int randomLados = GlobalVar.screenWidth+GlobalVar.widthReferencia*2; //Para hacer posicion random entre 0-ancho, un poco mas por cada lado
        int randomRestarWidth = GlobalVar.widthReferencia;
        int posRandomX = (rnd.nextInt(randomLados)-randomRestarWidth); //Para poner la X del pez ramdom en la pantalla
        int posRandomY = 0;
        
        
        AsteroidsAsteroide pez1 = new AsteroidsAsteroide(posRandomX, posRandomY, this.context, randomPez());
		// Its height is only known after the bitmap loads, so the start is lifted so the asteroid
		// enters from off-screen.
		pez1.yPos = -pez1.height;

		asteroides.add(pez1);
	}

    
	/**
	 * The frame order matters: timers first, then penalty ticks, ship, collisions and hits,
	 * splitting, shots, score, and finally time bar, end state and countdown.
	 */
	public void dibujar(Canvas canvas)
    {
		//Creamos un nuevo disparo
		if(System.currentTimeMillis() > (this.timerNewDisp+this.tiempoEsperaNewDisparo))
		{
		    this.timerNewDisp = System.currentTimeMillis();
		    // No new shot while the penalty runs or before the countdown finishes, but the timer
		    // still resets, so shooting resumes on the 400 ms grid.
		    if(erizoPinxado == false && tresdosungo == null)
		    	newDisparo();
		}
		
		//Cremaos nuevo pez
		if(System.currentTimeMillis() > (this.gameTimer+this.tiempoEspera))
		{
		    this.gameTimer = System.currentTimeMillis();
		    if(tresdosungo == null)
		    	masPeces();
		}
		
		//ERIZO!!!!
		if(erizoPinxado == true)
		{
			if(System.currentTimeMillis() > (this.erizoTimer+this.tiempoEsperaErizo))
			{
				// Only the first tick of a penalty costs points: 50, with the score floored at 0
				// (a score of 30 becomes 0).
				if(erizoVecesTimer == 0)
				{
					this.puntuacion = this.puntuacion - 50;
					SonidoFX.playSound(AsteroidsSonido.SOUND_FAIL, 1);
					if(puntuacion < 0)
						puntuacion = 0;
				}
				
				this.erizoTimer = System.currentTimeMillis();
				erizoVecesTimer++;
				if(erizoVecesTimer == 20)
				{
					erizoPinxado = false;
					erizoVecesTimer = 0;
				}
			}
		}
		
			        // Drawing only on even tick counts makes the ship blink during a penalty; with
			        // no penalty the count stays 0 and it is always drawn.
			        if(erizoVecesTimer % 2 == 0)
			        {
			        	if(anzueloPosX < 0-bmNave.getWidth()/2)
			        		anzueloPosX = 0-bmNave.getWidth()/2;
			        	if(anzueloPosX > GlobalVar.screenWidth-bmNave.getWidth()/2)
			        		anzueloPosX = GlobalVar.screenWidth-bmNave.getWidth()/2;
			        	if(anzueloPosY < 0)
			        		anzueloPosY = 0;
			        	if(anzueloPosY > GlobalVar.screenHeight-bmNave.getHeight()*2)
			        		anzueloPosY = GlobalVar.screenHeight-bmNave.getHeight()*2;
			        	
			        	//Dibujamos la nave (parpadea mientras el erizo pica)
			        	canvas.drawBitmap(bmNave, this.anzueloPosX, this.anzueloPosY, null);
			        }
		
		
		try
		{
			for (int x = 0; x < asteroides.size(); x++) 
			{
				// Ship collisions are skipped once the game has ended, but asteroids keep falling
				// behind the end panel.
				if(this.endgame == false)
					this.comprobarColision(asteroides.get(x));
				asteroides.get(x).dibujar(canvas);
				if(asteroides.get(x).yPos > GlobalVar.screenHeight)
					asteroides.get(x).muerto = true;
				
				if(this.endgame == false)
				{
					for (int i = 0; i < disparos.size(); i++) 
					{
						// A point hit test using the shot's top-left corner; the first live shot
						// inside the asteroid wins, scoring 5 per type level (a type 4 asteroid
						// gives 20).
						if(!disparos.get(i).muerto && asteroides.get(x).isTouchedUp(disparos.get(i).posX, disparos.get(i).posY) == true)
						{
							this.puntuacion = this.puntuacion + (asteroides.get(x).tipo*5);
							asteroides.get(x).muerto = true;
							disparos.get(i).muerto = true;
							break; //Cuando destruimos una, no destruimos las otras
						}
					}
				}
			}
			
			
			for (int x = 0; x < asteroides.size(); x++) 
			{
		    	if(asteroides.get(x).muerto == true)
		    	{
		    		//Un asteroide destruido se parte en uno de tipo inferior
		    		switch(asteroides.get(x).tipo)
		    		{
			    		case 1:	asteroides.remove(x); break;
			    		case 2:
			    				AsteroidsAsteroide newastG = new AsteroidsAsteroide(asteroides.get(x).xPos, asteroides.get(x).yPos, context, 1);
			    				asteroides.remove(x);
			    				asteroides.add(newastG);
			    				break;
			    		case 3:
		    					AsteroidsAsteroide newastGM = new AsteroidsAsteroide(asteroides.get(x).xPos, asteroides.get(x).yPos, context, 2);
		    					asteroides.remove(x);
		    					asteroides.add(newastGM);
		    					break;
			    		case 4:
								AsteroidsAsteroide newastM = new AsteroidsAsteroide(asteroides.get(x).xPos, asteroides.get(x).yPos, context, 3);
								asteroides.remove(x);
								asteroides.add(newastM);
								break;
			    		case 5:
	    						AsteroidsAsteroide newastMM = new AsteroidsAsteroide(asteroides.get(x).xPos, asteroides.get(x).yPos, context, 4);
	    						asteroides.remove(x);
	    						asteroides.add(newastMM);
	    						break;
			    		}
		    	}
			}
			

			
			for (int x = 0; x < disparos.size(); x++) 
			{
				disparos.get(x).dibujar(canvas);
				if(disparos.get(x).posY < 0-GlobalVar.widthReferencia)
					disparos.get(x).muerto = true;
			}
			
			// Iterating backwards keeps the remaining indices valid while removing.
			for (int x = disparos.size() - 1; x >= 0; x--) 
			{
				if(disparos.get(x).muerto == true)
					disparos.remove(x);
			}
		}
		catch (Exception e)
		{
		    System.out.println("ERR DIB PIZ"+e.toString());
		}
        
        btnClose.dibujar(canvas);
        
        
        //Mostrar la puntuacion
        String scroll = context.getResources().getString(R.string.juegos_puntuacion) +" "+ this.puntuacion; 
		
		float[] measuredWidth = new float[1];
		// breakText measures the score string's width so it can be centred; the height of "A"
		// places the baseline below the top margin.
		CanvasView.paintJunebugMidBlack.breakText(scroll, false, GlobalVar.screenWidth, measuredWidth);
		Rect bounds = new Rect();
		CanvasView.paintJunebugMidBlack.getTextBounds("A", 0, 1, bounds);
		
		int posTxtX = (GlobalVar.screenWidth/2)-((int)measuredWidth[0]/2);
		int posTxtY = bounds.height()+GlobalVar.widthReferencia;
				
		CanvasView.paintJunebugMidBlack.setColor(CanvasView.context.getResources().getColor(R.color.aaPizarraNormal));
		canvas.drawText(scroll, posTxtX, posTxtY, CanvasView.paintJunebugMidBlack);
		// The paint is shared through CanvasView, so its colour is set back after drawing the
		// score.
		CanvasView.paintJunebugMidBlack.setColor(CanvasView.context.getResources().getColor(R.color.aaBarraBorde));
		
        try
        {
    		barraTiempo.dibujar(canvas);
    		// Sound speed follows the remaining time on the bar; at zero the game ends as a win.
    		if(barraTiempo.cuantoKeda() == 8)
    			velocidadSonido = 1.5f;
    		else if(barraTiempo.cuantoKeda() == 4)
    			velocidadSonido = 1.3f;
    		else if(barraTiempo.cuantoKeda() == 2)
    			velocidadSonido = 1.15f;
    		else if(barraTiempo.cuantoKeda() == 1)
    			velocidadSonido = 1.0f;
    		else if(barraTiempo.cuantoKeda() == 0)
    		{
    			endgame = true;
    			barraTiempo.actualizar = false;
    			endgameReason = EndGame.END_WIN;
    		}
    		
    		if(endgame)
    		{
    			// The end panel is created only once, with the final score and time, and the
    			// accelerometer stops at that point.
    			if(myEndGame == null) 
    			{
    				myEndGame = new EndGame(GlobalVar.widthReferencia, GlobalVar.widthReferencia, context, endgameReason, this.puntuacion, barraTiempo.segundosActuales);
    			    if (mSensorManager != null)
    		    	{
    					mSensorManager.unregisterListener(this);
    		    	}
    			}
    			myEndGame.dibujar(canvas);
    		}
    		
    		if(tresdosungo != null && !tresdosungo.ready)
    		{
    			tresdosungo.dibujar(canvas);
    		}
    		else if(tresdosungo != null)
    		{
    			// First frame after the countdown is ready: start the clock, drop the countdown
    			// and spawn the first asteroid at once instead of waiting for the timer.
    			barraTiempo.actualizar = true;
    			tresdosungo = null;
    			masPeces();
    		}
    	}
    	catch(Exception e)
    	{
    		System.out.println("error  "+e.toString());
    	}
    }

    /**
     * Forwards presses to the end panel once it exists; always reports false.
     */
    public boolean isTouched(int x, int y)
    {
        if(this.endgame==true && myEndGame != null)
            myEndGame.isTouched(x, y);
    
    	return false;
    }


    /**
     * Returns true only when the close button opens the exit dialog; it is ignored after the game
     * has ended, when releases go to the end panel instead.
     */
    public boolean isTouchedUp(int x, int y)
    {
    	System.out.println("PIZZARA TOUCHUP " +this.endgame);
        if(btnClose.isTouched(x, y)==true && this.endgame == false)
        { 
            AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this.context);
            myAlertDialog.setTitle(context.getResources().getString(R.string.juegos_salir_titulo));
            myAlertDialog.setMessage(context.getResources().getString(R.string.juegos_salir_frase));
            
            myAlertDialog.setPositiveButton(context.getResources().getString(R.string.juegos_salir_titulo), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {
                    // Confirming restores the menu background and layouts, clears the global game
                    // references and stops sensor updates.
                    CanvasView.CambiarFondo(CanvasView.getResId("style"+GlobalVar.estilo+"fondo", Asteroids.this.context));
                	GlobalVar.layoutPubli.setVisibility(View.VISIBLE);
	                GlobalVar.layoutMenu.setVisibility(View.VISIBLE);
	                GlobalVar.pantallaActual = "inicio";
	                GlobalVar.juegoAsteroids = null;
	                GlobalVar.juegoActual = "";
	                mSensorManager.unregisterListener(Asteroids.this);
                }
            });
            myAlertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
        
            myAlertDialog.show();
            return true;
        }
        if(this.endgame==true && myEndGame != null)
            myEndGame.isTouchedUp(x, y); 
        
        return false;
    }
    
    /**
     * Looks up a drawable id by name; Resources.getIdentifier returns 0 when no such drawable
     * exists.
     */
    public static int getResId(String variableName, Context context)
	{
		int resId = context.getResources().getIdentifier(variableName, "drawable", context.getPackageName());
		return resId;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
	 if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
		  float x = event.values[0];
		  float y = event.values[1];
		  float z = event.values[2];
		  mAccelLast = mAccelCurrent;
		  // Magnitude of the acceleration vector; mAccel keeps a decaying sum of its changes.
		  mAccelCurrent = (float) Math.sqrt((double) (x*x + y*y + z*z));
		  float delta = mAccelCurrent - mAccelLast;
		  mAccel = mAccel * 0.9f + delta; // perform low-cut filter
		  
		  if(tresdosungo == null)
		  {
			  // The cast applies to x before negation, so readings are truncated: x = 2.7 moves
			  // the ship 2 px left, and tilts under 1 m/s² do not move it.
			  anzueloPosX += (int)x*-1;
			  anzueloPosY += (int)y;
			  System.out.println("acelerY: " + y );
		  }
		  // The same bounds as in dibujar: up to half the ship past either side, and never below
		  // two ship heights from the bottom.
		  if(anzueloPosX < 0-bmNave.getWidth()/2)
         		anzueloPosX = 0-bmNave.getWidth()/2;
         	if(anzueloPosX > GlobalVar.screenWidth-bmNave.getWidth()/2)
         		anzueloPosX = GlobalVar.screenWidth-bmNave.getWidth()/2;
         	if(anzueloPosY < 0)
         		anzueloPosY = 0;
         	if(anzueloPosY > GlobalVar.screenHeight-bmNave.getHeight()*2)
         		anzueloPosY = GlobalVar.screenHeight-bmNave.getHeight()*2;
	 }
 }

    
    /**
     * Sets the penalty state and vibrates for 600 ms when the asteroid's top-left corner lies
     * inside a box around the ship; always returns false.
     */
    private boolean comprobarColision(AsteroidsAsteroide ast)
    {
    	if(erizoPinxado==false && this.endgame == false)
    	{
    		int xPez = ast.xPos - ast.width/2;
    		int yPez = ast.yPos - ast.height/2;
    		
    		// Horizontally the ship's width is shifted left by widthPez/4; vertically the ship's
    		// mid-height line must fall within widthPez below the asteroid's top.
    		if(this.anzueloPosX-this.widthPez/4 <= xPez && this.anzueloPosX+this.bmNave.getWidth()-this.widthPez/4 >= xPez && this.anzueloPosY+this.bmNave.getHeight()/2>= yPez && this.anzueloPosY+this.bmNave.getHeight()/2 < yPez+this.widthPez)
    		{
            	vibrator.vibrate(600);
            	this.erizoPinxado = true;
    		}
    	}
      
    	return false;
    }
    
    /**
     * Draws 0 to 14: 0-2 and 11-13 give type 1, 3-5 type 2, 6-8 type 3, 9-10 type 4 and 14 type 5.
     */
    private int randomPez()
    {
    	int val = 1;
        Random rnd = new Random(System.currentTimeMillis());
        int sorteo = rnd.nextInt(15);
        switch(sorteo)
        {
        	case 3: val = 2; break;
        	case 4: val = 2; break;
        	case 5: val = 2; break;
        	
        	case 6: val = 3; break;
        	case 7: val = 3; break;
        	case 8: val = 3; break;
        	
        	case 9: val = 4; break;
        	case 10: val = 4; break;
        	
        	case 14: val = 5; break;
        	case 15: val = 5; break;
        }
        return val;
    }
    
    public void newDisparo()
    {
    	// Shots start at the ship's horizontal centre and top edge.
    	int pX = anzueloPosX + bmNave.getWidth()/2;
    	int pY = anzueloPosY;
    	
    	disparos.add(new disparo(pX, pY));
    }
    
    /**
     * Straight upward shot; each frame it moves 6 px up from where it was created.
     */
    class disparo
    {
    	public int posX, posY; //Posisiones x e y del disparo
    	float cntAceleracion = 0.0f;
    	public boolean muerto = false;
    	int yInicial;
    	Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.asteroidsdisparo);
    	
    	
    	public disparo(int x, int y)
    	{
    		// Centres the bitmap on the given x.
    		this.posX = x-bm.getWidth()/2;
			this.posY = y;
			yInicial = posY;
    	}
    	
    	public void dibujar(Canvas canvas)
    	{
    		int velRebote = 0;
    		// velRebote 0 cancels the squared term, so posY is just yInicial plus the accumulated
    		// -6 px steps.
    		this.posY = (int) (velRebote * Math.pow(cntAceleracion, 2) + cntAceleracion + yInicial);
    		canvas.drawBitmap(bm, posX, posY, null);
    		cntAceleracion = cntAceleracion - 6.0f;
    	}
    }

}
