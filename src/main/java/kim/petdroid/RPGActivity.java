/*
 * Shows the RPG mode as a full-screen, title-less activity whose whole content is an RPGView. It
 * routes the menu key and the battle options menu according to the shared
 * GlobalVar.rpg_pantalla_actual screen name. The "Huir" option is the only menu action that
 * changes that state, sending the player from battle back to "mundo".
 */
package kim.petdroid;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import kim.petdroid.classes.RPGView;

public class RPGActivity extends Activity {
	RPGView rpgView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	System.out.println("RPGActivity");  
    	rpgView=new RPGView(this, this);  
    	rpgView.setBackgroundColor(Color.BLACK);
    	this.setContentView(rpgView);
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

    
    @Override
    public boolean onKeyDown(int codigo, KeyEvent evento) {
    		 // Returning true consumes the key, so by default every key is kept from the system.
    		 boolean handled = true; // Significa que hemos manejado el evento
	 			if(codigo == KeyEvent.KEYCODE_MENU){
	 				System.out.println("KEYCODE MENU!!!!!!!!!!");
	 				if(GlobalVar.rpg_pantalla_actual.equals("batalla_hierva")){
	 					// Only on the battle screen does the menu key pass through, so the options
	 					// menu opens only during a battle.
	 					handled = false; // En batalla se deja pasar la tecla para abrir el menu
	 				}
				}else if(codigo == KeyEvent.KEYCODE_BACK){
					// The back key gets the default handling, but handled stays true, so the
					// method still reports the key as consumed.
					super.onKeyDown(codigo, evento);
				}
	 			return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.batalla_activity, menu);
        return true;
    } 
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {      
		 
        // Handle item selection
        switch (item.getItemId()) {
        // Selected with no visible action and reported as handled.
        case R.id.batalla_ataque:
        	break;
        case R.id.batalla_ataque1:
        	Toast.makeText(getBaseContext(), "Ataque 1!", Toast.LENGTH_SHORT).show();
        	break;
        case R.id.batalla_ataque2:
        	Toast.makeText(getBaseContext(), "Ataque 2!", Toast.LENGTH_SHORT).show();
        	break;
        case R.id.batalla_ataque3:
        	Toast.makeText(getBaseContext(), "Ataque 3!", Toast.LENGTH_SHORT).show();
        	break;
        case R.id.batalla_ataque4:
        	Toast.makeText(getBaseContext(), "Ataque 4!", Toast.LENGTH_SHORT).show();
        	break;
        case R.id.batalla_ataque5:
        	Toast.makeText(getBaseContext(), "Ataque 5!", Toast.LENGTH_SHORT).show();
        	break;
        case R.id.batalla_ataque6:
        	Toast.makeText(getBaseContext(), "Ataque 6!", Toast.LENGTH_SHORT).show();
        	break;
        case R.id.batalla_mochila:
        	Toast.makeText(getBaseContext(), "Mochila!", Toast.LENGTH_SHORT).show();
        	break;
        case R.id.batalla_opciones:
        	Toast.makeText(getBaseContext(), "Opciones!", Toast.LENGTH_SHORT).show();	
        	break;
        case R.id.batalla_opt_huir:
        	Toast.makeText(getBaseContext(), "Huir!", Toast.LENGTH_SHORT).show();
        	// Fleeing changes the screen only when the current one is the battle; on any other
        	// screen only the toast appears.
        	if(GlobalVar.rpg_pantalla_actual.equals("batalla_hierva")){
        		GlobalVar.rpg_pantalla_actual="mundo";
        	}
        	break;
            default:
                return super.onOptionsItemSelected(item);
        }
         
        return true;
    }        
}
