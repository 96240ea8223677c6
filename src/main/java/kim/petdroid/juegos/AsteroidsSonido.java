/*
 * Loads the shot and crash effects into a SoundPool once and plays them by constant id at the
 * current music-stream volume. playWin and playFail are shortcuts for the two ids.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import kim.petdroid.R;

public class AsteroidsSonido
{
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	public static final int SOUND_WIN = 1;
	public static final int SOUND_FAIL = 2;
	private Context context;
	
	public AsteroidsSonido(Context ctx)
	{
		context = ctx;
		initSounds();
	}
	
	private void initSounds() 
	{
		// Up to 4 effects can play at once on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		// Maps each public constant to the sample id returned by SoundPool.load.
		soundPoolMap.put(SOUND_WIN, soundPool.load(context, R.raw.asteroidshoot, 1));
		soundPoolMap.put(SOUND_FAIL, soundPool.load(context, R.raw.asteroidcrash, 1));
	}

	public void playSound(int sound, float fSpeed)
	{
		try
		{
			AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Scales playback to the current music-stream volume, for example 6 of 15 gives 0.4 on
			// both channels.
			float streamVolume = streamVolumeCurrent / streamVolumeMax;
			// Priority 1, no looping, and fSpeed as the playback rate; an id missing from the map
			// fails inside the try and is only printed.
			soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, 0, fSpeed);
		}
		catch(Exception e)
		{
			System.out.println("error play sound "+e.toString());
		}
		
	}
	
	public void playWin(float fSpeed)
	{
		playSound(SOUND_WIN, fSpeed);
	}
	
	public void playFail(float fSpeed)
	{
		playSound(SOUND_FAIL, fSpeed);
	}
	
}
