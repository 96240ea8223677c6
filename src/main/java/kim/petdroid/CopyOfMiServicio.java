/*
 * Keeps a pet simulation running in the background: onCreate starts a java.util.Timer that ticks
 * once per second on its own thread and works directly on the static state in GlobalVar. Each tick
 * advances a wrapping counter, periodically raises the save flag, records the current hour, and,
 * while a living pet is awake, lowers hunger, health and happiness on separate countdowns. When a
 * stat lands exactly on half, a quarter or one of its maximum, it posts a notification that opens
 * MainActivity. onDestroy cancels the timer, and binding hands out the running instance.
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

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class CopyOfMiServicio extends Service {

	/**
	 * Timer period in milliseconds, so one tick is one second.
	 */
	private static final long UPDATE_INTERVAL = (long)1 * 1000;
	/**
	 * Counted in ticks, so the save flag is raised every 600 seconds.
	 */
	private static final long GUARDAR_PARTIDA_INTERVAL = (long)1 * 600;
	private Timer timer                        	= new Timer();
	private final IBinder mBinder              	= new MyBinder();

	/**
	 * Seconds-of-runtime counter; it starts at 1 and is incremented before use, so the first tick
	 * sees 2.
	 */
	private int contador						= 1;
	/**
	 * Tick thresholds; a stat drops by one only once its idle counter goes past the value, for
	 * example the 461st tick for hunger.
	 */
	private int segsDownComer					= 460;
	private int segsDownVida					= 230;
	private int segsDownFeliz					= 325;

	Calendar c;
	  
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
    	System.out.println("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
	  
	@Override
    public void onCreate() {
        super.onCreate();
        pollForUpdates();
    }

    private void pollForUpdates() {
        this.timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run()
            {
            	/**
            	 * Contador de segundos ejecucion
            	 */
            	contador = contador+1;
            	// Wraps back to 1 so the counter never overflows.
            	if(contador==100000){
            		contador = 1;	
            	}
            	
            	
            	/**
            	 * Contador para guardar partida
            	 */
            	if(contador%GUARDAR_PARTIDA_INTERVAL==0){
                    // Only raises the flag, and only when a pet exists; the service itself writes
                    // nothing to storage.
                    if(GlobalVar.pet!=null){
                    	GlobalVar.guardarPartida = true;
                    }
                }
            	
            	
            	/**
            	 * Update pets estadisticas y tal , cada segundo
            	 */
            	
            	c = Calendar.getInstance(); 
        		// The hour is stored every tick, even with no pet.
        		GlobalVar.hora = c.get(Calendar.HOUR_OF_DAY);
        		
				// Decay and warnings pause while the pet is asleep or has no health left, so a
				// dead pet stays frozen.
				if(GlobalVar.pet!=null && GlobalVar.pet.getPuntosVidaInt()>=1 && !GlobalVar.durmiendo)
				{					
					GlobalVar.contadorSinComer++;
					GlobalVar.contadorSinJugar++;
					
					if(GlobalVar.pet.getPuntosHambreInt()>0){
						// bajar hambre					
						if(GlobalVar.contadorSinComer>segsDownComer){
							// Hunger and health share contadorSinComer, so resetting it here
							// restarts the health countdown as well.
							GlobalVar.contadorSinComer = 0;
							GlobalVar.pet.setHambre(String.valueOf(GlobalVar.pet.getPuntosHambreInt()-1));
						}
					}else{
						// bajar vida
						if(GlobalVar.pet.getPuntosVidaInt()>0 && GlobalVar.contadorSinComer>segsDownVida){
							// Health falls only once hunger is at zero, and faster, every 231
							// ticks against 461.
							GlobalVar.contadorSinComer = 0;
							GlobalVar.pet.setVida(String.valueOf(GlobalVar.pet.getPuntosVidaInt()-1));
						}
					}
					
					
					// bajar felicidad
					if(GlobalVar.pet.getPuntosFelizidadInt()>0 && GlobalVar.contadorSinJugar>segsDownFeliz){
						GlobalVar.contadorSinJugar = 0;
						GlobalVar.pet.setFelizidad(String.valueOf(GlobalVar.pet.getPuntosFelizidadInt()-1));
					}
					

					
					
							// Notificar del estado de salud y bajar un punto para no repetir el aviso
									//HAMBRE
									if(GlobalVar.pet.getPuntosHambreInt() == GlobalVar.pet.getMaxPuntosHambreInt()/2){		
										// With a maximum of 10, integer division gives warnings at
										// 5 and 2; after the extra decrement the stat sits at 4 or
										// 1, and at 1 the third warning fires on the following
										// tick.
										Notificar("PetDroid: Tengo Hambre!!", "PetDroid", "Tengo hambre :(");
										GlobalVar.pet.setHambre(String.valueOf(GlobalVar.pet.getPuntosHambreInt()-1));
									}else if(GlobalVar.pet.getPuntosHambreInt() == GlobalVar.pet.getMaxPuntosHambreInt()/4){
										Notificar("PetDroid: Tengo Hambre!!!!!!!!", "PetDroid", "Tengo muxa hambre :((((((");
										GlobalVar.pet.setHambre(String.valueOf(GlobalVar.pet.getPuntosHambreInt()-1));								
									}else if(GlobalVar.pet.getPuntosHambreInt() == 1){
										Notificar("PetDroid: Necesito Comer!!", "PetDroid", "Necesito comida..");
										GlobalVar.pet.setHambre(String.valueOf(GlobalVar.pet.getPuntosHambreInt()-1));
									}
									//SALUD
									if(GlobalVar.pet.getPuntosVidaInt() == GlobalVar.pet.getMaxPuntosVidaInt()/2){		
										Notificar("PetDroid: Salud baja!", "PetDroid", "Salud baja :(");
										GlobalVar.pet.setVida(String.valueOf(GlobalVar.pet.getPuntosVidaInt()-1));
									}else if(GlobalVar.pet.getPuntosVidaInt() == GlobalVar.pet.getMaxPuntosVidaInt()/4){
										Notificar("PetDroid: Salud baja!!!", "PetDroid", "Salud baja! :((((((");
										GlobalVar.pet.setVida(String.valueOf(GlobalVar.pet.getPuntosVidaInt()-1));								
									}else if(GlobalVar.pet.getPuntosVidaInt() == 1){
										// Health at 1 drops to 0 here and the pet is flagged dead,
										// which fails the health check on later ticks.
										Notificar("PetDroid Muerto!!", "PetDroid", "(x_x) "+GlobalVar.pet.getNombre()+" ha muerto.. vas a necesitar un Revivir");
										GlobalVar.pet.setVida(String.valueOf(GlobalVar.pet.getPuntosVidaInt()-1));
										GlobalVar.pet.muerto = true;
									}
									//FELICIDAD
									if(GlobalVar.pet.getPuntosFelizidadInt() == GlobalVar.pet.getMaxPuntosFelizidadInt()/2){		
										Notificar("PetDroid: Tengo ganas de jugar!", "PetDroid", "Tengo ganas de jugar! :D");
										GlobalVar.pet.setFelizidad(String.valueOf(GlobalVar.pet.getPuntosFelizidadInt()-1));
									}else if(GlobalVar.pet.getPuntosFelizidadInt() == GlobalVar.pet.getMaxPuntosFelizidadInt()/4){
										Notificar("PetDroid: Juguemos a algo!", "PetDroid", ""+GlobalVar.pet.getNombre()+" esta triste, quieres jugar un rato?");
										GlobalVar.pet.setFelizidad(String.valueOf(GlobalVar.pet.getPuntosFelizidadInt()-1));								
									}else if(GlobalVar.pet.getPuntosFelizidadInt() == 1){
										Notificar("PetDroid Triste :(", "PetDroid", ":( ya nunca juegas conmigo..");
										GlobalVar.pet.setFelizidad(String.valueOf(GlobalVar.pet.getPuntosFelizidadInt()-1));
									}	
				}
            }
        }, 0, UPDATE_INTERVAL);
        // Logged once at scheduling; the first run starts immediately because the delay is 0.
        Log.i(getClass().getSimpleName(), "Timer started.");
    }

    
    @Override
    public void onDestroy() {
        super.onDestroy(); 
        // Stops further ticks; a cancelled Timer cannot schedule again, so a new service instance
        // is needed to restart.
        this.timer.cancel();
        Log.i(getClass().getSimpleName(), "Timer stopped."); 
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return this.mBinder;
    }
	
    /**
     * Local binder that lets a bound caller reach this service object directly.
     */
    public class MyBinder extends Binder {
    	CopyOfMiServicio getService() {
          return CopyOfMiServicio.this;
        }
    }
    
    /**
     * Returns the runtime counter, between 1 and 99999.
     */
    public int getContador(){
    	return this.contador;
    }
     
    
	/**
	 * Every notification also raises the save flag. Any exception is printed and swallowed, so a
	 * failure never stops the timer task.
	 */
	private void Notificar(String textoArriba, String textoTitulo, String textoDescripcion){
		try{
			GlobalVar.guardarPartida = true;
			
			Intent i= new Intent(getBaseContext(), MainActivity.class);
			
		   	Intent intentNotificar = new Intent();
		    // Request code 0 and flags 0, so tapping the notification opens MainActivity.
		    PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, i, 0);
				
		    NotificationManager nm = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
				
		    Resources res = getBaseContext().getResources();
		    NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext());
		    
		    builder.setContentIntent(contentIntent)
		                    .setSmallIcon(R.drawable.ic_launcher)
		                    .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_launcher))
		                    .setTicker(textoArriba)
		                    .setWhen(System.currentTimeMillis())
		                    .setAutoCancel(true)
		                    .setContentTitle(textoTitulo)
		                    .setContentText(textoDescripcion);
		
				
		    // Builds the Notification from the chained settings above, with auto-cancel so a tap
		    // dismisses it.
		    Notification n = builder.getNotification();
		    
		    // Adds the default light to whatever defaults the builder set.
		    n.defaults |= Notification.DEFAULT_LIGHTS;
		    // Every call uses id 0, so a new warning replaces the one still shown.
		    nm.notify(0, n);	
		}
		catch(Exception e){
			System.out.println("ERROR NOTIFICATION: "+e.toString());
		}
	}
	 
  }
