package it.brinotor.flurry;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;

import it.brinotor.BrinotorConfig;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;

import java.util.Vector;

import uv.models.NavDictionary;

/**
 * Started, never bound, service whose lifetime brackets one Flurry session: onCreate opens it and
 * onDestroy closes it. The static helpers log through NavFlurry directly and do not check whether
 * the service is running.
 */
public class FlurryService extends Service {

	private static final String TAG = "FlurryService";
	
	//Whether Flurry reports the location
	private static final boolean SEND_LOCATION = true;
	
	public static final String API_KEY_BOATING_HD = "YOUR_FLURRY_API_KEY_BOATING_HD";
	public static final String API_KEY_BOATING = "YOUR_FLURRY_API_KEY_BOATING";
	public static final String API_KEY_HD = "YOUR_FLURRY_API_KEY_HD";
	public static final String API_KEY = "YOUR_FLURRY_API_KEY";
	public static final String API_KEY_SKI = "YOUR_FLURRY_API_KEY_SKI";

	
	//Pretends to use Boating HD as flurry profile 
	public static final String BOATING_APP_HD = "BoatingHD";
	
	public static final String BOATING_APP = "Boating";

	/**
	 * Maps a product list layout to its Flurry event name. Only "CHART" and "FEATURE" have events.
	 * Any other type, null included, yields null, and logProductEvent then logs nothing.
	 */
	public enum ProductListType {
		HORIZONTAL{
			@Override
			public String getFlurryEvent(String productType){
				if("CHART".equals(productType)){
					return FlurryStrings.FLURRY_SA_PRODUCTLIST_CHARTS;
				}else if("FEATURE".equals(productType)){
					return FlurryStrings.FLURRY_SA_PRODUCTLIST_UPGRADES;
				} else {
					return null;
				}
			}
		},
		VERTICAL{
			@Override
			public String getFlurryEvent(String productType){
				if("CHART".equals(productType)){
					return FlurryStrings.FLURRY_SA_PRODUCTLIST_VERTICALCHARTS;
				}else if("FEATURE".equals(productType)){
					return FlurryStrings.FLURRY_SA_PRODUCTLIST_VERTICALUPGRADES;
				} else {
					return null;
				}
			}
		};
	
		/**
		 * Returns the event to log with Flurry
		 * @param productType
		 * @return
		 */
		public abstract String getFlurryEvent(String productType);
		
		/**
		 * Returns the app event
		 * @param app selects the app event instead of the shop event
		 * @return event
		 */
		public String getAppFlurryEvent(boolean app){
			// The enum constant is not consulted, so both layouts share the app and shop events.
			if(app){
				return FlurryStrings.FLURRY_SA_PRODUCT_APP;
			}else {
				return FlurryStrings.FLURRY_SA_PRODUCT_SHOP;
			}
			
		}
		
	}

	/**
	 * Returning null refuses binding, so the service can only be started and stopped.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate(){
		Log.w(TAG, "onCreate()");
		super.onCreate();
		
		// Set before onStartSession so the setting is already in place when the session opens.
		NavFlurry.setReportLocation(SEND_LOCATION);
		Log.i(TAG, "Flurry Agent version: " + NavFlurry.getAgentVersion());

		// With the constants above, the first test never matches ("Boating" against "BoatingHD").
		// The second compares BOATING_APP_HD with itself, so flurryKey ends up as
		// API_KEY_BOATING_HD.
		String flurryKey = API_KEY_HD;
		if(BOATING_APP.compareTo(BOATING_APP_HD)==0){
			flurryKey = API_KEY_BOATING;
		}else if(BOATING_APP_HD.compareTo(BOATING_APP_HD)==0){
			flurryKey = API_KEY_BOATING_HD;
		}
		
		NavFlurry.onStartSession(this, flurryKey);
		
		//Sends the bundle name as Flurry event
		String appType = "";
		// Same selection as the key, so the event sent is "Bundle name - Boating HD".
		if(BOATING_APP.compareTo(BOATING_APP_HD)==0){
			appType = "Boating";
		}else if(BOATING_APP_HD.compareTo(BOATING_APP_HD)==0){
			appType = "Boating HD";
		}
			NavFlurry.logEvent("Bundle name - " + appType);
	}
	
	@Override
	public void onDestroy(){
		Log.w(TAG, "onDestroy()");
		// Closes the session opened in onCreate, before the Service teardown runs.
		NavFlurry.onEndSession(this);
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand()");
		// If the process is killed, the service is not recreated, so no session runs until it is
		// started again.
		return START_NOT_STICKY;
	}
	
	/**
	 * Does nothing while Flurry is disabled. The flag is read at call time, so start and stop each
	 * depend on its value at that moment.
	 */
	public static void startServiceIfEnabled(Context c){
		if(BrinotorConfig.isFlurryEnabled()){
			c.startService(new Intent(c, FlurryService.class));
		}
	}
	
	public static void stopServiceIfEnabled(Context c){
		if(BrinotorConfig.isFlurryEnabled()){
			c.stopService(new Intent(c, FlurryService.class));
		}
	}
	
	/**
	 * Logs a flurry event retrieving information to send to the server from the {@link InAppProductsManager}.
	 * Possible product types are "CHART" and "FEATURE".
	 * @param productType product type 
	 * @param productIndex index of the product into the arrayList in {@link InAppProductsManager}
	 */
	public static void logProductEvent(ProductListType listType, String productType, int productIndex){
		// A null event from an unknown productType is passed on and dropped by the overload.
		String eventToLog = listType.getFlurryEvent(productType);
		logProductEvent(eventToLog, productType, productIndex);
	}
	
	/**
	 * Logs a Flurry event related to a product.
	 * @param flurryEvent
	 * @param productType
	 * @param productIndex
	 */
	@SuppressWarnings("unchecked")
	public static void logProductEvent(String flurryEvent, String productType, int productIndex){
		// Nothing is logged when Flurry is disabled, the event is null, or the type has no entry
		// in the products map.
		if(BrinotorConfig.isFlurryEnabled() && flurryEvent!=null){
			if(InAppProductsManager.getProductsMap() != null && InAppProductsManager.getProductsMap().containsKey(productType)) {
				// The map value must be a Vector of InAppBillingProduct, and productIndex must lie
				// in 0..size-1. Otherwise the cast or get throws.
				Vector<InAppBillingProduct> products = (Vector<InAppBillingProduct>) InAppProductsManager.getProductsMap().get(productType);
				// Get product info
				InAppBillingProduct product = products.get(productIndex);
				// Keys 0 and 1 fix the parameter order. For example, index 2 sends product=<name>
				// and position="2". A null name is sent as the text "null".
				SparseArray<NavDictionary> productInfo = new SparseArray<NavDictionary>();
				productInfo.put(0, new NavDictionary("product", "" + product.getProductName()));
				productInfo.put(1, new NavDictionary("position", "" + productIndex));
				// Log product event to Flurry
				NavFlurry.logEvent(flurryEvent, productInfo);
			}
		}		
	}

	/**
	 * listType only picks the event, and both constants give the same one. For example, app=true
	 * logs "SA product app" with application=eventToLog.
	 */
	public static void logAppEvent(ProductListType listType, String eventToLog, boolean app){
		if(BrinotorConfig.isFlurryEnabled()){
			String flurryEvent = listType.getAppFlurryEvent(app);
			NavFlurry.logEvent(flurryEvent, new NavDictionary("application", eventToLog));
		}	
    }
	
	public static void logException(String exceptionLocation, Exception e){
		// A null location or exception is ignored without logging anything.
		if(exceptionLocation==null||e==null){
			return;
		}
		String description = e.toString();		
		StackTraceElement[] array = e.getStackTrace();
		// Only the top stack frame is appended, e.g. "java.lang.IllegalStateException: msg\n at:
		// Foo.bar(Foo.java:10)".
		if(array!=null && array.length>0){
			description += "\n at: " + array[0].toString();
		}	
		NavFlurry.onError(e.getClass().getName(), description, exceptionLocation);
	}
}
