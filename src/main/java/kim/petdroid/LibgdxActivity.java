/*
 * Starts the libGDX RPGGame as this Android activity's content once the activity is created, after
 * printing a trace line.
 */
package kim.petdroid;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

import kim.petdroid.rpg.RPGGame;

public class LibgdxActivity extends AndroidApplication{
        
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  System.out.println("libgdxactivity");
       initialize(new RPGGame(), false);
    }
}
