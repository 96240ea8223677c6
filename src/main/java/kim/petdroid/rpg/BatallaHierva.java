/*
 * Drives a two-pet battle scene drawn on an Android Canvas, using the shared string
 * GlobalVar.batalla_animacion as its state machine. The constructor loads the bitmaps, builds both
 * health bars and moves the state from "null" to "cargando". Each dibujar call advances the state
 * at most once per tiempoAnimacion milliseconds and then draws. "cargando" slides both pets into
 * place and ends in "esperaAtake". "envia_ataque" and "recibe_ataque" run a blinking hit animation
 * that returns to "esperaAtake" and copies the new health into the matching bar.
 */
package kim.petdroid.rpg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;
import kim.petdroid.batalla.BatallaSprite;
import kim.petdroid.pet.classes.BarraTiempo;

public class BatallaHierva {

	Context context;
    private Bitmap bmBackground;
    private BatallaSprite bmPetContrario;
    private BatallaSprite bmMiPet;
    private BatallaSprite bmAtaque;
    private BarraTiempo barraVidaYo = null;
    private BarraTiempo barraVidaContrincante = null;
    /**
     * Visibility flags that the hit animations toggle to make a pet blink; a pet whose flag is
     * false is skipped when drawing.
     */
    private boolean dibujaContrario = true;
    private boolean dibujaYo = true;

    /**
     * Time of the last animation step; starting at 0 makes the first dibujar call take a step at
     * once.
     */
    private long gameTimer = 0;
    /**
     * Minimum milliseconds between animation steps, so the animation speed depends on this value
     * rather than on how often dibujar is called.
     */
    private long tiempoAnimacion = 20;
    /**
     * Counts the steps of the current hit animation and goes back to 0 when that animation ends.
     */
    private int cntAtaque = 0;
    private Activity act;

    /**
     * Prepara imagenes y sprites
     * @param context
     */
    public BatallaHierva (Context context, Activity act) {

    	// Any exception here is only printed; if it occurs before the final assignment the state
    	// stays "null" and dibujar draws nothing but the background.
    	try{
    		this.context=context;
    		this.act = act;
    		System.out.println("batallaview");  
    		//detiene hilo animación batalla:  
			GlobalVar.batalla_animacion="null";
    		
    		
    		//Fondo batalla
	        bmBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.mapabatallasuelo1);
	        //Mascota contraria:
	        //FORMA CORRECTA COGER IMAGEN CON CONTEXT!!! NO LO OLVIDES!!!
	        Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.pet1);
	        //posicionamiento: yo a la izquierda y abajo y contrario a la derecha arriba
	        bmPetContrario = new BatallaSprite(GlobalVar.screenHeight, image.getHeight(), image); //frente
	        image = BitmapFactory.decodeResource(context.getResources(), R.drawable.petback1);
	        // My pet starts one image width left of x = 0, which places it off-screen until the
	        // "cargando" phase slides it in.
	        bmMiPet = new BatallaSprite(-image.getWidth(), GlobalVar.screenWidth-image.getHeight(), image); //back
	        image = BitmapFactory.decodeResource(context.getResources(), R.drawable.batalla_atk1);
	        // This start position does not last: dibujar moves the attack sprite onto the targeted
	        // pet before each draw.
	        bmAtaque = new BatallaSprite(bmMiPet.xPos,bmMiPet.yPos,image);
	        
	        //barra de vida:
	        barraVidaYo = new BarraTiempo(
	        		GlobalVar.widthReferencia*5, //xPos
	        		GlobalVar.widthReferencia*6, //yPos,
	        		GlobalVar.widthReferencia*4, //width
	        		context,//context,
	        		GlobalVar.widthReferencia/7, //heightBarra,
	        		GlobalVar.widthReferencia*4, //width2
	        		GlobalVar.widthReferencia/7, //height2
	        		GlobalVar.widthReferencia/12, //margen
	        		GlobalVar.pet.getMaxPuntosVidaInt()//segundosMax
	        
	        		);
	        // Each bar's maximum is that pet's maximum health; this class sets segundosActuales
	        // only when a hit animation finishes.
	        barraVidaContrincante = new BarraTiempo(
	        		GlobalVar.widthReferencia, //xPos
	        		GlobalVar.widthReferencia, //yPos,
	        		GlobalVar.widthReferencia*4, //width
	        		context,//context,
	        		GlobalVar.widthReferencia/7, //heightBarra,
	        		GlobalVar.widthReferencia*4, //width2
	        		GlobalVar.widthReferencia/7, //height2
	        		GlobalVar.widthReferencia/12, //margen
	        		GlobalVar.batalla_pet_contrincante.getMaxPuntosVidaInt()//segundosMax
	        
	        		);
	        barraVidaYo.actualizar=false;
	        barraVidaContrincante.actualizar=false;
    		
	        System.out.println("CARGAR CANVAS: ");
			System.out.println("CARGAR CANVAS max vida yo: "+GlobalVar.pet.getMaxPuntosVidaInt());

			// Setting "cargando" last means dibujar starts the slide-in only after every bitmap
			// and bar exists.
			System.out.println("CARGAR CANVAS: ");
			System.out.println("CARGAR CANVAS batalla_animacion: "+GlobalVar.batalla_animacion); 
			//activamos animacion hilo batalla: 
			GlobalVar.batalla_animacion="cargando";
			System.out.println("CARGAR CANVAS batalla_animacion: "+GlobalVar.batalla_animacion); 
    		
    		
    	}catch(Exception ex){
    		System.out.println("ERR crear batallahierva "+ex.toString());
    	}
    }

    /**
     * Dibuja la batalla
     * @param canvas
     */
    public void dibujar(Canvas canvas) {
    	
    	try{
	        //Background:
	        canvas.drawColor(Color.WHITE);
	        canvas.drawBitmap(bmBackground, 0, 0, null);
	        
	        
	        // While the state is "null" only the white fill and the background are drawn; no
	        // sprites or bars appear.
	        if(GlobalVar.batalla_animacion.equals("null")==false){
		        // At 20 ms per step, the 5-pixel moves below cover at most 250 pixels per second.
		        if(System.currentTimeMillis() > gameTimer + tiempoAnimacion){
		        	gameTimer=System.currentTimeMillis();
		        	
		        	if(GlobalVar.batalla_animacion.equals("cargando")){
		                //Movimiento hacia el center mis mascotas:
		                boolean seguir=true;
		                // The rival moves left in 5-pixel steps until its x is no more than
		                // screenWidth minus its width, so it can stop up to 4 pixels past that
		                // mark.
		                if(bmPetContrario.xPos>GlobalVar.screenWidth-bmPetContrario.width){
		                	bmPetContrario.xPos-=5;
		                }
		                // The state becomes "esperaAtake" once my pet's x reaches its own width and
		                // the rival has arrived too.
		                if(bmMiPet.xPos<bmMiPet.width){
		                	bmMiPet.xPos+=5;
		                }else if(bmPetContrario.xPos<=GlobalVar.screenWidth-bmPetContrario.width){
		                	seguir=false;
		                }
		                if(!seguir){
		                	GlobalVar.batalla_animacion="esperaAtake";
		                }
	
		                  
		        	}else if(GlobalVar.batalla_animacion.equals("envia_ataque")){
		                //Parpadeo pet del contrario:

		              //Parpadeo cada 3 cuadros:
		                cntAtaque++;
		                // Visibility flips on every third step, so the 36 steps give 12 flips;
		                // that is an even number, so the rival ends visible.
		                if ((cntAtaque%3) == 0)dibujaContrario=(dibujaContrario==false ? true : false);
		                // After 36 steps, at least 36 × 20 ms = 720 ms, the attack state is
		                // cleared and the rival's bar takes the rival's current health.
		                if(cntAtaque>=36){
		                  	GlobalVar.batalla_animacion_ataque="";
		                	GlobalVar.batalla_animacion="esperaAtake";
		                	cntAtaque=0;
		                	barraVidaContrincante.segundosActuales=GlobalVar.batalla_pet_contrincante.getPuntosVidaInt();

		                }
	     
		        	}else if(GlobalVar.batalla_animacion.equals("recibe_ataque")){
		             //Parpadeo mi mascota:
		                //Parpadeo cada 3 cuadros:
		                cntAtaque++;
		                if ((cntAtaque%3) == 0)dibujaYo=(dibujaYo==false ? true : false);
		                // Ends like the rival's animation, but it updates my bar and also reopens
		                // the activity's options menu.
		                if(cntAtaque>=36){
		                  	GlobalVar.batalla_animacion_ataque="";
		                	GlobalVar.batalla_animacion="esperaAtake";
		                	cntAtaque=0;
		                	barraVidaYo.segundosActuales=GlobalVar.pet.getPuntosVidaInt();
		                	//Activar menus de nuevo:
		            		act.openOptionsMenu(); 			
	
		                }   
		        	}
		        	
		        }
		
		        //Sprites:
		        //Imagen ataque:
		        if(GlobalVar.batalla_animacion.equals("envia_ataque")){
		                // The attack image is drawn before the pets, so the targeted pet is
		                // painted on top of it.
		                bmAtaque.xPos=bmPetContrario.xPos;
		                bmAtaque.yPos=bmPetContrario.yPos;
		                bmAtaque.dibujar(canvas);
		        }else if(GlobalVar.batalla_animacion.equals("recibe_ataque")){
		                bmAtaque.xPos=bmMiPet.xPos;
		                bmAtaque.yPos=bmMiPet.yPos;
		                bmAtaque.dibujar(canvas);
		        }
		        //Mis mascotas: yo a la izquierda y abajo y el contrario a la derecha arriba
		        if(dibujaYo==true)bmMiPet.dibujar(canvas);
		        // The bars are drawn after both pets, so they stay above them.
		        if(dibujaContrario==true)bmPetContrario.dibujar(canvas);
		        
		        //Dibujar barra de vida:
		        barraVidaContrincante.dibujar(canvas);
		        barraVidaYo.dibujar(canvas);
	        }
    	}catch(Exception ex){
    		// Any drawing error is printed and the rest of the frame is skipped.
    		System.out.println("ERROR Draw BatallaHierva: "+ex.toString());
    	}
    }

}
