/*
 * Plays the pairs game's win and fail sounds through a SoundPool, scaled to the current
 * music-stream volume and at a caller-given playback rate. Both clips are loaded once at
 * construction and looked up by the SOUND_WIN and SOUND_FAIL keys.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import kim.petdroid.R;

public class ParejasSonido {
	  private SoundPool soundPool;
	  private HashMap<Integer, Integer> soundPoolMap;
	  private Context context;
	  public static final int SOUND_WIN = 1; 
	  public static final int SOUND_FAIL = 2;
	  public ParejasSonido(Context p_context) {
	    context = p_context;
	    initSounds();
	  }

	  private void initSounds() {
		  
		
		  // Up to four sounds may play at once on the music stream; load is asynchronous, so a
		  // clip played before it finishes loading may not sound.
		  soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
	    soundPoolMap = new HashMap();
	    soundPoolMap.put(SOUND_WIN, soundPool.load(context, R.raw.parejaswin, 1));
	    soundPoolMap.put(SOUND_FAIL, soundPool.load(context, R.raw.parejasfail, 1));
	  }

	  public void playSound(int sound, float fSpeed) {
		 try{
			  
		    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		    float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		    float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		    // Ratio of current to maximum music volume, e.g. 5 of 15 gives 0.33 for both channels;
		    // played once, no loop, priority 1.
		    float volume = streamVolumeCurrent / streamVolumeMax;
		    soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, fSpeed);
		 }catch(Exception e){
			 System.out.println( "error play sound "+e.toString());
		 }
	  }
	  public void playWin(float fSpeed) {
	    playSound(SOUND_WIN,fSpeed);
	  }
	  public void playFail(float fSpeed) {
	    playSound(SOUND_FAIL,fSpeed);
	  }
}
