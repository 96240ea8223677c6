/*
 * Plays the chalkboard game's sound effects through a SoundPool: the constructor loads three clips
 * and keys them by the SOUND_ constants, and playSound looks a key up and plays it at the device's
 * current music volume.
 */
package kim.petdroid.juegos;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import kim.petdroid.R;

public class PizarraSonido {
    public static final int SOUND_WIN = 1;
    public static final int SOUND_ESCRIBIR = 2;
    public static final int SOUND_FAIL = 3;

    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    private Context context;

    public PizarraSonido(Context context) {
        this.context = context;
        initSounds();
    }

    private void initSounds() {

    		// At most 4 sounds play at once, on the music stream.
    		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

            soundPoolMap = new HashMap<Integer, Integer>();
         // Load sounds
            soundPoolMap.put(SOUND_WIN, soundPool.load(context, R.raw.pizarrayeah, 1));
            soundPoolMap.put(SOUND_ESCRIBIR, soundPool.load(context, R.raw.pizarratiza, 1));
            soundPoolMap.put(SOUND_FAIL, soundPool.load(context, R.raw.parejasfail, 1));

            
        }


   public void playSound(int sound,float fSpeed) {
    	try{
            AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume is the music stream level as a fraction: 7 of 15 gives about 0.47 for both
            // channels.
            float volume = streamVolumeCurrent / streamVolumeMax;
            // An unknown key gives null from the map, and the unboxing error is caught below, so
            // nothing plays.
            soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, fSpeed);
    	}catch(Exception e){
    		System.out.println("error play sound "+e.toString());
    	}
    		
    }

}
