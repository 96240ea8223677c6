/*
 * Runs Google Play in-app billing through IabHelper for one ad-removal item and six coin packs.
 * The constructor starts helper setup, and on success queryItems fetches owned purchases and
 * prices. It caches the Inventory, turns ads on unless the ad-removal item is owned (always on in
 * debug), stores display prices and consumes any coin pack still owned. comprar launches a
 * purchase whose callback either removes ads or consumes the coin pack, and a successful
 * consumption adds to GlobalVar.monedas and saves the game. consumirItem reads the inventory
 * cached by queryItems, so a successful query must finish first, and dispose releases the helper.
 */
package kim.petdroid.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

import kim.billing.utils.IabHelper;
import kim.billing.utils.IabResult;
import kim.billing.utils.Inventory;
import kim.billing.utils.Purchase;
import kim.petdroid.GlobalVar;
import kim.petdroid.R;

public class InAppBillKim {

    // SKU for our products, they have to be in each one of the stores
    public static int ITEM_PUBLI = 11111;
    /**
     * These request codes reach launchPurchaseFlow through comprar's item_code and tag the
     * purchase activity's result.
     */
    public static int	ITEM_10000_MONEDAS=22222;
    public static int	ITEM_50000_MONEDAS=33333;
    public static int	ITEM_350000_MONEDAS=44444;
    public static int	ITEM_1000000_MONEDAS=55555;
    public static int	ITEM_5000000_MONEDAS=66666;
    public static int	ITEM_10000000_MONEDAS=77777;

    /**
     * These product IDs must match the store listing. SKU_PUBLI is never consumed, so it stays
     * owned; the coin packs are consumed in code so they can be bought again.
     */
    public static String SKU_PUBLI = "nopubli";
    public static String SKU_10000_MONEDAS="10000monedas";
    public static String SKU_50000_MONEDAS="50000monedas";
    public static String SKU_350000_MONEDAS="350000monedas";
    public static String SKU_1000000_MONEDAS="1000000monedas";
    public static String SKU_5000000_MONEDAS="5000000monedas";
    public static String SKU_10000000_MONEDAS="10000000monedas";
    

 /**
  * Becomes true only when an inventory query succeeds and is never reset here.
  */
 public boolean ready=false;

    // The helper object
    public IabHelper mHelper;

    String TAG = "inapp";
    /**
     * These hold localized price strings filled by a successful queryItems; they stay empty until
     * then.
     */
    public String monedas10000="",
    monedas50000="",
    monedas350000="",
    monedas1000000="",
    monedas5000000="",
    monedas10000000="";
    public String sinpubli="";

    /**
     * Cached by the last successful queryItems; consumirItem looks purchases up here.
     */
    private Inventory inventori=null;

    private Activity act;

    /**
     * Setup is asynchronous, so the constructor returns before billing is usable.
     */
    public InAppBillKim(Activity ctx) {
	Log.i(TAG, "inapp iniciado");
	act = ctx;


	// compute your public key and store it in base64EncodedPublicKey
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	// Create the helper, passing it our context and the public key to
	// verify signatures with
	mHelper = new IabHelper(ctx, base64EncodedPublicKey);
	Log.i(TAG, "inapp mhelper creado");

	// Start setup. This is asynchronous and the specified listener
	// will be called once setup completes.
	mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	    public void onIabSetupFinished(IabResult result) {
		// On a failed setup nothing more happens: no query runs, ready stays false and the price
		// strings stay empty.
		if (!result.isSuccess()) {
		    // Oh noes, there was a problem.
		    Log.i(TAG, "Problem setting up In-app Billing: " + result);
		}
		else{
		    // IAB is fully set up. Now, let's get an inventory of stuff we own.
		    Log.i(TAG, "inapp setted up: " + result);
		    
		// The inventory is queried only after setup succeeds, since the helper must be set up
		// before it can query.
		queryItems();
		Log.i(TAG, "inapp setup finished: " + result.getMessage());
		}
	    }
	});

    }


    /**
     * Logs the activity result's arguments and does nothing else.
     */
    public void ativityResult(int requestCode, int resultCode, Intent data){
    	Log.i(TAG, "onActivityResult iab("+requestCode+","+resultCode+","+data);
    }

    /**
     * The sku chooses the product and item_code becomes the request code of the purchase activity.
     */
    public void comprar(String sku,  int item_code){
    	Log.d(TAG, "purchasing: "+sku);

    	// Callback for when a purchase is finished
    	 IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
    	     public void onIabPurchaseFinished(IabResult result, Purchase purchase)
    	     {
    	         Log.d(TAG, "purchaseFinished "+result.getMessage());

    	         // The failure branch returns before purchase is touched, because the result has
    	         // failed and the sku checks below are skipped.
    	         if (result.isFailure()) {
    	             Log.d(TAG, "Error purchasing: " + result);
    	             Toast.makeText(act, "ERROR: "+result.getMessage(), Toast.LENGTH_SHORT).show();
    	             return;
        	     }
    	         else if (purchase.getSku().equals(SKU_PUBLI)) {
    	         // give user access to premium content and update the UI
    	        	 Toast.makeText(act,"No Ads "+act.getResources().getString(R.string.inappbill_comprado), Toast.LENGTH_SHORT).show();
    	        	 
    	        	  Log.d(TAG, "a consumir: "+SKU_PUBLI);
    	        	 // The ad-removal item is not consumed, so later queries keep seeing it as
    	        	 // owned and leave ads off.
    	        	 quitarPubli();
    	         }
    	         else if (purchase.getSku().equals(SKU_10000_MONEDAS)) {
        	        	 Toast.makeText(act.getBaseContext(),"10.000 "+act.getResources().getString(R.string.inappbill_comprado), Toast.LENGTH_SHORT).show();
        	        	  Log.d(TAG, "a consumir: "+SKU_10000_MONEDAS);
        	        	 // Coins are not credited here; consumirItem adds them only after the
        	        	 // store confirms consumption. Each coin branch below follows the same
        	        	 // pattern.
        	        	 consumirItem(SKU_10000_MONEDAS);
        	         }

    	         else if (purchase.getSku().equals(SKU_50000_MONEDAS)) {
        	        	 Toast.makeText(act.getBaseContext(),"50.000 "+act.getResources().getString(R.string.inappbill_comprado), Toast.LENGTH_SHORT).show();
        	        	  Log.d(TAG, "a consumir: "+SKU_50000_MONEDAS);
        	        	 consumirItem(SKU_50000_MONEDAS);
        	         }

    	         else if (purchase.getSku().equals(SKU_350000_MONEDAS)) {
        	        	 Toast.makeText(act.getBaseContext(),"350.000 "+act.getResources().getString(R.string.inappbill_comprado), Toast.LENGTH_SHORT).show();
        	        	  Log.d(TAG, "a consumir: "+SKU_350000_MONEDAS);
        	        	 consumirItem(SKU_350000_MONEDAS);
        	         }

    	         else if (purchase.getSku().equals(SKU_1000000_MONEDAS)) {
        	        	 Toast.makeText(act.getBaseContext(),"1.000.000 "+act.getResources().getString(R.string.inappbill_comprado), Toast.LENGTH_SHORT).show();
        	        	  Log.d(TAG, "a consumir: "+SKU_1000000_MONEDAS);
        	        	 consumirItem(SKU_1000000_MONEDAS);
        	         }

    	         else if (purchase.getSku().equals(SKU_5000000_MONEDAS)) {
        	        	 Toast.makeText(act.getBaseContext(),"5.000.000 "+act.getResources().getString(R.string.inappbill_comprado), Toast.LENGTH_SHORT).show();
        	        	  Log.d(TAG, "a consumir: "+SKU_5000000_MONEDAS);
        	        	 consumirItem(SKU_5000000_MONEDAS);
        	         }    	         
    	         else if (purchase.getSku().equals(SKU_10000000_MONEDAS)) {
        	        	 Toast.makeText(act.getBaseContext(),"10.000.000 "+act.getResources().getString(R.string.inappbill_comprado), Toast.LENGTH_SHORT).show();
        	        	  Log.d(TAG, "a consumir: "+SKU_10000000_MONEDAS);
        	        	 consumirItem(SKU_10000000_MONEDAS);
        	         }

    	     }
    	 };
	// The final string is the developer payload sent with the purchase; the helper calls
	// mPurchaseFinishedListener when the flow ends.
	mHelper.launchPurchaseFlow(act, sku, item_code, 
	      mPurchaseFinishedListener, "yeahhhhhh");

    }

    public void consumirItem(String sku){
	Log.d(TAG, "consumir item: "+sku);
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
	        new IabHelper.OnConsumeFinishedListener() {
	            public void onConsumeFinished(Purchase purchase, IabResult result) {
	            	try {
	                    // On a failed consumption nothing is credited and the full inventory is
	                    // queried again, and queryItems retries consumption of any pack still
	                    // owned. For example, a 50000 pack whose consumption failed is consumed
	                    // again and credited once that succeeds.
	                    if (!result.isSuccess()) {
	                    		Toast.makeText(act.getBaseContext(), act.getResources().getString(R.string.inappbill_error_consume)
	                    				, Toast.LENGTH_SHORT).show();
	                    		Log.d(TAG, "ERR Consume: "+result.getMessage());
	                    		queryItems();
	                    }
	            		else if(purchase.getSku().equals(SKU_10000_MONEDAS)){
	            			Log.d(TAG, "Consume: "+SKU_10000_MONEDAS);
	            			// Coins are added only after a successful consumption, and the game is
	            			// saved at once so the credit persists. For example, 1200 coins plus
	            			// this pack makes 11200.
	            			GlobalVar.monedas += 10000;
	            			GlobalVar.miBBDDHelper.GuardarPartida(true);

	            		}
	            		else if(purchase.getSku().equals(SKU_50000_MONEDAS)){
	            			Log.d(TAG, "Consume: "+SKU_50000_MONEDAS);
	            			GlobalVar.monedas += 50000;
	            			GlobalVar.miBBDDHelper.GuardarPartida(true);

	            		}
	            		else if(purchase.getSku().equals(SKU_350000_MONEDAS)){
	            			Log.d(TAG, "Consume: "+SKU_350000_MONEDAS);
	            			GlobalVar.monedas += 350000;
	            			GlobalVar.miBBDDHelper.GuardarPartida(true);

	            		}
	            		else if(purchase.getSku().equals(SKU_1000000_MONEDAS)){
	            			Log.d(TAG, "Consume: "+SKU_1000000_MONEDAS);
	            			GlobalVar.monedas += 1000000;
	            			GlobalVar.miBBDDHelper.GuardarPartida(true);

	            		}
	            		else if(purchase.getSku().equals(SKU_5000000_MONEDAS)){
	            			Log.d(TAG, "Consume: "+SKU_5000000_MONEDAS);
	            			GlobalVar.monedas += 5000000;
	            			GlobalVar.miBBDDHelper.GuardarPartida(true);

	            		}

	            		else if(purchase.getSku().equals(SKU_10000000_MONEDAS)){
	            			Log.d(TAG, "Consume: "+SKU_10000000_MONEDAS);
	            			GlobalVar.monedas += 10000000;
	            			GlobalVar.miBBDDHelper.GuardarPartida(true);

	            		}
	            	}
	            	catch(Exception e) {
	                	// An exception here is only logged; if it is thrown before the addition,
	                	// no coins are credited for this call.
	                	Log.d(TAG, "ERROR Consume: "+e.toString());
	            	}
	            }
	        };

	        // Relies on inventori from a finished queryItems to find the purchase record for this
	        // sku.
	        mHelper.consumeAsync(inventori.getPurchase(sku), mConsumeFinishedListener);

    }

    /**
     * Only runs an ownership and price query for the ad-removal item, which logs its results
     * without changing the ad state.
     */
    public void comprobarPublicidad(){

	Log.i(TAG, "comprobarpubli");
    	 querySKU(SKU_PUBLI);
    }

    public void queryItems() {

    	Log.i(TAG, "queryitms: ");

      // Listener that's called when we finish querying the items and subscriptions we own
      IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
      public void onQueryInventoryFinished(IabResult result, Inventory inventory)
      {
	try{
	  Log.i(TAG, "  onqueryfinished start");
	  // A failed query is reissued straight away with the same listener, and nothing else is
	  // updated this time.
	  if (result.isFailure()) {
		Log.i(TAG, "result.isFailure() onqueryfinished"+result.getMessage());
		// handle error
		  queryItems();
	      return;
	  }   	      
	  else{
	      // The ready flag and cached inventory are set before the ad and price steps, so
	      // consumirItem can find purchases even if a later step throws.
	      ready=true;
	      inventori=inventory;
	      Log.i(TAG, "result"+result.getMessage());
	      boolean premium = inventory.hasPurchase(SKU_PUBLI);
				// Ads are switched on when the ad-removal item is not owned, or always in debug
				// mode even if it is owned.
				if(!premium || GlobalVar.debug){
					GlobalVar.publicidadActiva = true;
					
					CanvasView.preparaMenuHorizontal();
					
					// Posting through the handler runs preparaPubli on the thread whose looper the
					// handler was created with, which is the constructing thread.
					handlerPubli.post(rp);
				}
		 Log.d(TAG, "User is " + (premium ? "premium" : "NOT premium"));
	     // update the UI
	      monedas10000 =inventory.getSkuDetails(SKU_10000_MONEDAS).getPrice();
	      monedas50000 =inventory.getSkuDetails(SKU_50000_MONEDAS).getPrice();
	      monedas350000 =inventory.getSkuDetails(SKU_350000_MONEDAS).getPrice();
	      monedas1000000 =inventory.getSkuDetails(SKU_1000000_MONEDAS).getPrice();
	      monedas5000000 =inventory.getSkuDetails(SKU_5000000_MONEDAS).getPrice();
	      monedas10000000 =inventory.getSkuDetails(SKU_10000000_MONEDAS).getPrice();
	      sinpubli=inventory.getSkuDetails(SKU_PUBLI).getPrice();
          Log.i(TAG, "precio nopubli"+sinpubli);

          Log.i(TAG, "precio monedas10000"+monedas10000);
          Log.i(TAG, "precio monedas50000"+monedas50000);
          Log.i(TAG, "precio monedas350000"+monedas350000);
          Log.i(TAG, "precio monedas1000000"+monedas1000000);
          Log.i(TAG, "precio monedas5000000"+monedas5000000);
          Log.i(TAG, "precio monedas10000000"+monedas10000000);
          
	    // consume any coin packs still owned
	    if (inventory.hasPurchase(SKU_10000_MONEDAS)) {
	    	consumirItem(SKU_10000_MONEDAS);
	    }
	   
	    if (inventory.hasPurchase(SKU_50000_MONEDAS)) {
	    	consumirItem(SKU_50000_MONEDAS);
	    }

	    if (inventory.hasPurchase(SKU_350000_MONEDAS)) {
	    	consumirItem(SKU_350000_MONEDAS);
	    }

	    if (inventory.hasPurchase(SKU_1000000_MONEDAS)) {
	    	consumirItem(SKU_1000000_MONEDAS);
	    }

	    if (inventory.hasPurchase(SKU_5000000_MONEDAS)) {
	    	consumirItem(SKU_5000000_MONEDAS);
	    }

	    if (inventory.hasPurchase(SKU_10000000_MONEDAS)) {
	    	consumirItem(SKU_10000000_MONEDAS);
	    }

	Log.i(TAG, "  onqueryfinished end");
	  }
	}
	catch(Exception e){
		Log.i(TAG, "err onqueryfinished"+e.toString());
	}
      }
    };

    // List of SkuDetails to query.
    // The list can have more than 1
    ArrayList<String> additionalSkuList = new ArrayList<String>();
    additionalSkuList.add(SKU_10000_MONEDAS);
    additionalSkuList.add(SKU_50000_MONEDAS);
    additionalSkuList.add(SKU_350000_MONEDAS);
    additionalSkuList.add(SKU_1000000_MONEDAS);    
    additionalSkuList.add(SKU_5000000_MONEDAS);
    additionalSkuList.add(SKU_10000000_MONEDAS);
    additionalSkuList.add(SKU_PUBLI);

    mHelper.queryInventoryAsync(true, additionalSkuList,
            mQueryFinishedListener);

	Log.i(TAG, "querysku");    
    }

    /**
     * Same query pattern as queryItems, but for a single sku; its result is only logged.
     */
    public void querySKU(final String sku) {

    	Log.i(TAG, "query: "+sku);

      // Listener that's called when we finish querying the items and subscriptions we own
      IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
      public void onQueryInventoryFinished(IabResult result, Inventory inventory)
      {
	try{
	  Log.i(TAG, "  onqueryfinished start");
	  if (result.isFailure()) {
		Log.i(TAG, "result.isFailure() onqueryfinished"+result.getMessage());
		// handle error
		  querySKU(sku);
	      return;
	  }   	      
	  else{
	     Log.i(TAG, "result"+result.getMessage());
	     boolean premium = inventory.hasPurchase(sku);
	     Log.d(TAG, "User is " + (premium ? "premium" : "NOT premium"));
	     // The price is only logged and not stored in any field.
	     String precio=inventory.getSkuDetails(sku).getPrice();
         Log.i(TAG, "precio nnopubli"+precio);
	    
	    Log.i(TAG, "  onqueryfinished end");
	  }
	}
	catch(Exception e){
		Log.i(TAG, "err onqueryfinished"+e.toString());
	}
      }
    };

    // List of SkuDetails to query.
    // The list can have more than 1
    ArrayList<String> additionalSkuList = new ArrayList<String>();
    additionalSkuList.add(sku);

    mHelper.queryInventoryAsync(true, additionalSkuList,
            mQueryFinishedListener);

	Log.i(TAG, "querysku");
    }

    // We're being destroyed. It's important to dispose of the helper here!
    public void dispose() {
      // very important:
      if (mHelper != null) mHelper.dispose();
      // After this mHelper is null, so no further billing calls can go through this object.
      mHelper = null;
    }

    // Handler y funcion para introducir la publicidad
    Handler handlerPubli = new Handler();
    /**
     * The handler is created with the object and binds to the constructing thread's looper, which
     * that thread must have.
     */
    final Runnable rp = new Runnable() {
    	public void run() {
    		preparaPubli();
    	}
    };

    /**
     * Each call builds a new banner AdView and adds it to GlobalVar.layoutPubli. Requests from the
     * emulator and from the listed device get test ads.
     */
    private void preparaPubli()
    {
	AdView adView = new AdView(act, AdSize.BANNER, "YOUR_AD_UNIT_ID");
	AdRequest adRequest = new AdRequest();
	adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
	adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		
	// Add the AdView to it
	GlobalVar.layoutPubli.addView(adView);
	// Initiate a generic request to load it with an ad
	adView.loadAd(adRequest);

    }

	/**
	 * Called after the ad-removal purchase succeeds: it deletes the ad item from the backpack,
	 * flags the shop list for reset, turns ads off and hides the ad layout. It then rebuilds the
	 * horizontal menu so it reflects the change.
	 */
	public void quitarPubli()
	{
		GlobalVar.mochila.borrarItemPubli();
		GlobalVar.mochila.resetItemsTienda = true;
		GlobalVar.publicidadActiva = false;
		GlobalVar.layoutPubli.setVisibility(ViewGroup.GONE);
		
		CanvasView.preparaMenuHorizontal();
	}

}
