/*
 * Owns a looping MediaPlayer for a background track. The constructor creates it from a raw
 * resource and registers it in a set shared by all instances. dispose unregisters, stops and
 * releases it, so dispose must be the last call made on an instance.
 */
package kim.petdroid.pet.classes;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.HashSet;

import kim.petdroid.R;

public class CanvasViewSonido {
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	boolean loaded = false;
	private Context context;
	
	public static final int SOUND_SUCO = 1;
	
	private int my_sound;
	private MediaPlayer mp;
	/**
	 * Static, so it holds the players of every live instance.
	 */
	private static HashSet<MediaPlayer> mpSet = new HashSet<MediaPlayer>();
	
	public CanvasViewSonido(Context _context){
		context = _context;
		
		System.out.println("try loadsound");
		mp = MediaPlayer.create(context, R.raw.suco_de_soukus_low_converted);
		// Looping is set here, but this class never starts playback itself.
		mp.setLooping(true);
        mpSet.add(mp);
	}
	
	/**
	 * After this the player is released, and a second call would fail on the released MediaPlayer.
	 */
	public void dispose() {
		mpSet.remove(mp);
		mp.stop();
        mp.release();
	}
	
	
	private void initSounds() {
        soundPoolMap = new HashMap<Integer, Integer>();
        soundPoolMap.put(SOUND_SUCO, soundPool.load(context, R.raw.sucodesoukus, 1));
		System.out.println("sonido iniciado");
    }
	
	public void playSound(int sound, float fSpeed) {
		try {
		System.out.println("start PLAY");
        System.out.println("playsound " + sound);
        System.out.println("FIN PLAY");
		} catch (Exception e) {
			System.out.println("error play sound " + e.toString());
		}
    }

}
