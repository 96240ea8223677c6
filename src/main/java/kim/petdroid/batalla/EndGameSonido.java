/*
 * Loads three end-of-game sounds into a SoundPool as soon as it is built, keyed by the SOUND_
 * constants, and plays one on request. Each sound plays at a volume scaled to the current music
 * stream level. Any failure while playing is printed and swallowed.
 */
package kim.petdroid.batalla;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import kim.petdroid.R;

public class EndGameSonido {
	
	// Sound Variables
	private SoundPool soundPool;
	
	/**
	 * Maps each SOUND_ constant to the sample id that SoundPool.load returned; the raw map holds
	 * boxed Integer values, which playSound casts back.
	 */
	private HashMap soundPoolMap;
	
	public static final int SOUND_WIN = 1;
	public static final int SOUND_TIME_OVER = 2;
	public static final int SOUND_COIN = 3;

	private Context context;


	/*
	 * Constructor
	 */
	public EndGameSonido(Context ctx) {		
		context = ctx;
		initSounds();	
	}	
	
	/** Cargar los sonidos en la memoria **/
	private void initSounds() {

		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);           
		soundPoolMap = new HashMap();
		// Resource Id / priority
		soundPoolMap.put(SOUND_WIN, soundPool.load(context, R.raw.endgamewin, 1));
		soundPoolMap.put(SOUND_TIME_OVER, soundPool.load(context, R.raw.endgametimeout, 1));
		soundPoolMap.put(SOUND_COIN, soundPool.load(context, R.raw.endgamecoinsmb, 1));

	}
	
	/** Reproducir sonido **/
	public void playSound(int sound, float fSpeed) {
		try {
			AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);	        
	        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // Gives a 0..1 ratio used for both channels, e.g. current level 6 of max 15 gives 0.4.
	        float volume = streamVolumeCurrent/streamVolumeMax;		
	    	        	    
	    	// A key with no entry yields null, and unboxing it throws; the catch below absorbs
	    	// that.
	    	soundPool.play((Integer) soundPoolMap.get(sound), volume, volume, 1, 0, fSpeed);
			
		} catch (Exception e) {
			System.out.println("error play sound " + e.toString());
		}
		
	}


}
