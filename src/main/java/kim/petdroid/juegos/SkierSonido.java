/*
 * Wraps a SoundPool with three clips loaded at construction and keyed by the class's SOUND_
 * constants, which map to the pool's own sound ids. playSound scales volume to the current music
 * stream level, so 6 of 15 gives 0.4 on both channels, and passes fSpeed as the playback rate.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import kim.petdroid.R;

public class SkierSonido {

	public static final int SOUND_WIN = 1;
	public static final int SOUND_ARBOL = 2;
	public static final int SOUND_NIEVE = 3;
	private HashMap<Integer,Integer> soundPoolMap;	
	private Context context;  //context for our app
	private SoundPool soundPool;  //sound pool for our app

    //constructor
	public SkierSonido(Context ctx){
		context=ctx;
		initSounds();
	}
	//initialize SoundPool with Sounds
	private void initSounds(){
		// Up to four clips can play at once on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer,Integer>();
		//add Sound to SoundPool
		soundPoolMap.put(SOUND_WIN, soundPool.load(context, R.raw.spritepetohyeah, 1));
		soundPoolMap.put(SOUND_ARBOL, soundPool.load(context, R.raw.skiertree, 1));
		soundPoolMap.put(SOUND_NIEVE, soundPool.load(context, R.raw.skiersnow, 1));
	}

   //play sound from SoundPool
	public void playSound(int sound, float fSpeed){
		try{
			AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volume = streamVolumeCurrent / streamVolumeMax;

			// An unknown sound key yields null, whose unboxing throws and is caught below.
			soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, fSpeed);
		}catch(Exception e){
			System.out.println("error play sound "+e.toString());
		}  
	}
	public void playWin(float fSpeed){			
		playSound(SOUND_WIN, fSpeed);
	}

}
