/*
 * Runs one turn-based battle between the player's pet and an opponent by polling a remote battle
 * script with HTTP GET requests and sending chosen attacks to the same script. onCreate records
 * which side hosted the battle and starts the rBatalla loop on handlerBatalla. While it is not the
 * player's turn, each tick launches BattleStatusTask, whose onPostExecute parses the reply,
 * updates both pets and the turn flag in GlobalVar, and schedules the next tick. Picking an attack
 * from the options menu calls enviaAtaque, which launches AnswerBattleTask to submit the move and
 * confirm it from the echoed reply. Both tasks set GlobalVar.batalla_animacion and call
 * comprovarResultado, and onDestroy and finishBattleAct clear the shared battle state.
 */
package kim.petdroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import kim.petdroid.classes.BatallaView;
import kim.petdroid.classes.Pet;
import kim.petdroid.pet.classes.Ataque;

/**
 * Battle screen that keeps almost all of its state in static GlobalVar fields rather than in this
 * instance, so the order in which those fields are set and cleared matters more than the fields
 * declared here.
 */
public class BatallaActivity extends Activity {
	/**
	 * Set in onCreate and kept static so the static finishBattleAct can start the map activity
	 * from it; finishBattleAct therefore needs onCreate to have run first.
	 */
	public static Activity contextStatic;	
	/**
	 * Static so finishBattleAct, which has no instance, can cancel every pending rBatalla tick
	 * with removeCallbacksAndMessages(null).
	 */
	static Handler handlerBatalla = new Handler();
	/**
	 * Delay in milliseconds between ticks: the next poll starts 5000 ms after the previous reply
	 * was handled, and during the player's own turn the flag is rechecked at the same rate.
	 */
	int msEspera = 5000;
	BatallaView batallaView;

	/**************************************************************************
	CONSULTA PERIODICA DEL ESTADO DE LA BATALLA MIENTRAS NO SEA MI TURNO
	**************************************************************************/
	final Runnable rBatalla = new Runnable() {
    	// Each tick does one of three things. While waiting for the opponent it sends a status
    	// query and leaves rescheduling to BattleStatusTask.onPostExecute. During the player's own
    	// turn it only reschedules itself, so the loop survives until the turn passes. Once
    	// GlobalVar.outOfBattle is true it does nothing, which ends the chain.
    	public void run() {
    		if(!(GlobalVar.batalla_mi_turno) && !GlobalVar.outOfBattle){
    			try{
    			BattleStatusTask ctask = new BattleStatusTask();
    			
    			String aid_amfitrion, aid_invitado,vida1,vida2,personaje1,personaje2,nom1,nom2,otropet1,otropet2,endok1,endok2,ataque,pet1,pet2;
    			aid_amfitrion = GlobalVar.batalla_aid_amfitrion;
    			aid_invitado = GlobalVar.batalla_aid_invitado;
    			// Every field starts as "unknown" so the query always carries all parameters;
    			// otropet, endok and ataque are never changed in this runnable, so a status poll
    			// always sends ataque=unknown.
    			vida1 = vida2 = personaje1 = personaje2 = nom1  = nom2  = otropet1 = otropet2 = endok1 = endok2 = ataque = pet1 = pet2 = "unknown"; 
    			
    			// Slot 1 always describes the host and slot 2 the guest. With "yo" this device
    			// hosted, so its own pet fills the 1 fields and the opponent fills the 2 fields;
    			// the "otro" branch mirrors this. Any other value leaves everything "unknown". The
    			// null checks cover the opponent pet being cleared by finishBattleAct or
    			// onDestroy.
    			if(GlobalVar.batalla_kien_invita.equals("yo")){
    				vida1 = GlobalVar.pet.getPuntosVida();
     				if(GlobalVar.batalla_pet_contrincante!=null)
     				vida2 = GlobalVar.batalla_pet_contrincante.getPuntosVida();
    				personaje1 = GlobalVar.pet.personaje;
     				if(GlobalVar.batalla_pet_contrincante!=null)
     				personaje2 = GlobalVar.batalla_pet_contrincante.personaje;
    				nom1 = GlobalVar.pet.getNombre();
     				if(GlobalVar.batalla_pet_contrincante!=null)
     				nom2 = GlobalVar.batalla_pet_contrincante.getNombre();
    				// Stat summary as semicolon-terminated KEY:value pairs; for example, a level 5
    				// pet with 40 maximum life starts "LVL:5;VIDA:40;ATK:". VIDA here is the
    				// maximum, while current life travels separately as vida1 or vida2.
    				pet1 = "LVL:"+GlobalVar.pet.getNivel()+";VIDA:" + GlobalVar.pet.getMaxPuntosVida()
    						+ ";ATK:"+GlobalVar.pet.atk + ";ATKESP:"+GlobalVar.pet.atkesp
    						+ ";DEF:"+GlobalVar.pet.def + ";DEFESP:"+GlobalVar.pet.defesp
    						+ ";VEL:"+GlobalVar.pet.speed + ";TIPO1:"+GlobalVar.pet.tipo1
    						+ ";TIPO2:"+GlobalVar.pet.tipo2 + ";";
    				if(GlobalVar.batalla_pet_contrincante!=null)
    				pet2 = "LVL:"+GlobalVar.batalla_pet_contrincante.getNivel()+";VIDA:" + GlobalVar.batalla_pet_contrincante.getMaxPuntosVida()
    				+ ";ATK:"+GlobalVar.batalla_pet_contrincante.atk + ";ATKESP:"+GlobalVar.batalla_pet_contrincante.atkesp
    				+ ";DEF:"+GlobalVar.batalla_pet_contrincante.def + ";DEFESP:"+GlobalVar.batalla_pet_contrincante.defesp
    				+ ";VEL:"+GlobalVar.batalla_pet_contrincante.speed + ";TIPO1:"+GlobalVar.batalla_pet_contrincante.tipo1
    				+ ";TIPO2:"+GlobalVar.batalla_pet_contrincante.tipo2 + ";";
    			}
    			else{ if(GlobalVar.batalla_kien_invita.equals("otro")){
        				// Guest side: the same data with the slots swapped, so the device's own
        				// current life travels as vida2 and the opponent's as vida1.
        				vida2 = GlobalVar.pet.getPuntosVida();
         				if(GlobalVar.batalla_pet_contrincante!=null)
         				vida1 = GlobalVar.batalla_pet_contrincante.getPuntosVida();
        				personaje2 = GlobalVar.pet.personaje;
         				if(GlobalVar.batalla_pet_contrincante!=null)
         				personaje1 = GlobalVar.batalla_pet_contrincante.personaje;
        				nom2 = GlobalVar.pet.getNombre();
         				if(GlobalVar.batalla_pet_contrincante!=null)
         				nom1 = GlobalVar.batalla_pet_contrincante.getNombre();
        				pet2 = "LVL:"+GlobalVar.pet.getNivel()+";VIDA:" + GlobalVar.pet.getMaxPuntosVida()
        						+ ";ATK:"+GlobalVar.pet.atk + ";ATKESP:"+GlobalVar.pet.atkesp
        						+ ";DEF:"+GlobalVar.pet.def + ";DEFESP:"+GlobalVar.pet.defesp
        						+ ";VEL:"+GlobalVar.pet.speed + ";TIPO1:"+GlobalVar.pet.tipo1
        						+ ";TIPO2:"+GlobalVar.pet.tipo2 + ";";
        				if(GlobalVar.batalla_pet_contrincante!=null)
        				pet1 = "LVL:"+GlobalVar.batalla_pet_contrincante.getNivel()+";VIDA:" + GlobalVar.batalla_pet_contrincante.getMaxPuntosVida()
        				+ ";ATK:"+GlobalVar.batalla_pet_contrincante.atk + ";ATKESP:"+GlobalVar.batalla_pet_contrincante.atkesp
        				+ ";DEF:"+GlobalVar.batalla_pet_contrincante.def + ";DEFESP:"+GlobalVar.batalla_pet_contrincante.defesp
        				+ ";VEL:"+GlobalVar.batalla_pet_contrincante.speed + ";TIPO1:"+GlobalVar.batalla_pet_contrincante.tipo1
        				+ ";TIPO2:"+GlobalVar.batalla_pet_contrincante.tipo2 + ";";
    			}}
    			// Same parameter names and order as the request built in enviaAtaque, differing
    			// only in the ataque value.
    			String get = "?" + "aidamfitrion" + "=" + aid_amfitrion
    				+ "&" + "aidinvitado" + "=" + aid_invitado
    				+ "&" + "kieninvita" + "=" + GlobalVar.batalla_kien_invita
    				+ "&" + "vida1" + "=" + vida1
    				+ "&" + "vida2" + "=" + vida2
    				+ "&" + "personaje1" + "=" + personaje1
    				+ "&" + "personaje2" + "=" + personaje2
    				+ "&" + "nom1" + "=" + nom1
    				+ "&" + "nom2" + "=" + nom2
    				+ "&" + "otropet1" + "=" + otropet1
    				+ "&" + "otropet2" + "=" + otropet2
    				+ "&" + "endok1" + "=" + endok1
    				+ "&" + "endok2" + "=" + endok2
    				+ "&" + "ataque" + "=" + ataque
    				+ "&" + "pet1" + "=" + pet1
    				+ "&" + "pet2" + "=" + pet2;

    			System.out.println("GET ENVIADO: " + get);
    			// The request runs on a background thread and its reply reaches onPostExecute,
    			// which schedules the next tick, so this polling chain never has more than one
    			// request or timer outstanding.
    			ctask.execute("http://www.petserver.example/android/petdroid/" + "batalla.php" + get);
    			}
    			catch(Exception e){
    				// An exception while building the query ends the chain here, because only
    				// BattleStatusTask.onPostExecute re-posts rBatalla on this path.
    				System.out.println("ERROR HADLE" + e.toString());
    			}
    			
    		}
    		else if(!GlobalVar.outOfBattle){
    			// Player's turn: no request is sent, only a later recheck, so polling resumes once
    			// AnswerBattleTask clears batalla_mi_turno.
    			handlerBatalla.postDelayed(rBatalla, msEspera);
    		}
    		
        }
	};
	
	String turno = "";
	/**
	 * Becomes true only after the server echoes back the attack that was sent; it is reset to
	 * false when a new send starts or fails.
	 */
	boolean atake_enviado = false;
	/**
	 * Pending attack as "ID;tipo1;fuerza". It is compared with the ataque value in the server
	 * reply to confirm the move, then cleared to "".
	 */
	String ataque_enviado;
	
	/**
	 * Resets the turn and out-of-battle flags before anything posts rBatalla, so a flag left over
	 * from an earlier battle cannot stop polling or allow an immediate attack. Without extras
	 * nothing else is set up: no view is shown and no polling starts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//Evitar se adormiti la pantalla de l'usuari
	   
	   GlobalVar.outOfBattle = false;
	   GlobalVar.batalla_mi_turno = false;
	   GlobalVar.batalla_info_text = getResources().getString(R.string.batalla_conectando);
	   
	   System.out.println("batallaactivity");
	   contextStatic = this;


	   
	   Bundle extras = getIntent().getExtras();
	   if(extras !=null)
	   {
		   String aid_contrincante = extras.getString("AID_CONTRINCANTE");
		   String kien_invita = extras.getString("KIEN_INVITA");
		   // KIEN_INVITA "otro" means the opponent invited, so the opponent's id becomes the host
		   // id and this device's android_id becomes the guest id; "yo" is the reverse. A missing
		   // KIEN_INVITA makes equals throw a NullPointerException here.
		   if(kien_invita.equals("otro")){
			   GlobalVar.batalla_aid_amfitrion = aid_contrincante;
			   GlobalVar.batalla_aid_invitado = GlobalVar.android_id;
			   GlobalVar.batalla_kien_invita = kien_invita;
		   }
		   else if(kien_invita.equals("yo")){
			   GlobalVar.batalla_aid_invitado = aid_contrincante;
			   GlobalVar.batalla_aid_amfitrion = GlobalVar.android_id;
			   GlobalVar.batalla_kien_invita = kien_invita;
		   }
		   System.out.println("aid contrincante:" + aid_contrincante + "   kien invita->" + kien_invita);
		   // Placeholder opponent whose name "unknown" marks that the server has not yet described
		   // the opponent. BattleStatusTask sets batalla_preparada only after a real name replaces
		   // it.
		   GlobalVar.batalla_pet_contrincante = new Pet("unknown","unknown","unknown","unknown","unknown",
		    		"unknown","unknown","unknown","unknown","unknown","unknown","unknown","unknown","unknown",
					"unknown","unknown","unknown","unknown","unknown","unknown","unknown","unknown","unknown",
					"unknown","unknown","unknown");
	   
		   batallaView = new BatallaView(this,this);
		   batallaView.setBackgroundColor(Color.WHITE);
		   setContentView(batallaView);
		   
		   // Uses post rather than postDelayed, so the first status query goes out immediately
		   // instead of after msEspera.
		   handlerBatalla.post(rBatalla);
	   }
	  
	} 
	/**
	 * Static exit path: it cancels pending ticks, clears the shared battle fields and opens
	 * MapaActivity from contextStatic. Unlike onDestroy, it leaves GlobalVar.outOfBattle unchanged
	 * and does not save the game.
	 */
	public static void finishBattleAct(){
		handlerBatalla.removeCallbacksAndMessages(null);
		GlobalVar.batalla_aid_amfitrion = "";
		GlobalVar.batalla_aid_invitado = "";
		GlobalVar.batalla_kien_invita = "";
		GlobalVar.batalla_info_text = "";
		GlobalVar.batalla_pet_contrincante = null;
		GlobalVar.batalla_cargar_canvas = false;
		GlobalVar.batalla_mi_turno = false;
		GlobalVar.batalla_preparada = false;
		
		Intent myIntent = new Intent(contextStatic, MapaActivity.class);
    	GlobalVar.outOfMap = true;
    	contextStatic.startActivityForResult(myIntent,0);
	}
	/**
	 * Stops the timer, saves the game with GuardarPartida(true), then clears the same battle
	 * fields as finishBattleAct.
	 */
	@Override
	public void onDestroy() {
    super.onDestroy();
    handlerBatalla.removeCallbacksAndMessages(null);
	GlobalVar.miBBDDHelper.GuardarPartida(true);
	GlobalVar.batalla_aid_amfitrion = "";
	GlobalVar.batalla_aid_invitado = "";
	GlobalVar.batalla_kien_invita = "";
	GlobalVar.batalla_info_text = "";
	GlobalVar.batalla_pet_contrincante = null;
	GlobalVar.batalla_cargar_canvas = false;
	GlobalVar.batalla_mi_turno = false;
	GlobalVar.batalla_preparada = false;
	// A BattleStatusTask still in flight will post rBatalla again after this point; that tick sees
	// outOfBattle and stops instead of polling.
	GlobalVar.outOfBattle = true;
	GlobalVar.outOfMap = true;
	
	}

	/**
	 * Gives each of the six attack items the name of the pet's matching attack from the local
	 * database. The Spanish name is used when GlobalVar.idioma is "español" and the English name
	 * otherwise. onOptionsItemSelected treats an empty title as an empty slot.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.batalla_activity, menu);
		if(GlobalVar.idioma.equals("español")){
			MenuItem item;
			item = menu.findItem(R.id.batalla_ataque1);
			item.setTitle(GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque1).nombre);
			item = menu.findItem(R.id.batalla_ataque2);
			item.setTitle(GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque2).nombre);
			item = menu.findItem(R.id.batalla_ataque3);
			item.setTitle(GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque3).nombre);
			item = menu.findItem(R.id.batalla_ataque4);
			item.setTitle(GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque4).nombre);
			item = menu.findItem(R.id.batalla_ataque5);
			item.setTitle(GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque5).nombre);
			item = menu.findItem(R.id.batalla_ataque6);
			item.setTitle(GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque6).nombre);
		}
		else{
			MenuItem item;
			item = menu.findItem(R.id.batalla_ataque1);
			item.setTitle(GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque1).nombreEN);
			item = menu.findItem(R.id.batalla_ataque2);
			item.setTitle(GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque2).nombreEN);
			item = menu.findItem(R.id.batalla_ataque3);
			item.setTitle(GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque3).nombreEN);
			item = menu.findItem(R.id.batalla_ataque4);
			item.setTitle(GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque4).nombreEN);
			item = menu.findItem(R.id.batalla_ataque5);
			item.setTitle(GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque5).nombreEN);
			item = menu.findItem(R.id.batalla_ataque6);
			item.setTitle(GlobalVar.miBBDDHelper.GetAtaqueByID(GlobalVar.pet.ataque6).nombreEN);
		}
		
		return true;
	}

	/**
	 * Only the six attack items can send anything. The two group entries return true and do
	 * nothing, and the bag and flee entries only show a not-available message.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.batalla_ataque:
                break;
            case R.id.batalla_opciones:
            	break;
            // Each attack case follows the same pattern: an empty title means an empty slot,
            // returns false and sends nothing; otherwise the pet's matching attack ID goes to
            // enviaAtaque.
            case R.id.batalla_ataque1:
            	if(item.getTitle().length()> 0){
            		if(GlobalVar.debug)
            		Toast.makeText(getBaseContext(),item.getTitle(), Toast.LENGTH_SHORT).show();
            		enviaAtaque(GlobalVar.pet.ataque1);	
            	}
            	else return false;
            	break;         	
            case R.id.batalla_ataque2:
            	if(item.getTitle().length()> 0){
            		if(GlobalVar.debug)
            		Toast.makeText(getBaseContext(),item.getTitle(), Toast.LENGTH_SHORT).show();
            		enviaAtaque(GlobalVar.pet.ataque2);       		
            	}
            	else return false;
            	break; 
            case R.id.batalla_ataque3:
            	if(item.getTitle().length()> 0){
            		if(GlobalVar.debug)
            		Toast.makeText(getBaseContext(),item.getTitle(), Toast.LENGTH_SHORT).show();
            		enviaAtaque(GlobalVar.pet.ataque3);         		
            	}
            	else return false;
            	break; 
            case R.id.batalla_ataque4:
            	if(item.getTitle().length()> 0){
            		if(GlobalVar.debug)
            		Toast.makeText(getBaseContext(),item.getTitle(), Toast.LENGTH_SHORT).show();
            		enviaAtaque(GlobalVar.pet.ataque4);
            	}
            	else return false;
            	break;
            case R.id.batalla_ataque5:
            	if(item.getTitle().length()> 0){
            		if(GlobalVar.debug)
            		Toast.makeText(getBaseContext(),item.getTitle(), Toast.LENGTH_SHORT).show();
            		enviaAtaque(GlobalVar.pet.ataque5);
            	}
            	else return false;
            	break;
            case R.id.batalla_ataque6:
            	if(item.getTitle().length()> 0){
            		if(GlobalVar.debug)
            		Toast.makeText(getBaseContext(),item.getTitle(), Toast.LENGTH_SHORT).show();
            		enviaAtaque(GlobalVar.pet.ataque6);
            	}
            	else return false;
            	break;
            case R.id.batalla_mochila:
            	Toast.makeText(getBaseContext(),getResources().getString(R.string.batalla_no_disponible), Toast.LENGTH_SHORT).show();            	
            	break;
            case R.id.batalla_opt_huir:
            	Toast.makeText(getBaseContext(),getResources().getString(R.string.batalla_huir_no), Toast.LENGTH_SHORT).show();
            	break;
            default:
                return super.onOptionsItemSelected(item);
        }
       
		return true;
    }

	/**
	 * Refuses with a toast unless batalla_mi_turno is true. That flag comes only from server
	 * replies, so a tap before the first reply says it is the player's turn is refused.
	 */
	private void enviaAtaque(String atkID) {
    	
		if(!GlobalVar.batalla_mi_turno)
			Toast.makeText(getBaseContext(),"Not Your Turn", Toast.LENGTH_SHORT).show();
    	else{
			Ataque atk = GlobalVar.miBBDDHelper.GetAtaqueByID(atkID);
			// Example: an attack with ID 12, type fuego and strength 40 becomes "12;fuego;40". The
			// same string must come back as the reply's ataque value for the send to count.
			ataque_enviado = atk.ID + ";" + atk.tipo1 + ";" + atk.fuerza;

			AnswerBattleTask ctask = new AnswerBattleTask();
			
			String aid_amfitrion, aid_invitado,vida1,vida2,personaje1,personaje2,nom1,nom2,otropet1,otropet2,endok1,endok2,ataque,pet1,pet2;
			aid_amfitrion = GlobalVar.batalla_aid_amfitrion;
			aid_invitado = GlobalVar.batalla_aid_invitado;
			// Unlike rBatalla, ataque is not defaulted here because it is assigned ataque_enviado
			// just before the query is built.
			vida1 = vida2 = personaje1 = personaje2 = nom1  = nom2  = otropet1 = otropet2 = endok1 = endok2  = pet1 = pet2 = "unknown"; 
			
			// Same host-in-slot-1 layout as rBatalla, so the request describes both sides the same
			// way whichever player sends it.
			if(GlobalVar.batalla_kien_invita.equals("yo")){
				vida1 = GlobalVar.pet.getPuntosVida();
 				if(GlobalVar.batalla_pet_contrincante!=null)
 				vida2 = GlobalVar.batalla_pet_contrincante.getPuntosVida();
				personaje1 = GlobalVar.pet.personaje;
 				if(GlobalVar.batalla_pet_contrincante!=null)
 				personaje2 = GlobalVar.batalla_pet_contrincante.personaje;
				nom1 = GlobalVar.pet.getNombre();
 				if(GlobalVar.batalla_pet_contrincante!=null)
 				nom2 = GlobalVar.batalla_pet_contrincante.getNombre();
				pet1 = "LVL:"+GlobalVar.pet.getNivel()+";VIDA:" + GlobalVar.pet.getMaxPuntosVida()
						+ ";ATK:"+GlobalVar.pet.atk + ";ATKESP:"+GlobalVar.pet.atkesp
						+ ";DEF:"+GlobalVar.pet.def + ";DEFESP:"+GlobalVar.pet.defesp
						+ ";VEL:"+GlobalVar.pet.speed + ";TIPO1:"+GlobalVar.pet.tipo1
						+ ";TIPO2:"+GlobalVar.pet.tipo2 + ";";
				if(GlobalVar.batalla_pet_contrincante!=null)
				pet2 = "LVL:"+GlobalVar.batalla_pet_contrincante.getNivel()+";VIDA:" + GlobalVar.batalla_pet_contrincante.getMaxPuntosVida()
				+ ";ATK:"+GlobalVar.batalla_pet_contrincante.atk + ";ATKESP:"+GlobalVar.batalla_pet_contrincante.atkesp
				+ ";DEF:"+GlobalVar.batalla_pet_contrincante.def + ";DEFESP:"+GlobalVar.batalla_pet_contrincante.defesp
				+ ";VEL:"+GlobalVar.batalla_pet_contrincante.speed + ";TIPO1:"+GlobalVar.batalla_pet_contrincante.tipo1
				+ ";TIPO2:"+GlobalVar.batalla_pet_contrincante.tipo2 + ";";
			}
			else{ if(GlobalVar.batalla_kien_invita.equals("otro")){
    				vida2 = GlobalVar.pet.getPuntosVida();
     				if(GlobalVar.batalla_pet_contrincante!=null)
     				vida1 = GlobalVar.batalla_pet_contrincante.getPuntosVida();
    				personaje2 = GlobalVar.pet.personaje;
     				if(GlobalVar.batalla_pet_contrincante!=null)
     				personaje1 = GlobalVar.batalla_pet_contrincante.personaje;
    				nom2 = GlobalVar.pet.getNombre();
     				if(GlobalVar.batalla_pet_contrincante!=null)
     				nom1 = GlobalVar.batalla_pet_contrincante.getNombre();
    				pet2 = "LVL:"+GlobalVar.pet.getNivel()+";VIDA:" + GlobalVar.pet.getMaxPuntosVida()
    						+ ";ATK:"+GlobalVar.pet.atk + ";ATKESP:"+GlobalVar.pet.atkesp
    						+ ";DEF:"+GlobalVar.pet.def + ";DEFESP:"+GlobalVar.pet.defesp
    						+ ";VEL:"+GlobalVar.pet.speed + ";TIPO1:"+GlobalVar.pet.tipo1
    						+ ";TIPO2:"+GlobalVar.pet.tipo2 + ";";
    				if(GlobalVar.batalla_pet_contrincante!=null)
    				pet1 = "LVL:"+GlobalVar.batalla_pet_contrincante.getNivel()+";VIDA:" + GlobalVar.batalla_pet_contrincante.getMaxPuntosVida()
    				+ ";ATK:"+GlobalVar.batalla_pet_contrincante.atk + ";ATKESP:"+GlobalVar.batalla_pet_contrincante.atkesp
    				+ ";DEF:"+GlobalVar.batalla_pet_contrincante.def + ";DEFESP:"+GlobalVar.batalla_pet_contrincante.defesp
    				+ ";VEL:"+GlobalVar.batalla_pet_contrincante.speed + ";TIPO1:"+GlobalVar.batalla_pet_contrincante.tipo1
    				+ ";TIPO2:"+GlobalVar.batalla_pet_contrincante.tipo2 + ";";
			}}
			ataque = ataque_enviado;
			String get = "?" + "aidamfitrion" + "=" + aid_amfitrion
				+ "&" + "aidinvitado" + "=" + aid_invitado
				+ "&" + "kieninvita" + "=" + GlobalVar.batalla_kien_invita
				+ "&" + "vida1" + "=" + vida1
				+ "&" + "vida2" + "=" + vida2
				+ "&" + "personaje1" + "=" + personaje1
				+ "&" + "personaje2" + "=" + personaje2
				+ "&" + "nom1" + "=" + nom1
				+ "&" + "nom2" + "=" + nom2
				+ "&" + "otropet1" + "=" + otropet1
				+ "&" + "otropet2" + "=" + otropet2
				+ "&" + "endok1" + "=" + endok1
				+ "&" + "endok2" + "=" + endok2
				+ "&" + "ataque" + "=" + ataque
				+ "&" + "pet1" + "=" + pet1
				+ "&" + "pet2" + "=" + pet2;

			System.out.println("GET ENVIADO: " + get);
			// The attack send runs beside the polling chain: AnswerBattleTask never re-posts
			// rBatalla, which keeps ticking on its own timer.
			ctask.execute("http://www.petserver.example/android/petdroid/" + "batalla.php" + get);
    	}
		
    }
	
    /**
     * Submits one attack and checks the reply. It parses the same reply layout as
     * BattleStatusTask, updates both pets and the turn flag, and treats the attack as made only
     * when the server echoes back ataque_enviado.
     */
    class AnswerBattleTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        	// Cleared before the request so a failed send never leaves an earlier success showing.
        	atake_enviado = false;
        	if(GlobalVar.debug)
    		Toast.makeText(getBaseContext(), getResources().getString(R.string.batalla_enviando_respuesta), Toast.LENGTH_SHORT).show();
        }
        /**
         * Fetches each URL in turn and keeps the last body; enviaAtaque passes one. DownloadText
         * returns "" or a partial body on network errors, and parsing in onPostExecute then fails
         * and reports the error.
         */
        @Override
        protected String doInBackground(String... urls) {
        	String text = "";
            try{
	            	for (String url : urls) {
	            		System.out.println("SendBattleTask doinback " + url);
	            		text = DownloadText(url);
	            	}
	            	return text;
            }
            catch(Exception e){
            	atake_enviado = false;
            	System.out.println("ERROR DOINBACK SendBattleTask " + e.toString());
            }
            return text;
        }

        @Override
        protected void onPostExecute(String result) {
        	String ataque = "";
        	//1# analizar resposta
        	try{
        	System.out.println("POST EXECUTE ENVIAR ATAKE: " + result);
        	System.out.println("POSTEXECUTExat: " + result);
			// The reply is split on its markers from the outside in:
			// "…::::DEBUG::::<atkrec>::::ATAQUERECIBIDO::::<ataque>::::ATAQUE::::<host>::::USUARIOS::::<guest>::::TURNO::::<turno>".
			// A missing marker leaves an array too short, and the index throws into the catch.
			String resultatDividir [] = result.split("::::TURNO::::");
			String turno = resultatDividir[1];
			System.out.println("POSTEXECUTE Turno: " + turno);
			
			String auxi[] = resultatDividir[0].split("::::DEBUG::::");
			String debug = auxi[1];
			
			auxi = debug.split("::::ATAQUERECIBIDO::::");
			String atkrec = auxi[0];
			System.out.println("atkrec : " + atkrec);
			
			auxi=auxi[1].split("::::ATAQUE::::");
			ataque = auxi[0];
			String aux[] =  auxi[1].split("::::USUARIOS::::");
			
			// Each user field is split on "##": index 0 is current life, 1 the name, 2 maximum
			// life, 4 personaje and 6 level. The other positions are not read.
			String user1[] = aux[0].split("##");
			String user2[] = aux[1].split("##");

			System.out.println("POSTEXECUTE aux[0]: " + aux[0]);
			System.out.println("POSTEXECUTE aux[1]: " + aux[1]);
			// The host's data is always user1, so a host device takes its own life from user1 and
			// the opponent's from user2; the guest branch swaps them. Integer.valueOf throws on a
			// non-numeric life, which the catch reports.
			if(GlobalVar.batalla_kien_invita.equals("yo")){
				System.out.println("GlobalVar.pet.setVida : " + user1[0]);
				GlobalVar.pet.setVidaInt(Integer.valueOf(user1[0]));   
				GlobalVar.batalla_pet_contrincante.setVidaInt(Integer.valueOf(user2[0]));  
				GlobalVar.batalla_pet_contrincante.setNombre(user2[1]);   
				GlobalVar.batalla_pet_contrincante.setMaxVida(user2[2]);   
				GlobalVar.batalla_pet_contrincante.personaje = user2[4]; 
				GlobalVar.batalla_pet_contrincante.setNivel(user2[6]); 
				System.out.println("POSTEXECUTE user1: " + user1[1]);
				System.out.println("POSTEXECUTE user2: " + GlobalVar.batalla_pet_contrincante.getNombre());
			}
			else{
				GlobalVar.pet.setVidaInt(Integer.valueOf(user2[0]));  
				GlobalVar.batalla_pet_contrincante.setVidaInt(Integer.valueOf(user1[0]));   
				GlobalVar.batalla_pet_contrincante.setNombre(user1[1]);   
				GlobalVar.batalla_pet_contrincante.setMaxVida(user1[2]);   
				GlobalVar.batalla_pet_contrincante.personaje = user1[4]; 
				GlobalVar.batalla_pet_contrincante.setNivel(user1[6]);                           
				System.out.println("POSTEXECUTE user1: " + GlobalVar.batalla_pet_contrincante.getNombre());
				System.out.println("POSTEXECUTE user2: " + user2[1]);
			}
			
			
			// The turn belongs to this device only when the reply's turno equals its android_id.
			if(turno.equals(GlobalVar.android_id))
				GlobalVar.batalla_mi_turno = true;
			else
				GlobalVar.batalla_mi_turno = false;
			
			System.out.println("POSTEXECUTE batalla_cargar_canvas: " + GlobalVar.batalla_cargar_canvas);
			System.out.println("POSTEXECUTE batalla_mi_turno: " + GlobalVar.batalla_mi_turno);
			
			System.out.println("ataque:" + ataque + ":");
			System.out.println("ataque_enviado:" + ataque_enviado + ":");
			// A match means the server took this attack. The turn is forced off even if turno said
			// otherwise, the animation fields are set for the sent move, and ataque_enviado is
			// cleared so a later reply cannot match it again.
			if(ataque.equals(ataque_enviado)){
				GlobalVar.batalla_mi_turno = false;
				String[] aux_atk = ataque_enviado.split(";");
				Ataque move = GlobalVar.miBBDDHelper.GetAtaqueByID(aux_atk[0]);
				if(GlobalVar.idioma.equals("español"))
				Toast.makeText(getBaseContext(),"Has usado " + move.nombre, Toast.LENGTH_SHORT).show();
				else Toast.makeText(getBaseContext(),"You used " + move.nombreEN, Toast.LENGTH_SHORT).show();
				atake_enviado = true;
				GlobalVar.batalla_animacion = "envia_ataque";
				GlobalVar.batalla_animacion_ataque = ataque_enviado;
				ataque_enviado = "";	
				comprovarResultado();
			}
			else{
				// On a mismatch ataque_enviado is kept and batalla_mi_turno stays as the reply set
				// it, so another attack can be chosen if the reply still gives this device the
				// turn.
				Toast.makeText(getBaseContext(),getResources().getString(R.string.batalla_err_enviar_atk), Toast.LENGTH_SHORT).show(); 
				atake_enviado = false;
			}
        	}
        	catch(Exception e){
        		System.out.println("POSTEXECUTE errr: " + e.toString());
        		Toast.makeText(getBaseContext(),getResources().getString(R.string.batalla_err_enviar_atk) + ". E:" + e.toString(),
					Toast.LENGTH_SHORT).show(); 
        	}
        }
        /**
         * Reads the whole body line by line and joins the lines without separators before the
         * markers are searched. On any error it returns what was read so far, often "".
         */
        private String DownloadText(String urls) {
       	 	String urlString="";
       	 	try{
		            URL url = new URL(urls);
		            BufferedReader in  = new  BufferedReader( new  InputStreamReader (url.openStream()));
		            String inputLine;
		
		            while ((inputLine = in.readLine()) != null){
		                Log.d("Errores", "SendBattleTaskurl string: "+inputLine);
		                urlString+=inputLine;
		            }
		            in.close();
		            System.out.println("SendBattleTaskYEAHHHHH DOWNLOAD TEXT: " + urlString);
		            Log.d("Errores", "SendBattleTaskCONTINUEM AL DOWN TEXT");
		  	
       	 	}
       	 	catch(Exception ex){
       	 		Log.d("Error!!", ex.toString());
       	 		System.out.println("SendBattleTask ERR CONEX");
       	 		Toast.makeText(getBaseContext(),"btlERROR DE CONEXION\r\n" + ex.toString(), Toast.LENGTH_LONG).show();
       	 	}
            return urlString;
        }
    }
    /**
     * Decides the end of the battle from current lives. An opponent at or below zero gives
     * "ganas", and this is checked first, so the player wins if both reach zero. Otherwise own
     * life at or below zero gives "pierdes"; otherwise the animation set by the caller is kept.
     * Exceptions such as a cleared opponent pet are swallowed.
     */
    private void comprovarResultado(){
    	try{
	    	if(GlobalVar.batalla_pet_contrincante.getPuntosVidaInt()<=0)
	    		GlobalVar.batalla_animacion = "ganas";
	    	else if(GlobalVar.pet.getPuntosVidaInt()<=0)
	    		GlobalVar.batalla_animacion = "pierdes";
    	}
		catch(Exception e){
			System.out.println("ERR COMPROVAR RESULTADO BATALLA;");
		}
    }
	
	
	/**
	 * Poll task: it sends one status request per rBatalla tick, and its onPostExecute is the only
	 * place that schedules the next tick while the player waits.
	 */
	class BattleStatusTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        	if(GlobalVar.debug)
    		Toast.makeText(getBaseContext(), "BUSCANT btle stats", Toast.LENGTH_SHORT).show();
        }
        @Override
        protected String doInBackground(String... urls) {
        	String text = "";
            try{
	            	for (String url : urls) {
	            		System.out.println("downchat doinbackxat " + url);
	            		text = DownloadText(url);
	            		System.out.println("downchat doinbackxat " + text);
	            	}
            }
            catch(Exception e){
            	System.out.println("ERROR DOINBACK xat " + e.toString());
            }
            return text;
        }

        /**
         * Applies the same parsing as AnswerBattleTask, then marks the battle ready once, updates
         * the turn and reacts to an incoming attack. Every exit, including the catch, re-posts
         * rBatalla, so a bad or empty reply only delays the next poll.
         */
        @Override
        protected void onPostExecute(String result) {

        	//1# analizar resposta
        	try{
			System.out.println("POSTEXECUTExat: " + result);
			String resultatDividir [] = result.split("::::TURNO::::");
			String turno = resultatDividir[1];
			System.out.println("POSTEXECUTE Turno: " + turno);
			
			String auxi[] = resultatDividir[0].split("::::DEBUG::::");
			String debug = auxi[1];
			
			auxi = debug.split("::::ATAQUERECIBIDO::::");
			String atkrec = auxi[0];
			System.out.println("atkrec : " + atkrec);
			
			auxi=auxi[1].split("::::ATAQUE::::");
			String ataque = auxi[0];
			String aux[] =  auxi[1].split("::::USUARIOS::::");
			
			String user1[] = aux[0].split("##");
			String user2[] = aux[1].split("##");

			System.out.println("POSTEXECUTE aux[0]: " + aux[0]);
			System.out.println("POSTEXECUTE aux[1]: " + aux[1]);
			if(GlobalVar.batalla_kien_invita.equals("yo")){
				System.out.println("GlobalVar.pet.setVida : " + user1[0]);
				GlobalVar.pet.setVidaInt(Integer.valueOf(user1[0]));   
				GlobalVar.batalla_pet_contrincante.setVidaInt(Integer.valueOf(user2[0]));  
				GlobalVar.batalla_pet_contrincante.setNombre(user2[1]);   
				GlobalVar.batalla_pet_contrincante.setMaxVida(user2[2]);   
				GlobalVar.batalla_pet_contrincante.personaje = user2[4]; 
				GlobalVar.batalla_pet_contrincante.setNivel(user2[6]);  
				System.out.println("POSTEXECUTE user1: " + user1[1]);
				System.out.println("POSTEXECUTE user2: " + GlobalVar.batalla_pet_contrincante.getNombre());
			}
			else{
				GlobalVar.pet.setVidaInt(Integer.valueOf(user2[0]));
				GlobalVar.batalla_pet_contrincante.setVidaInt(Integer.valueOf(user1[0]));   
				GlobalVar.batalla_pet_contrincante.setNombre(user1[1]);   
				GlobalVar.batalla_pet_contrincante.setMaxVida(user1[2]);    
				GlobalVar.batalla_pet_contrincante.personaje = user1[4]; 
				GlobalVar.batalla_pet_contrincante.setNivel(user1[6]);                               
				System.out.println("POSTEXECUTE user1: " + GlobalVar.batalla_pet_contrincante.getNombre());
				System.out.println("POSTEXECUTE user2: " + user2[1]);
			}
			// Runs once per battle: the first reply carrying a real opponent name sets
			// batalla_preparada and batalla_cargar_canvas, and opens the attack menu if this
			// device moves first.
			if(!(GlobalVar.batalla_pet_contrincante.getNombre().equals("unknown"))
					&& !(GlobalVar.batalla_preparada)){
				GlobalVar.batalla_preparada = true;
				GlobalVar.batalla_cargar_canvas = true;
				if(turno.equals(GlobalVar.android_id)){
					openOptionsMenu();
				}

			}
			
			if(turno.equals(GlobalVar.android_id))
				GlobalVar.batalla_mi_turno = true;
			else
				GlobalVar.batalla_mi_turno = false;
			
			// Any atkrec other than "unknown" is treated as an opponent attack. Its first ';'
			// field is the attack ID looked up for the message, and the whole string goes to the
			// "recibe_ataque" animation before the win or loss check.
			if(!(atkrec.equals("unknown"))){
				String[] aux_atk = atkrec.split(";");
				Ataque move = GlobalVar.miBBDDHelper.GetAtaqueByID(aux_atk[0]);
				if(GlobalVar.idioma.equals("español"))
				Toast.makeText(getBaseContext(), GlobalVar.batalla_pet_contrincante.getNombre() + " ha usado " + move.nombre, Toast.LENGTH_SHORT).show();
				else Toast.makeText(getBaseContext(), GlobalVar.batalla_pet_contrincante.getNombre() + " used " + move.nombreEN, Toast.LENGTH_SHORT).show();
				GlobalVar.batalla_animacion = "recibe_ataque";
				GlobalVar.batalla_animacion_ataque = atkrec;
				comprovarResultado();
			}
			System.out.println("POSTEXECUTE batalla_cargar_canvas: " + GlobalVar.batalla_cargar_canvas);
			System.out.println("POSTEXECUTE batalla_mi_turno: " + GlobalVar.batalla_mi_turno);
				
				handlerBatalla.postDelayed(rBatalla,msEspera);
        	}
        	catch(Exception e){
        		handlerBatalla.postDelayed(rBatalla,msEspera);
        		System.out.println("ERR POST DELAYEDxat" + e.toString());
        	}
        }
        /**
         * Reads the body the same way as AnswerBattleTask.DownloadText, joining lines. After an
         * error it returns "" or a partial body, which fails parsing and only delays the next
         * tick.
         */
        private String DownloadText(String urls) {
       	 	String urlString="";
       	 	try{
		            URL url = new URL(urls);
		            BufferedReader in  = new  BufferedReader( new  InputStreamReader (url.openStream()));
		            String inputLine;
		
		            while ((inputLine = in.readLine()) != null){
		                Log.d("Errores", "xaturl string: "+inputLine);
		                urlString+=inputLine;
		            }
		            in.close();
		            System.out.println("xatYEAHHHHH DOWNLOAD TEXT: " + urlString);
		            Log.d("Errores", "xatCONTINUEM AL DOWN TEXT");
		  	
       	 	}
       	 	catch(Exception ex){
       	 		
       	 		Toast.makeText(getBaseContext(),"xatERROR DE CONEXION\r\n" + ex.toString(), Toast.LENGTH_LONG).show();
       	 	}
            return urlString;
        }
	} 

}
