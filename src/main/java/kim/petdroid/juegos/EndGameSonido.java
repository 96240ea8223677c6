/*
 * Preloads the three end-of-game effects (win, time over, coin) into a SoundPool and plays them by
 * constant id at the current music-stream volume.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import kim.petdroid.R;

public class EndGameSonido
{
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	public static final int SOUND_WIN = 1;
	public static final int SOUND_TIME_OVER = 2;
	public static final int SOUND_COIN = 3;
	private Context context;
	
	public EndGameSonido(Context ctx)
	{
		context = ctx;
		initSounds();
	}
	
	private void initSounds() 
	{
		// Up to 4 effects can play at once on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		// Each constant maps to the sample id that SoundPool.load returns.
		soundPoolMap.put(SOUND_WIN, soundPool.load(context, R.raw.endgamewin, 1));
		soundPoolMap.put(SOUND_TIME_OVER, soundPool.load(context, R.raw.endgametimeout, 1));
		soundPoolMap.put(SOUND_COIN, soundPool.load(context, R.raw.endgamecoinsmb, 1));

	}

	public void playSound(int sound, float fSpeed)
	{
		try
		{
			AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The ratio of current to maximum music volume is used as the left and right gain, so
			// a muted stream plays silently.
			float streamVolume = streamVolumeCurrent / streamVolumeMax;
			// Plays once at priority 1, with fSpeed as the rate; any exception, such as an
			// unmapped id, is only printed.
			soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, 0, fSpeed);
		}
		catch(Exception e)
		{
			System.out.println("error play sound "+e.toString());
		}
		
	}
	
}
