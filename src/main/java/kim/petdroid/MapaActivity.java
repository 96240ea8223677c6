/*
 * Shows other users' pets on an OpenStreetMap view, reports this device's position and pet to a
 * server, and polls the server for battle invitations. onCreate builds the map and GPS listener
 * and stores a starting position in GlobalVar, and onResume sends the first position report and
 * the first battle query. Each DownloadStatusTask reply redraws the user markers and posts
 * runnable r, which sends the next report, so reports repeat every 5 s. DownloadChatTask replies
 * either show accept/decline dialogs, answered through AnswerBattleTask, or open BatallaActivity,
 * and rChat repeats the query. Shared boolean flags and GlobalVar.outOfMap decide whether each
 * loop sends again.
 */
package kim.petdroid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import kim.petdroid.osm.OsmInfoBubble;

import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.MinimapOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Both polling loops run on the main thread through the two Handlers, and the three AsyncTask
 * subclasses read and write the activity's flags and currentLocation directly.
 */
public class MapaActivity extends Activity {
     ExtendedOverlayItem MyLocationPoint;
     /**
      * Last position known to the activity, replaced by onCreate, by each GPS fix and by the
      * random position in r. Both tasks treat a latitude and longitude of 0 in E6 units as "no fix
      * yet".
      */
     GeoPoint currentLocation;
     /**
      * The listener is registered in onCreate and unregistered in onDestroy, so both fields must
      * stay set for the activity's lifetime.
      */
     LocationManager locationManager;
     MyLocationListener locationListener;
     private MapController myMapController;
     private MapView myOpenMapView;
     

    
     ItemizedIconOverlay.OnItemGestureListener<OverlayItem> myOnItemGestureListener = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
              	
    // long tap handling 
       public boolean onItemLongPress(int index, OverlayItem item) { 		
    
         return false; //false = long click event can be transmitted further to other iems or OverlayControl
       } 
        
    // single tap handling
       public boolean onItemSingleTapUp(int index, OverlayItem item) { 	  		 
    	  
         // Only when GlobalVar.debug is set, a toast shows the tapped item's description, title
         // and raw E6 coordinates.
         if (  GlobalVar.debug)
            Toast.makeText(getBaseContext(), 
                     item.mDescription + "\n" + 
                     item.mTitle + "\n" +
                     item.mGeoPoint.getLatitudeE6() + " : " + item.mGeoPoint.getLongitudeE6(), 
                     Toast.LENGTH_LONG).show();

         return true; //true = click event will not be transmitted further to other items or OverlayControl
            
       } 
 
    }; 
    
    

/*-------------------------------------------------------------------------------------------------------------**
**PETICIONS AL SERVIDOR**     
**------------------------------------------------------------------------------------------------------------**/
    

    //TEMPS D'ESPERA ENTRE PETICIONS AL SERVIDOR DE POSICIONS DELS USUARIS CONECTATS
    boolean iniciado = false;
/**
 * Delay in milliseconds between handling one status reply and sending the next report: 5000 gives
 * one report roughly every 5 s plus the request time.
 */
int msEsperaSetUsersXY = 5000; 
    /**
     * Set true once a status reply has been handled and cleared by r before it sends, so r sends
     * nothing when it runs again before the reply arrives.
     */
    private boolean mapaActaualiztat = false;
    
    /**
     * Created during field initialisation on the main thread, so r runs on the main thread and may
     * touch the map and flags.
     */
    Handler handler = new Handler();
    /**
     * One step of the position-report loop; r does not post itself, and
     * DownloadStatusTask.onPostExecute posts it again after each reply.
     */
    final Runnable r = new Runnable()
    {
        public void run() 
        {
        	// Sends only after the previous reply was handled and while the activity counts as on
        	// the map; onDestroy and the battle start set outOfMap to stop the loop.
        	if (mapaActaualiztat && !GlobalVar.outOfMap)
        	{
        		try {
		        		// For this one fixed device id the GPS fix is replaced by a random
		        		// position on each run.
		        		if ("000000000000000".equals(GlobalVar.android_id))
		        		{
		        			//posició aleatòria per a l'emulador
		        			Random r = new Random(System.currentTimeMillis());
		        			// nextInt(7) yields 0 to 6, so each coordinate is one of 0.25, 1.25,
		        			// up to 6.25; nextInt(3) gives 3.25. Neither is ever 0, so the map's
		        			// "no fix" checks pass.
		        			float xf = r.nextInt(7) + 0.25f;
		        			float yf = r.nextInt(7) + 0.25f;
		        			currentLocation = new GeoPoint(xf, yf);
		        			GlobalVar.setMiPosicionActual(new GeoPoint(currentLocation));
		        		}
		        		
		        		
		        		
		        		// Cleared before the request starts; DownloadStatusTask.onPostExecute sets
		        		// it back and re-posts r, including after a failed reply.
		        		mapaActaualiztat = false;
		        		
		        		// Sends device id, latitude, longitude, level and pet name as query
		        		// parameters; only the name goes through codificaParam, the others are
		        		// placed in the URL as they are.
		        		DownloadStatusTask task = new DownloadStatusTask();
		
		                //ENVIAR ID ANDROID
		                String aid = GlobalVar.android_id;
		                //ENVIAR POSICIO X
		                String x = String.valueOf(GlobalVar.getMiPosicionActual().getLatitudeE6()/1E6);
		                //ENVIAR POSICION Y
		                String y = String.valueOf(GlobalVar.getMiPosicionActual().getLongitudeE6()/1E6);
		                System.out.println("new downtext: " + x  + "   " + y);
		                //NOM MASCOTA
		                String nom = GlobalVar.pet.getNombre();
		                //NIVEL MASCOTA
		                String nivel = GlobalVar.pet.getNivel();
		                
		                //EXECUTAR ASYNCTASK
		                task.execute("http://www.petserver.example/android/petdroid/set_user_xy.php?aid="+aid+"&x="+x+"&y="+y+"&niv="+nivel+"&nom="+codificaParam(nom));
        		}
        		catch (Exception e)
        		{System.out.println("ERROR HADLE" + e.toString());}
        	}
        	
        }
    };
    
    
    
 //TEMPS D'ESPERA ENTRE PETICIONS AL SERVIDOR QUE BUSCA BATALLES
int msEsperaChatXY = 5000;
    /**
     * Set while a battle dialog is open or a battle has been found; while true rChat sends no
     * query. DownloadChatTask.DownloadText sets it back to false on each reply.
     */
    private boolean batallaEncontrada = false;
    /**
     * Gate for rChat: cleared just before each battle query and set again by reply handlers,
     * dialog buttons and error paths.
     */
    private boolean buscaBatallas = false;
    Handler handlerChat = new Handler();
    /**
     * One step of the battle-query loop; it reposts itself only while no position has been drawn
     * yet, otherwise DownloadChatTask and AnswerBattleTask post it again.
     */
    final Runnable rChat = new Runnable()
    {
        public void run() 
        {
        	// Queries only when the gate is open, the activity counts as on the map, no battle is
        	// pending and the first user overlay has been drawn.
        	if (buscaBatallas && !GlobalVar.outOfMap && !batallaEncontrada && iniciado)
        	{
        		try {
		        		// Cleared before the query so a second run of rChat before the reply sends
		        		// nothing.
		        		buscaBatallas = false;
		            	
		        		DownloadChatTask ctask = new DownloadChatTask();
		
		                //ENVIAR ID ANDROID
		                String aid = GlobalVar.android_id;
		               
		                //EXECUTAR ASYNCTASK
		                ctask.execute("http://www.petserver.example/android/petdroid/get_chat_battles.php?aid="+aid);
        		}
        		catch (Exception e)
        		{System.out.println("ERROR HADLE" + e.toString());}
        	}
        	// Sin posición todavía, se vuelve a mirar más tarde.
        	else if (!iniciado && !GlobalVar.outOfMap)
        	{
        		// iniciado stays false until a status reply arrives while this device has a
        		// position, so until then rChat just retries every msEsperaChatXY ms.
        		buscaBatallas = true;
        		handlerChat.postDelayed(this, msEsperaChatXY);
        	}
        	
        }
    };

    //codificar un valor per posar-lo a la URL
    private static String codificaParam(String valor) {
        // String.valueOf turns a null name into the text "null" before encoding, so encode never
        // receives null. A name "Rex Max" becomes "Rex+Max".
        String text = String.valueOf(valor);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this fallback to the unencoded text is not
            // reached in practice.
            return text;
        }
    }

               
     @Override
     public void onDestroy() { 

          // Setting outOfMap first makes any run of r or rChat already queued see the closed gate;
          // the handler removals then drop all pending posts, and removeUpdates stops further GPS
          // callbacks into a destroyed activity.
          super.onDestroy(); 
             
        //globalvar activitat actual
        GlobalVar.outOfMap = true;

    	//ATURO LA CONNXIO AL SERVIDOR :)
    	handler.removeCallbacksAndMessages(null); 
    	handlerChat.removeCallbacksAndMessages(null); 
    	locationManager.removeUpdates(locationListener);


    }  
     
    @Override
    public void onResume() {
    	super.onResume();
    	// Marks the activity as on the map again, reopening both loop gates, then starts one
    	// status report and one battle query straight away; their replies keep both loops going.
    	GlobalVar.outOfMap = false;
    	    		
        	//ENVIAR ID ANDROID
    		DownloadStatusTask task = new DownloadStatusTask();
            // Uses the position stored in GlobalVar, which onCreate sets before onResume runs.
            String aid = GlobalVar.android_id;
            //ENVIAR POSICIO X
            String x = String.valueOf(GlobalVar.getMiPosicionActual().getLatitudeE6()/1E6);
            //ENVIAR POSICION Y
            String y = String.valueOf(GlobalVar.getMiPosicionActual().getLongitudeE6()/1E6);
            System.out.println("new downtext: " + x  + "   " + y);
            //NOM MASCOTA
            String nom = GlobalVar.pet.getNombre();
            //NIVEL MASCOTA
            String nivel = GlobalVar.pet.getNivel();
            
            //EXECUTAR ASYNCTASK
            task.execute("http://www.petserver.example/android/petdroid/set_user_xy.php?aid="+aid+"&x="+x+"&y="+y+"&niv="+nivel+"&nom="+codificaParam(nom));
            
            //EXECUTAR ASYNCTASK DE XAT
            DownloadChatTask ctask = new DownloadChatTask();
            // The first battle query runs even before iniciado is set; its reply posts rChat,
            // which waits for the first drawn overlay.
            ctask.execute("http://www.petserver.example/android/petdroid/get_chat_battles.php?aid="+aid);

    }
    
/*-------------------------------------------------------------------------------------------------------------**
**FI DE PETICIONS AL SERVIDOR**     
**------------------------------------------------------------------------------------------------------------**/    
    

/*-------------------------------------------------------------------------------------------------------------**
**INICIALITZAR I GESTIONAR MAPA**     
**------------------------------------------------------------------------------------------------------------**/   
     @Override
     public void onCreate(Bundle savedInstanceState) { 	 
    	super.onCreate(savedInstanceState);

    	// The window feature must be requested before setContentView, and the keep-screen-on flag
    	// holds the screen on while the map is shown.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
    	setContentView(R.layout.mapa_main); 


        
        // The debug default (5, 5) passes the nonzero-position checks, while (0, 0) is read as "no
        // fix" until GPS reports one.
        if (GlobalVar.debug)
        	currentLocation = new GeoPoint(5.0, 5.0);
        else
        	currentLocation = new GeoPoint(0.0, 0.0);
        
        
        //estoy en el mapa
        GlobalVar.outOfMap = false;
        
        //obtenir android id
        TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE); 
        // The device id becomes the user id in every server request of this activity.
        String android_id = tm.getDeviceId();
        GlobalVar.android_id = android_id;
        if (GlobalVar.debug) 
        	Toast.makeText(getBaseContext(), android_id, Toast.LENGTH_LONG).show();
        
        //Gestió del mapa

        myOpenMapView = (MapView) findViewById(R.id.openmapview);
        // Zoom level 2 shows most of the world until the map is centred on a fix.
        myOpenMapView.setBuiltInZoomControls(true);      
        myMapController = myOpenMapView.getController();
        myMapController.setZoom(2);

        //Permetre la detecció de GPS en mapa           
        locationListener = new MyLocationListener();
   		// Minimum time 0 and distance 0 request every GPS fix; each one reaches
   		// MyLocationListener.onLocationChanged on the main thread.
   		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        
        //demanar actualitzacions de posició GPS
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener); 
        // Null when GPS has no cached fix, in which case the default position from above is stored
        // instead.
        Location location =  locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        
        if (location != null) {           
              currentLocation = new GeoPoint(location.getLatitude(), location.getLongitude());
              GlobalVar.setMiPosicionActual(currentLocation);
        }
        else
        	GlobalVar.setMiPosicionActual(new GeoPoint(currentLocation));
        
        // The same fixed device id as in r gets the starting position (5.5, 5.5), replacing any
        // GPS value.
        if ("000000000000000".equals(GlobalVar.android_id))
        {
        	currentLocation = new GeoPoint(5.5, 5.5);
			GlobalVar.setMiPosicionActual(new GeoPoint(currentLocation));
        }
	
        System.out.println("CURRENT LATIT" + currentLocation.getLatitudeE6());
        System.out.println("CURRENT LATIT GB1" + GlobalVar.getMiPosicionActual().getLatitudeE6());
        System.out.println("CURRENT LATIT GB2" + GlobalVar.getMiPosicionActualLat());
        
        // With GPS off, the user is offered the location settings; otherwise the map is centred on
        // the current position and a "searching position" toast is shown.
        if ( !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
             buildAlertMessageNoGps();
        }
        else {
                Toast.makeText(getBaseContext(), 
                        getBaseContext().getResources().getString(R.string.mapa_buscandopos), Toast.LENGTH_LONG).show();

             //Centrar el mapa a la posició actual
        	displayMyCurrentLocationOverlay(1);
           
        }
        
		DownloadStatusTask task = new DownloadStatusTask();
        String aid = GlobalVar.android_id;
        //POSICIO X
        String x = String.valueOf(GlobalVar.getMiPosicionActual().getLatitudeE6()/1E6);
        //POSICION Y
        String y = String.valueOf(GlobalVar.getMiPosicionActual().getLongitudeE6()/1E6);
        System.out.println("new downtext: " + x  + "   " + y);
        //NOM MASCOTA
        String nom = GlobalVar.pet.getNombre();
        //NIVEL MASCOTA
        String nivel = GlobalVar.pet.getNivel();
        
     }  
     
     //Centrar el mapa a la posició actual
     private void displayMyCurrentLocationOverlay(int reset) {
    	 // Every call from this activity passes reset 1, so the map is always centred when
    	 // currentLocation is not null; MyLocationPoint and reset only decide whether the log
    	 // message is printed.
    	 if (currentLocation != null){
              if (MyLocationPoint != null && reset != 1) {
                   System.out.println("location ELSE");
              }
             myOpenMapView.getController().setCenter(currentLocation);
         }
     } 

     @TargetApi(Build.VERSION_CODES.HONEYCOMB)
     private void buildAlertMessageNoGps() {
          // Yes opens the system location-source settings screen, No dismisses the dialog; the
          // activity continues either way and waits for fixes.
          final AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage("Yout GPS seems to be disabled, do you want to enable it?")
               .setCancelable(true)
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
               public void onClick(final DialogInterface dialog, final int id) {
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
               }
          })
          .setNegativeButton("No", new DialogInterface.OnClickListener() {
               public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
               }
          });
          final AlertDialog alert = builder.create();
          alert.show();
     }
     
     public class MyLocationListener implements LocationListener {
         public void onLocationChanged(Location location){
           // Each fix replaces both the local and the global position and recentres the map; the
           // next run of r sends this position to the server.
           currentLocation = new GeoPoint(location);
           GlobalVar.setMiPosicionActual(currentLocation);
           System.out.println("currentLocation: " + currentLocation);
           displayMyCurrentLocationOverlay(1);
         }
         public void onProviderDisabled(String provider){
         }
         public void onProviderEnabled(String provider){
         }
         public void onStatusChanged(String provider, int status, Bundle extras){}
     }


/*-------------------------------------------------------------------------------------------------------------**
**FI PSS FUNCIONS INICIALITZAR I GESTIONAR MAPA**     
**------------------------------------------------------------------------------------------------------------**/   
     
     
/*
 * 
 *  AsyncTask
 * 
 * Envia la posició al servidor i dibuixa els usuaris rebuts al mapa
 * 
 */
 class DownloadStatusTask extends AsyncTask<String, Void, String> {

     /**
      * Position report and marker refresh: doInBackground fetches the server's list of users and
      * onPostExecute redraws them, then re-arms r.
      */
     protected void onPreExecute() {
         if ( GlobalVar.debug ) 
        	 Toast.makeText(getBaseContext(), "BUSCANT USERS", Toast.LENGTH_SHORT).show();
     }

     /**
      * With several URLs only the last reply is kept; every caller passes exactly one.
      */
     protected String doInBackground(String... urls) {
    	 Log.d("DEBUG","drawable");
         String text ="";
         try{
         for (String url : urls) {
              text = DownloadText(url);
         }
         	return text;}
         catch (Exception e)
         {System.out.println("ERROR DOINBACK " + e.toString());}
         return text;
     }

     /**
      * The reply is records split by "####", each with fields split by "::": pet name, user id,
      * level, latitude, longitude. "Rex::u1::3::41.38::2.17####" gives one record; Java's split
      * drops the trailing empty piece.
      */
     protected void onPostExecute(String result) { 
    	try{ 

        	 System.out.println("POSTEXECUTE: " + result);
        	 // Every overlay, the minimap included, is removed and rebuilt on each reply, so
        	 // markers and minimaps do not pile up across refreshes.
        	 myOpenMapView.getOverlays().clear();
        	 myOpenMapView.invalidate();
        	 System.out.println("getOverlays().clear()");
             if (GlobalVar.debug) 
            	 Toast.makeText(getBaseContext(), "USERS OK", Toast.LENGTH_SHORT).show();
             
             ArrayList<ExtendedOverlayItem> osmPois = new ArrayList<ExtendedOverlayItem>();
             // The bubble overlay keeps osmPois as its item list, so items added below appear in
             // it; OsmInfoBubble draws the popup on tap.
             ItemizedOverlayWithBubble<ExtendedOverlayItem> osmPoisOverlay = new ItemizedOverlayWithBubble<ExtendedOverlayItem>(getBaseContext(), osmPois, myOpenMapView, new OsmInfoBubble(myOpenMapView, getBaseContext()));
    	

        	
             String[] res = result.split("####");
             for (int i=0; i<res.length; i++) {
            	 System.out.println("res: " + i + " " + res[i]);
            	 String[] auxInfo = res[i].split("::");
            	 // Records with fewer than five fields, such as an empty reply, are skipped.
            	 if (auxInfo.length < 5)
            		 continue;
            	 for (int ii=0; ii<auxInfo.length; ii++) {
            		 System.out.println("auxInfo: " + ii + " " + auxInfo[ii]);
            	 }
                
            	 System.out.println("creant overlay");
                // Title is the user id and description the level; Float.valueOf throws on a
                // malformed coordinate, which ends this redraw in the catch below while still
                // re-arming r.
                ExtendedOverlayItem point = new ExtendedOverlayItem(
                		auxInfo[1], //aid-user
                		auxInfo[2], //nivell
                		new GeoPoint(Float.valueOf(auxInfo[3]),				//x
                			Float.valueOf(auxInfo[4])),						//y
                		getBaseContext());
                System.out.println("overlay DONE");
                 //create a point of a bubble when clicked
                point.setRelatedObject(point);
                    
                //align bottom center
                point.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);  
                //insert personnalized image
                point.setMarker(getResources().getDrawable(R.drawable.ic_launcher)); 

                //Set description (text en la buble)
                point.setDescription("");
                //Set SubDescription
                point.setSubDescription(auxInfo[0]);	//nom-mascota

                Drawable icon = getResources().getDrawable(R.drawable.ic_launcher);
            	point.setImage(icon);
            	
            	// Users with either coordinate exactly 0 are left off the map, as that value means
            	// they have no fix yet.
            	if (point.mGeoPoint.getLatitudeE6() != 0 && point.mGeoPoint.getLongitudeE6() != 0)
            		osmPoisOverlay.addItem(point);
                    
             } 
             
             // The user markers are only shown, and iniciado only set, once this device has a
             // position with both coordinates nonzero; setting iniciado lets rChat start querying.
             if (currentLocation.getLatitudeE6() != 0 && currentLocation.getLongitudeE6() != 0)
             {
             
            myOpenMapView.getOverlays().add(osmPoisOverlay);
            iniciado = true;
             }
             else
            	  Toast.makeText(getBaseContext(), 
            			  getBaseContext().getResources().getString(R.string.mapa_esperapos), 
                          Toast.LENGTH_SHORT).show();

             
             // Side length is a third of the screen width, so a 720 px wide screen gives a 240 px
             // minimap two zoom levels out from the main map.
             MinimapOverlay miniMapOverlay = new MinimapOverlay(MapaActivity.this.getBaseContext(), myOpenMapView.getTileRequestCompleteHandler());
             miniMapOverlay.setZoomDifference(2);
             miniMapOverlay.setHeight(GlobalVar.screenWidth/3);
             miniMapOverlay.setWidth(GlobalVar.screenWidth/3);
             myOpenMapView.getOverlays().add(miniMapOverlay);


                // Re-arming here and in the catch keeps the report loop running after both good
                // and failed replies.
                mapaActaualiztat = true;
                handler.postDelayed(r, msEsperaSetUsersXY);  

    	}
    	catch (Exception e)
    	{System.out.println("ERR POST DELAYED" + e.toString());
	        mapaActaualiztat = true;
	        handler.postDelayed(r, msEsperaSetUsersXY);  
    	}

     }
     
     
     /**
      * Reads the whole reply and joins lines without separators; on any exception it shows a
      * connection error via MainActivity.avisar and returns the text read so far, often empty.
      */
     private String DownloadText(String urls) {
         String inputLine = "";
         

         
         try {
             URL urllista = new URL(urls);
             BufferedReader in2 = new BufferedReader(
                     new InputStreamReader(urllista.openStream()));

             String str;
             while ((str = in2.readLine()) != null) 
             {
            	 Log.d("Errores","url string: " + str);
                 inputLine +=str;
             }
             
             in2.close();
             System.out.println("YEAHHHHH DOWNLOAD TEXT: " + inputLine);
             Log.d("Errores","CONTINUEM AL DOWN TEXT");


             return inputLine;
         } catch (Exception e) {
             Log.d("Error!!", e.toString());
             MainActivity.avisar(MapaActivity.this, "ERROR DE CONEXION\r\n" + e.toString());
         }
         
         return inputLine;

     }

 }
 

 
/*-------------------------------------------------------------------------------------------------------------**
**ASYNCTASK PER AL XAT-BATALLA **     
**------------------------------------------------------------------------------------------------------------**/   
   
 class DownloadChatTask extends AsyncTask<String, Void, String> {

     /**
      * Battle query: doInBackground fetches pending invitations and accepted battles, and
      * onPostExecute shows a dialog or opens BatallaActivity.
      */
     protected void onPreExecute() {
         if ( GlobalVar.debug ) 
        	 Toast.makeText(getBaseContext(), "BUSCANT xats", Toast.LENGTH_SHORT).show();
     }

     protected String doInBackground(String... urls) {
    	 String text ="";
         try{
         for (String url : urls) {
        	 System.out.println("downchat doinbackxat " + url);
              text = DownloadText(url);
              System.out.println("downchat doinbackxat " + text);
         }
         return text;  
         } 
         catch (Exception e)
         {System.out.println("ERROR DOINBACK xat " + e.toString());}
         return text;
     }

     /**
      * The reply has two parts split by "::OHYEAHSEPARA::": invitations received, then opponents
      * who accepted. A reply without the separator, an empty one included, fails at
      * resultatDividir[1] and ends in the catch, which re-arms rChat.
      */
     protected void onPostExecute(String result) { 
    	 try{
        	 System.out.println("POSTEXECUTExat: " + result);
        	 
        	 String[] resultatDividir = result.split("::OHYEAHSEPARA::");
        	 
        	 
        	 
        	 // Each piece of the first part is the id of a user inviting this device to battle.
        	 String[] aux = resultatDividir[0].split("####");
        	 
        	 
        	 //totes aquelles peticions de batalla que recibi
             for (int i=0; i<aux.length; i++) {
            	 String aidamfitrion = aux[i];
            	 // Stops at the first empty id and whenever this device has no position yet.
            	 if (aux[i].equals("") || (currentLocation.getLatitudeE6() == 0 && currentLocation.getLongitudeE6() == 0))
            		break;
            	 
            	 final String idAmfitrion = aux[i];
            	 // One dialog is shown per invitation id, and this flag holds rChat back while any
            	 // of them is open.
            	 batallaEncontrada = true;
	            			 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MapaActivity.this);
	 
	 						// establecer titulo
	 						alertDialogBuilder.setTitle(getBaseContext().getResources().getString(R.string.mapa_batalla));
	 
	 						// establecer mensaje
	 						alertDialogBuilder
	 							.setMessage(
	 									getBaseContext().getResources().getString(R.string.mapa_alguienkiere)
	 									)
	 							.setCancelable(true)
	 							.setPositiveButton(getBaseContext().getResources().getString(R.string.global_aceptar),new DialogInterface.OnClickListener() {
	 							public void onClick(DialogInterface dialog,int id) {
	 									
	 									// Accepting stores the host id in GlobalVar so
	 									// AnswerBattleTask can pass it to BatallaActivity, then
	 									// sends contesta=si.
	 									buscaBatallas = true;
	 									
	 								 	//ACEPTAR-BATALLA
	 									 AnswerBattleTask task = new AnswerBattleTask();
	 						            String aid = GlobalVar.android_id;
	 						            GlobalVar.android_aid_contrincante = idAmfitrion;
	 						            //EXECUTAR ASYNCTASK
	 						            task.execute("http://www.petserver.example/android/petdroid/accep_cancel_battle.php?contesta=si&aidamfitrion="+idAmfitrion+"&aid="+aid);
	 								
	 									
	 						            dialog.dismiss();
	 							}
	 						  })
	 							.setNegativeButton(getBaseContext().getResources().getString(R.string.global_cancelar),new DialogInterface.OnClickListener() {
	 							public void onClick(DialogInterface dialog,int id) {
	 									
	 									// Declining reopens the query gate and sends contesta=no;
	 									// AnswerBattleTask.onPostExecute re-posts rChat.
	 									buscaBatallas = true;
	 									
	 							//ENVI CONTESTACIO  NO A LA BATALLA
 									
	 								
	 									AnswerBattleTask task = new AnswerBattleTask();
	 						            String aid = GlobalVar.android_id;
	 						            //EXECUTAR ASYNCTASK
	 						            task.execute("http://www.petserver.example/android/petdroid/accep_cancel_battle.php?contesta=no&aidamfitrion="+idAmfitrion+"&aid="+aid);
	 								
	 									
	 						            dialog.dismiss();
	 							}
	 						});
	 
	 						// Cancelling the dialog with back or an outside tap sends no answer,
	 						// only reopening both gates for the next run of rChat.
	 						alertDialogBuilder.setOnCancelListener( new DialogInterface.OnCancelListener() {
								
								@Override
								public void onCancel(DialogInterface dialog) {
									
									batallaEncontrada = false;
									
									buscaBatallas = true;
									
								}
							});
	 						
	 
	 						// crear alert dialog
	 						AlertDialog alertDialog = alertDialogBuilder.create();
	 
	 						// mostrar alert
	 						alertDialog.show();	  
             }
               
             aux = resultatDividir[1].split("####");
             
             for (int i=0; i<aux.length; i++) {
            	 
            	 // Each piece of the second part is an opponent who accepted this device's
            	 // invitation; the first one opens BatallaActivity with this device as the
            	 // inviter.
            	 String aidcontrinkante = aux[i];
            	 if (aux[i].equals("") || (currentLocation.getLatitudeE6() == 0 && currentLocation.getLongitudeE6() == 0))
            		break;
            	 
            	 batallaEncontrada = true;
					 
					 buscaBatallas = true;
					//CRIDAR ESPERADOR-BATALLA
						
					Intent myIntent = new Intent( getBaseContext(), BatallaActivity.class );
				    
					// Marking the activity as off the map and clearing both handlers stops the
					// loops before finish closes the map.
					GlobalVar.outOfMap = true;
				    
				    Bundle bundle = new Bundle();
					bundle.putString("AID_CONTRINCANTE", aidcontrinkante);
					bundle.putString("KIEN_INVITA", "yo");
					
					myIntent.putExtras(bundle);
					
					startActivityForResult( myIntent, 0);
					
					GlobalVar.outOfMap = true;
    				handler.removeCallbacksAndMessages(null); 
    				handlerChat.removeCallbacksAndMessages(null); 
    				finish();
					
	        	
             } 
             
             // With a position, the query is re-posted only when no battle was found; without a
             // position it is always re-posted, so the loop keeps waiting for a fix.
             if (aux.length != 0 && (currentLocation.getLatitudeE6() != 0 || currentLocation.getLongitudeE6() != 0))
             {
					 if (!batallaEncontrada)
					 {
						 buscaBatallas = true;
		              		
			              handlerChat.postDelayed(rChat, msEsperaChatXY);
					 }
             }
             else
             {
	                 handlerChat.postDelayed(rChat, msEsperaChatXY);
             }

    	}
    	catch (Exception e)
    	{
    		// A parse or dialog error reopens both gates and re-arms rChat, so the battle loop
    		// survives malformed replies.
    		batallaEncontrada = false;
    		
    		System.out.println("ERR POST DELAYEDxat" + e.toString());
	        
	        buscaBatallas = true;
	        
	        handlerChat.postDelayed(rChat, msEsperaChatXY);  
    	}
         
     }
     
     /**
      * Besides reading the reply, this resets batallaEncontrada before onPostExecute runs; on
      * failure it also reopens the query gate and shows a connection error.
      */
     private String DownloadText(String urls) {
         String inputLine = "";
         
         try {
             URL urllista = new URL(urls);
             BufferedReader in2 = new BufferedReader(
                     new InputStreamReader(urllista.openStream()));

             String str;
             while ((str = in2.readLine()) != null) 
             {
            	 Log.d("Errores","xaturl string: " + str);
                 inputLine +=str;
             }
             
             in2.close();
             System.out.println("xatYEAHHHHH DOWNLOAD TEXT: " + inputLine);
             Log.d("Errores","xatCONTINUEM AL DOWN TEXT");

             batallaEncontrada = false;

             return inputLine;
             
         } catch (Exception e) {
        	 
        	 	batallaEncontrada = false;
        	 	
        	 	buscaBatallas = true;
        	 	
                Log.d("Error!!", e.toString());
                MainActivity.avisar(MapaActivity.this, "xatERROR DE CONEXION\r\n" + e.toString());
            }

            return inputLine;

     }

 }
 
 
/*---------------------------------------------------------------------------------------------------------**
**ASYNCTASK PER ACEPTAR O CANCELAR A LA BATALLA **     
**------------------------------------------------------------------------------------------------------------**/   
 
 class AnswerBattleTask extends AsyncTask<String, Void, String> {

     /**
      * Sends the user's accept or decline answer; on an accepting "OK" reply it opens
      * BatallaActivity with the opponent as the inviter and finishes the map.
      */
     protected void onPreExecute() {
         if ( GlobalVar.debug ) 
        	 Toast.makeText(getBaseContext(), "enviando contestacion", Toast.LENGTH_SHORT).show();
     }

     protected String doInBackground(String... urls) {
    	 String text ="";
         try{
         for (String url : urls) {
        	 System.out.println("SendBattleTask doinback " + url);
              text = DownloadText(url);
              // Any reply containing the text OK counts as confirmed, such as "OK" or "OK:1"; any
              // other reply clears the stored opponent and reopens both battle gates.
              if (text.contains("OK")) {
      				
      			 Intent myIntent = new Intent( getBaseContext(), BatallaActivity.class );
      			    
      				GlobalVar.outOfMap = true;
      				    
      			    Bundle bundle = new Bundle();
      				bundle.putString("AID_CONTRINCANTE", GlobalVar.android_aid_contrincante);
      				bundle.putString("KIEN_INVITA", "otro");
      				
      				myIntent.putExtras(bundle);
      				
      				startActivityForResult( myIntent, 0);
      				
      				// The opponent id is cleared once copied into the bundle, so a later answer
      				// cannot reuse it.
      				GlobalVar.android_aid_contrincante="";
      				    			
      				finish();
      			}	
              else
            	  {
       	 			GlobalVar.android_aid_contrincante="";
       	 			
       	 			batallaEncontrada = false;
       	 			
       	 			buscaBatallas = true;
       	 			
       	 			System.out.println("SendBattleTask doinback " + text);
            	  }
              }

         return text;  
         } 
         catch (Exception e)
         {
        	 batallaEncontrada = false;
        	 
        	 buscaBatallas = true;
        	 
        	 System.out.println("ERROR DOINBACK SendBattleTask " + e.toString());
         }
         return text;
     }

     /**
      * Always re-posts rChat, whichever path doInBackground took.
      */
     protected void onPostExecute(String result) { 
        	 System.out.println("POSTEXECUTESendBattleTask: " + result);
        	 
        	 handlerChat.postDelayed(rChat, msEsperaChatXY); 
         
     }
     
     /**
      * Same line-joining download as the other tasks, without touching the battle flags; failures
      * show a connection error and return the text read so far.
      */
     private String DownloadText(String urls) {
         String inputLine = "";
         
         try {
             URL urllista = new URL(urls);
             BufferedReader in2 = new BufferedReader(
                     new InputStreamReader(urllista.openStream()));

             String str;
             while ((str = in2.readLine()) != null) 
             {
            	 Log.d("Errores","SendBattleTaskurl string: " + str);
                 inputLine +=str;
             }
             
             in2.close();
             System.out.println("SendBattleTaskYEAHHHHH DOWNLOAD TEXT: " + inputLine); 
             Log.d("Errores","SendBattleTaskCONTINUEM AL DOWN TEXT");
             

             
             return inputLine;
             
         } catch (Exception e) {        	
                Log.d("Error!!", e.toString());
                System.out.println("SendBattleTask ERR CONEX");
                MainActivity.avisar(MapaActivity.this, "btlERROR DE CONEXION\r\n" + e.toString());
            }

            return inputLine;

     }

 }



 
 
}
