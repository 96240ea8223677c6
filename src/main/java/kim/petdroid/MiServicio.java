/*
 * Runs the pet simulation as a background service: a timer fires every 10 s and, while a living,
 * awake pet is loaded in GlobalVar, counts ticks to remove hunger, happiness and, once hunger is
 * empty, life points. It also posts status notifications. The pet and monster data are loaded from
 * the database only when the service is started with the "bootstart" extra set to true. The timer
 * thread and the rest of the app share state through GlobalVar fields such as pet, durmiendo, the
 * two idle counters and the guardarPartida flag. Bound clients get the service itself through
 * MyBinder.
 */
package kim.petdroid;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import kim.petdroid.classes.Actualizacion;
import kim.petdroid.classes.BaseDatosHelper;

public class MiServicio extends Service   {
         
    private Timer timer = new Timer();
    /**
     * Period of each timer tick in milliseconds.
     */
    private static final long UPDATE_INTERVAL = 10000;// 10 s
    /**
     * Counted in ticks, not seconds: 60 ticks × 10 s means a save is requested every 10 minutes.
     */
    private static final long GUARDAR_PARTIDA_INTERVAL = 60;//Guardar cada x ticks del timer
    
    /**
     * Reused on every tick to read the current hour.
     */
    Calendar c;
    private final IBinder mBinder = new MyBinder();
    /**
     * Tick counter, read by bound clients through getContador.
     */
    private int contador=1;
    
    //Ticks que pasan antes de perder un punto
    private int segsDownComer=46;
    /**
     * A point is lost only when the counter exceeds the limit, so it takes 47 ticks (about 470 s)
     * for hunger, 24 ticks (about 240 s) for life and 33 ticks (about 330 s) for happiness.
     */
    private int segsDownVida=23;
    private int segsDownFeliz=32;
     
    public MiServicio(){}    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
    	System.out.println("onStartCommand");
    	// The database is set up only when the caller asked for it; other starts just keep the
    	// timer that onCreate already started.
    	if(intent!=null && intent.getBooleanExtra("bootstart", false)){preparaPetBBDD();}
    	return super.onStartCommand(intent, flags, startId);
    }
    public void crearBBDD(){
      	Log.d("Errores","crearbd");    		
		GlobalVar.miBBDDHelper=new BaseDatosHelper(this);
	 	try{
	 		GlobalVar.miBBDDHelper.crearDataBase();
	 		Log.d("Errores","creada");
		}catch(IOException e){
			Log.d("Errores","fai al crear bd");
			Toast.makeText(this, "Unable to create database", Toast.LENGTH_LONG).show();
			// Any IOException ends here as an Error after the toast, so the service does not go on
			// without a database.
			throw new Error("Unable to create database");
		}		
	}
	/**
	 * Loads the data in a fixed order: create, update, style, open, pets, close, monsters, then
	 * GlobalVar.iniPets. Any exception, for example an empty pet list making get(0) fail, stops
	 * the remaining steps and is shown as a toast.
	 */
	private void preparaPetBBDD(){
		crearBBDD();	//creamos BD
			
		//INICILIZO TODAS LAS GLOBALVAR
		try {
			//Actualizar Contenido base de datos
			Actualizacion a=new Actualizacion();
			a.actualizar();
			
			//Obtener estilo de la Base de Datos
			GlobalVar.estilo=GlobalVar.miBBDDHelper.getStyle().trim();
			System.out.println("ESTILO APP"+GlobalVar.estilo);
			
			//Abrir bbdd
			GlobalVar.miBBDDHelper.abrirBaseDatos();
			
			//Obtener los pets en array de objetos
			GlobalVar.pets=new ArrayList<>();	
			GlobalVar.pets=GlobalVar.miBBDDHelper.GetPetStatus();
			
			//Seleccionamos el primer Pet de la BBDD	
			GlobalVar.pet=GlobalVar.pets.get(0);
			GlobalVar.miBBDDHelper.close();
			
			//Obtener los Monsters en array de objetos
			GlobalVar.monsters=new ArrayList<>();
			GlobalVar.monsters=GlobalVar.miBBDDHelper.GetMonsters();
			//INICIALIZO ALGUNOS VALORES
			GlobalVar.iniPets();
			
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
    @Override
    public void onCreate() {
        super.onCreate();        
        // The timer starts at creation with no delay, before any pet may be loaded, so each tick
        // checks GlobalVar.pet for null.
        simulacionEnSegundoPlano();
    }
    private void simulacionEnSegundoPlano(){   		
       timer.scheduleAtFixedRate(new TimerTask(){ 
           @Override
           public void run(){                          
	           contador=contador+1;
	           // Wraps the counter so it never reaches int overflow; the 60-tick save rhythm
	           // restarts from 1 after the wrap.
	           if(contador==100000){contador=1;}
	           
	           //Cada GUARDAR_PARTIDA_INTERVAL ticks guarda la partida
	           if(contador%GUARDAR_PARTIDA_INTERVAL==0 && GlobalVar.pet!=null){
	        	   GlobalVar.guardarPartida=true;	           
	           }
	           c=Calendar.getInstance();
	           GlobalVar.hora=c.get(Calendar.HOUR_OF_DAY);
  	           // A dead pet (0 life) or a sleeping one freezes all counters and stats until the
  	           // state changes.
  	           if(GlobalVar.pet!=null && GlobalVar.pet.getPuntosVidaInt()>=1 && !GlobalVar.durmiendo){//Si tenemos mascota y esta viva y no esta durmiendo 	               
	               
  	        	 GlobalVar.contadorSinComer++; 
  	        	 GlobalVar.contadorSinJugar++;
	        	 if(GlobalVar.pet.getPuntosHambreInt()>0){//Si le quedan puntos de hambre
		        	if(GlobalVar.contadorSinComer>segsDownComer){
		        		GlobalVar.contadorSinComer=0;
		        		GlobalVar.pet.setHambre(String.valueOf(GlobalVar.pet.getPuntosHambreInt()-1));	
		        		
		        	}
	       	
		           }else{//Sin puntos de hambre, bajan sus puntos de vida
		        	if(GlobalVar.pet.getPuntosVidaInt()>0){//Si tiene vida
		        	  if(GlobalVar.contadorSinComer>segsDownVida){
		        	  	GlobalVar.contadorSinComer=0;
		        		GlobalVar.pet.setVida(String.valueOf(GlobalVar.pet.getPuntosVidaInt()-1));			        		
		        	  }
		        	}
		           }
		           //La felicidad baja con el tiempo
		           if(GlobalVar.pet.getPuntosFelizidadInt()>0){//Si tiene felicidad
			        	  if(GlobalVar.contadorSinJugar>segsDownFeliz){
			        		GlobalVar.contadorSinJugar=0;
			        	  	GlobalVar.pet.setFelizidad(String.valueOf(GlobalVar.pet.getPuntosFelizidadInt()-1));
			        	  }
			        	}
		           
  	        	 //Notificar avisos
  	        	 if(GlobalVar.pet.getPuntosHambreInt()==GlobalVar.pet.getMaxPuntosHambreInt()/2){//la mitad
  	        		 Notificar("PetDroid: Tengo Hambre!!","PetDroid", "Tengo hambre :(");
  	        		 GlobalVar.pet.setHambre(String.valueOf(GlobalVar.pet.getPuntosHambreInt()-1));	
  	        	 }else if(GlobalVar.pet.getPuntosHambreInt()==(GlobalVar.pet.getMaxPuntosHambreInt()/4)){//la cuarta parte
  	        		 Notificar("PetDroid: Tengo Hambre!!!!!!!!","PetDroid", "Tengo muxa hambre :((((((");
  	        		 GlobalVar.pet.setHambre(String.valueOf(GlobalVar.pet.getPuntosHambreInt()-1));	
  	        	 }else if(GlobalVar.pet.getPuntosHambreInt()==1){//Nada
  	        		 Notificar("PetDroid: Necesito Comer!!","PetDroid", "Necesito comida..");
  	        		 GlobalVar.pet.setHambre(String.valueOf(GlobalVar.pet.getPuntosHambreInt()-1));	
  	        	 }
  	        	 //Notificaciones por vidas
  	        	if(GlobalVar.pet.getPuntosVidaInt()==GlobalVar.pet.getMaxPuntosVidaInt()/2){//la mitad
               		 Notificar("PetDroid: Salud baja!","PetDroid", "Salud baja :(");	
               		GlobalVar.pet.setVida(String.valueOf(GlobalVar.pet.getPuntosVidaInt()-1));	
  	        	}else if(GlobalVar.pet.getPuntosVidaInt()==GlobalVar.pet.getMaxPuntosVidaInt()/4){//la cuarta parte
   	        		Notificar("PetDroid: Salud baja!!!","PetDroid", "Salud baja! :((((((");
   	        	  	GlobalVar.pet.setVida(String.valueOf(GlobalVar.pet.getPuntosVidaInt()-1));	
  	        	}else if(GlobalVar.pet.getPuntosVidaInt()==1){//Nada
  	        		// Reaching 1 life point is treated as death: the point is removed and muerto
  	        		// is set. Life then drops to 0, and the check at the top of the tick stops the
  	        		// simulation for this pet.
  	        		Notificar("PetDroid Muerto!!","PetDroid", "(x_x) "+GlobalVar.pet.getNombre()+" ha muerto.. vas a necesitar un Revivir");
  	        		GlobalVar.pet.setVida(String.valueOf(GlobalVar.pet.getPuntosVidaInt()-1));
  	        		
  	        		GlobalVar.pet.muerto=true;
  	        	}
	  	        //Notificaciones por Felicidad
  	        	if(GlobalVar.pet.getPuntosFelizidadInt()==GlobalVar.pet.getMaxPuntosFelizidadInt()/2){//la mitad
 	        		 Notificar("PetDroid: Tengo ganas de jugar!","PetDroid", "Tengo ganas de jugar! :D");	
	  	        	 GlobalVar.pet.setFelizidad(String.valueOf(GlobalVar.pet.getPuntosFelizidadInt()-1));	
	  	        }else if(GlobalVar.pet.getPuntosFelizidadInt()==GlobalVar.pet.getMaxPuntosFelizidadInt()/4){//la cuarta parte
	   	        		Notificar("PetDroid: Juguemos a algo!","PetDroid", GlobalVar.pet.getNombre()+" esta triste, quieres jugar un rato?");
	   	        	  	GlobalVar.pet.setFelizidad(String.valueOf(GlobalVar.pet.getPuntosFelizidadInt()-1));	
	 	        }else if(GlobalVar.pet.getPuntosFelizidadInt()==1){//Nada
	 	        		Notificar("PetDroid Triste :(","PetDroid", ":( ya nunca juegas conmigo..");
	 	        		GlobalVar.pet.setFelizidad(String.valueOf(GlobalVar.pet.getPuntosFelizidadInt()-1));	 	        		  	        		
	 	        }
	     }
 	    }               
       }, 0, UPDATE_INTERVAL);
                       
       Log.i(getClass().getSimpleName(), "Timer started.");
    }
    
   	public class MyBinder extends Binder {
		/**
		 * Lets an activity bound through onBind reach this service instance directly.
		 */
		MiServicio getService() {
			return MiServicio.this;
		}
	}
 
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Stops the timer thread so ticks no longer modify GlobalVar after the service is gone.
    	timer.cancel();
    	Log.i(getClass().getSimpleName(), "Timer stopped.");                    
    }
    @Override
    public IBinder onBind(Intent arg0){    	
    	  return mBinder;    	  
    	 } 
    public int getContador(){
    	  return contador; 
    	 }  
    /**
     * Builds a notification that opens MainActivity when touched. A save is also requested every
     * time a notice is shown.
     */
    private void Notificar(String textoArriba,String textoTitulo,String textoDescripcion){
		try {   	
		    	   	GlobalVar.guardarPartida=true;//Aprovechar para guardar la partida
		    	   	
		    	   	//Variables para la notificación
					Intent notIntent = new Intent (getBaseContext(), MainActivity.class);                       
					PendingIntent contIntent = PendingIntent.getActivity(getBaseContext(), 0, notIntent, 0);
					NotificationManager notificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
					Resources res = getBaseContext().getResources();
					NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext());
					
					builder.setContentIntent(contIntent)
					            .setSmallIcon(R.drawable.ic_launcher)
					            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_launcher))
					            .setTicker(textoArriba)
					            .setWhen(System.currentTimeMillis())
					            .setAutoCancel(true)
					            .setContentTitle(textoTitulo)
					            .setContentText(textoDescripcion);
					Notification n = builder.getNotification();
					
					n.defaults |= Notification.DEFAULT_LIGHTS;
					// The fixed id 0 makes each new notice replace the previous one, so only the
					// latest status shows.
					notificationManager.notify(0, n);
				
			} catch (Exception e) {
				// Errors are only printed, so a failed notice does not stop the timer tick that
				// called it.
				System.out.println("ERROR NOTIFICATION: "+e.toString());
			}   	
    }
    
}
