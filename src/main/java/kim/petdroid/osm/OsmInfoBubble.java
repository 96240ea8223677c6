/*
 * Shows the pop-up for a map marker and lets the player send a battle invite to the marker's
 * owner. onOpen stores the marker title in poiID as the owner id, and the battle button reads it,
 * so a press relies on onOpen having run first. SendBattleTask sends the invite as an HTTP GET off
 * the UI thread, and the response text decides which toast appears. The chat button only shows a
 * notice.
 */
package kim.petdroid.osm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;

import org.osmdroid.bonuspack.overlays.DefaultInfoWindow;
import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class OsmInfoBubble extends DefaultInfoWindow {
      
      Context ctx;
      /**
       * Owner id of the open marker, taken from its title; it is null until onOpen runs.
       */
      String poiID;
      String nomGaleria;
      GeoPoint bubblePoint;
      
      public OsmInfoBubble(MapView mapView, final Context this_ctx) {
                super(R.layout.bonuspack_bubble, mapView);
                this.ctx = this_ctx;
                
                // LUXAR
                Button btn = (Button)(mView.findViewById(R.id.bubble_batalla));
                btn.setOnClickListener(new View.OnClickListener() {
                	@Override 
                        public void onClick(View v) {
                		System.out.println("batalla! " + poiID);
                		// Stops a player from challenging themselves; the marker's title holds the
                		// owner's android_id.
                		if (poiID.equals(GlobalVar.android_id)) {
                			Toast.makeText(this_ctx, ctx.getResources().getString(R.string.mapa_noluxartimismo), Toast.LENGTH_SHORT).show();
                		} else {
                		// A new task is made for each press, because an AsyncTask instance can be
                		// executed only once.
                		SendBattleTask ctask = new SendBattleTask();
                		String aid = GlobalVar.android_id;
                		ctask.execute("http://www.petserver.example/android/petdroid/send_battles.php?aid=" + 
                        		aid + "&aidinvitado=" + poiID);
                		}
                	}
                });
                // BHAT
                Button btnc = (Button)(mView.findViewById(R.id.bubble_chat));
                btnc.setOnClickListener(new View.OnClickListener() {
                	@Override 
                	public void onClick(View v) {
                		Toast.makeText(ctx, "Not available yet", Toast.LENGTH_SHORT).show();
                		System.out.println("bhat! " + poiID);
                	}
                });
         }
      
      @Override 
      public void onOpen(ExtendedOverlayItem item) {
     	 super.onOpen(item);
     	 System.out.println("uid" + item.getUid());
     	 System.out.println("txt" + item.getTitle());
     	 System.out.println("subd" + item.getSubDescription());
     	 // The marker's related object must itself be an ExtendedOverlayItem; otherwise the cast
     	 // throws, and a null related object makes getPoint throw.
     	 ExtendedOverlayItem point = (ExtendedOverlayItem)item.getRelatedObject();
     	 bubblePoint = point.getPoint();
     	 // The title holds the id of the marker owner. This id is used for the battle invite and
     	 // for the check against one's own id.
     	 poiID = item.getTitle();
      }
      
      
      
      /**
       * Runs the invite request: a toast before it starts, the download on a background thread,
       * and a result toast back on the UI thread.
       */
      class SendBattleTask extends AsyncTask<String, Void, String> {
          @Override
          protected void onPreExecute() {
          	Toast.makeText(ctx, ctx.getResources().getString(R.string.mapa_enviainvita), Toast.LENGTH_SHORT).show();
          }
           protected String doInBackground(String... urls) {
           	String texto = "";
           	try {
               int count = urls.length;
               // Each URL is fetched in turn and texto is overwritten, so only the last response
               // is returned.
               for (int i = 0; i < count; i++) {
               	System.out.println("SendBattleTask doinback " + urls[i]);
               	texto = DownloadText(urls[i]);
               	System.out.println("SendBattleTask doinback " + texto);
               }
           	} catch(Exception e) {
           		System.out.println("ERROR DOINBACK SendBattleTask " + e.toString());
           	}
           	
           	return texto;
           }
           protected void onPostExecute(String result) {
           	System.out.println("POSTEXECUTESendBattleTask: " + result);
           	// Any response containing the substring OK counts as success; an empty string from a
           	// failed request shows the error toast.
           	if (result.contains("OK"))  {
           		Toast.makeText(ctx, ctx.getResources().getString(R.string.mapa_invitaok), Toast.LENGTH_SHORT).show();
           	}
           	else {
           		Toast.makeText(ctx, ctx.getResources().getString(R.string.mapa_invitaerr), Toast.LENGTH_SHORT).show();
           	}
           }
       
           private String DownloadText(String urls) {
      		   String inputLine = "";
      		   String str = "";
      	       try {
      	    		URL urllista = new URL(urls);
      	    		BufferedReader in;
      	    		in = new BufferedReader(new InputStreamReader(
      	    			urllista.openStream()));

      	    		   // Lines are joined with no separator, so a two-line reply A and B comes
      	    		   // back as AB.
      	    		   while ((str = in.readLine()) != null) {
      	    		    Log.d("Errores", "SendBattleTaskurl string: " + str);
      	    		    // str is one line of text; readLine() strips the newline character(s)
      	    		    	inputLine = inputLine + str; 
      	    		   }
      	    		   in.close();
      	    		   System.out.println("SendBattleTaskYEAHHHHH DOWNLOAD TEXT: " + inputLine);
      	    		   Log.d("Errores", "SendBattleTaskCONTINUEM AL DOWN TEXT" );

      	            } catch(Exception e){
      	            	Log.d("Error!!",e.toString());
      	            	System.out.println("SendBattleTask ERR CONEX");
      	            	Toast.makeText(ctx, "SendBattleTaskERROR DE CONEXION\r\n" + e.toString(), Toast.LENGTH_LONG).show();
      	        	   }

              return inputLine;

           }
		}
      

}
