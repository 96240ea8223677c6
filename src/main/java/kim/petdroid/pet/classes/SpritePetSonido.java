package kim.petdroid.pet.classes;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import kim.petdroid.R;

/**
 * Loads the pet's five sound effects into a SoundPool and plays them by SOUND_ constants.
 */
public class SpritePetSonido {
	 
	private Context context;
	
	//Definimos algunos sonidos
	public static final int SOUND_OHYEAH = 1;
	public static final int SOUND_ABREBOCA = 2;
	public static final int SOUND_MASTICA = 3;
	public static final int SOUND_WII = 4;
	public static final int SOUND_ENFADA = 5;

	
	// SoundPool
	// Gestiona los sonidos
	 
	private SoundPool soundPool;
	
	//Típica lista de pares clave/valor
	
	private HashMap<Integer, Integer> soundPoolMap;
	
	//Cargamos los sonidos y los configuramos
	
	public SpritePetSonido (Context ctx) {
		
		context = ctx;
		initSounds();
	
	}
	
	// Esta función inicializa todo lo necesario
	// para los sonidos que se definan
	 
	private void initSounds() {
	
		//Creamos un soundpool nuevo, en este caso 4 flujos simultáneos y la calidad 100
	  
	  soundPool = new SoundPool(4,
	      AudioManager.STREAM_MUSIC,
	      100);
	  
	  //Metemos un nuevo int clave en el mapeado
	  //y un nuevo int valor en el mapeado
	  
	  soundPoolMap = new HashMap<Integer, Integer>();

	  //Y ahora vamos añadiendo los sonidos
	  soundPoolMap.put(SOUND_OHYEAH,
	      soundPool.load(context,
	          R.raw.spritepetohyeah,1));
	  
	  //Y ahora vamos añadiendo los sonidos
	  soundPoolMap.put(SOUND_ABREBOCA,
	      soundPool.load(context,
	          R.raw.spritepetabreboca,1));
	  
	  //Y ahora vamos añadiendo los sonidos
	  soundPoolMap.put(SOUND_MASTICA,
	      soundPool.load(context,
	          R.raw.spritepetmastica,1));
	  
	  //Y ahora vamos añadiendo los sonidos
	  soundPoolMap.put(SOUND_WII,
	      soundPool.load(context,
	          R.raw.spritepetwii,1));
	  
	  //Y ahora vamos añadiendo los sonidos
	  soundPoolMap.put(SOUND_ENFADA,
	      soundPool.load(context,
	          R.raw.spritepetenfada,1));
	  
	}
	
	
	//Función para reproducir un sonido
	//Está  preparada para varios sonidos
	
	public void playSound(int sound, float fSpeed) {
	
			try{
		
			// Volume follows the music stream's current level as a fraction, e.g. 6 of 15 plays at
			// 0.4.
			AudioManager mgr = (AudioManager)
				context.getSystemService(Context.AUDIO_SERVICE);

			float streamVolumeCurrent = mgr.getStreamVolume(
			AudioManager.STREAM_MUSIC); 

			float streamVolumeMax = mgr.getStreamMaxVolume(
			AudioManager.STREAM_MUSIC); 
			float volume = streamVolumeCurrent / 
			streamVolumeMax;
		
			// An unknown sound key gives null here and the unboxing exception is caught and
			// logged.
			soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, fSpeed);
			
			} catch (Exception e) {System.out.println("error play sound " + e.toString());}
	 
	 }
	
	/**
	 * Same as playSound(int, float) with the arguments swapped.
	 */
	public void playSound(float fSpeed,int sound) {
		playSound(sound,fSpeed);
	}
	}
