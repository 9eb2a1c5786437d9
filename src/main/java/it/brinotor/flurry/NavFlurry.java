/*
 * Wraps the Flurry analytics agent in static methods so callers can log events, errors and
 * sessions without calling FlurryAgent themselves. Every logEvent overload except the timed-flag
 * one, and endTimedEvent with a map, sends its parameters through addParameters or
 * prepareParameters. Those helpers build a fresh map and add a "Payer Status" entry. For payers
 * they also add a semicolon-joined "Purchased products" entry read from InAppProductsManager. init
 * builds the agent with the API key, and the other methods forward to the agent one to one.
 */
package it.brinotor.flurry;

import android.content.Context;
import android.util.SparseArray;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConsent;

import it.brinotor.appcommons.Constants;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import uv.models.NavDictionary;

public class NavFlurry {

	public enum FLURRY_MESSAGE {
		CARD_ACTIVATION_ACTIVATING,
		CARD_ACTIVATION_NEEDED,
		CARD_SUBSCRIPTION_EXPIRED,
		MOBILE_SUBSCRIPTION_EXPIRED,
		MOBILE_SUBSCRIPTION_NEEDED,
		CONNECT_TO_INTERNET,
		CONNECT_TO_CHARTOPLOTTER,
		EMPTY_CARD_ACTIVATED,
		SUBSCRIPTION_ACTIVATED,
		SUBSCRIPTION_RENEWED,
		PAYMENT_SUCCESSFUL,
		PAYMENT_UNSUCCESSFUL		
	};
	
	public enum FLURRY_USER_ACTION_MESSAGES {
		INFO_BUTTON,
		ACTIVATE_NOW,
		START_SYNC,
		STOP_SYNC,
		SUBSCRIBE_MOBILE_SUBSCRIPTION,
		RENEW_MOBILE_SUBSCRIPTION,
		PURCHASE_NOT_NOW,
		CONNECT_NOT_NOW,
		SYNC_FROM_DEVICE_LIST,
		UNLOCK_NOT_NOW,
		RENEW_PLOTTER_SUBSCRIPTION
	};
	
	public enum FLURRY_SYNC_MESSAGE {
		SONAR_LOG_FOUND,
		SONAR_LOG_FAILED,
		SUCCESS,
		ERROR,
		NOT_OVERLAPPING,
		PLOTTER_SUB_EXPIRED,
		MOBILE_SUB_EXPIRED,
		CARD_ACTIVATION_FAILED,
		CARD_FULL,
		CARD_TO_BE_VERIFIED,
		CARD_NOT_COMPATIBLE,
		CARD_NOT_FOUND

	};
	
	/**
	 * Passed to withContinueSessionMillis in init: if the app comes back within this many
	 * milliseconds, the same Flurry session continues.
	 */
	private static final long SESSION_TIMEOUT=10000L;//10 secs

	private static final String TAG=NavFlurry.class.getSimpleName();
	
	public static final String FLURRY_EVENT_PLOTTER_SHOW_MESSAGE="Plotter Show Message";
	public static final String FLURRY_EVENT_TYPE="Type";
	public static final String FLURRY_PLOTTER_USER_ACTION="Plotter User Action";
	public static final String FLURRY_SONAR_LOG="Sonar Log";
	public static final String FLURRY_ARCHIVE="Archive";
	public static final String FLURRY_PRESSED="Pressed";
	public static final String FLURRY_MAP="Map";

	/**
	 * Looks up keys 0 through size()-1 and stores each NavDictionary's key and value via toString,
	 * then adds the payer entries the same way prepareParameters does. A null or empty array still
	 * yields a map holding the payer entries.
	 */
	private static Map<String, String> addParameters(SparseArray<NavDictionary> parameters) {
		Map<String, String> dict=new HashMap<String, String>();

		if (parameters!=null && parameters.size()>0) {
			for (int i=0;i<parameters.size();i++) {
				dict.put(parameters.get(i).key.toString(),parameters.get(i).value.toString());
			}
		}

		// facciamo in modo che Flurry sia informato anche delle informazioni di acquisti nelle applicazioni (qualora siano stati fatti)
		InAppProductsManager inAppProductsManager=InAppProductsManager.getInstance();

		// The user counts as a payer whenever the app is not in boating mode, or when the manager
		// exists and reports a purchase; a null manager skips that check.
		if((!Constants.isBoating()) || (inAppProductsManager!=null && inAppProductsManager.hasPurchasedProduct())) {
			dict.put("Payer Status","Payer");

			Vector<InAppBillingProduct> purchasedProducts=InAppProductsManager.getAllNavProductsPurchased();
			StringBuilder productList=new StringBuilder();

			// Names are joined with ';' and no trailing separator, e.g. products A and B give
			// "A;B"; with no products the value is an empty string.
			for(InAppBillingProduct singleProduct:purchasedProducts) {
				if(productList.length()>0) {
					productList.append(';');
				}

				productList.append(singleProduct.getProductName());
			}

			dict.put("Purchased products",productList.toString());
		}
		else {
			dict.put("Payer Status","Non-Payer");
		}

		return dict;
	}
	
	public static void endTimedEvent(String eventId) {
		FlurryAgent.endTimedEvent(eventId);
	}

	public static void endTimedEvent(String eventId, Map<String, String> parameters) {
		// The closing parameters get the payer entries too, unlike the overload above.
		FlurryAgent.endTimedEvent(eventId, prepareParameters(parameters));
	}
	
	public static int getAgentVersion() {
		return FlurryAgent.getAgentVersion();
	}

	/**
	 * Builds the agent with logging turned on and the session timeout above; this is where the API
	 * key is registered.
	 */
	public static void init(Context context, String apiKey) {
		new FlurryAgent.
		Builder().
		withLogEnabled(true).
		withContinueSessionMillis(SESSION_TIMEOUT).
		build(context, apiKey);
	}

	public static void logEvent(String eventId) {
		// Sends only the payer entries, since prepareParameters starts from an empty map when
		// given null.
		FlurryAgent.logEvent(eventId, prepareParameters(null));
	}
	
	public static void logEvent(String eventId, SparseArray<NavDictionary> parameters) {
		FlurryAgent.logEvent(eventId, addParameters(parameters));
	}

	/**
	 * Wraps the single pair in a map and goes through the Map overload, so the payer entries are
	 * added as well.
	 */
	public static void logEvent(String eventId, String parameterId,
			String parameterValue) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(parameterId, parameterValue);
		logEvent(eventId, parameters);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		FlurryAgent.logEvent(eventId, prepareParameters(parameters));
	}

	public static void logEvent(String eventId, NavDictionary parameter) {
		SparseArray<NavDictionary>value=new SparseArray<NavDictionary>();
		// Key 0 is the first key addParameters looks up, so this single entry is included.
		value.put(0, parameter);
		FlurryAgent.logEvent(eventId, addParameters(value));
	}

	/**
	 * The only logEvent overload that adds no payer entries.
	 */
	public static void logEvent(String eventId, boolean timed) {
		FlurryAgent.logEvent(eventId, timed);
	}

	public static void onEndSession(Context context) {
		FlurryAgent.onEndSession(context);
	}

	public static void onError(String errorId, String errorMessage, String errorClass) {
		FlurryAgent.onError(errorId, errorMessage, errorClass);
	}

	public static void onError(String errorId, String message, Throwable throwable) {
		FlurryAgent.onError(errorId, message, throwable);
	}

	public static void onStartSession(Context context, String apiKey) {
		FlurryAgent.onStartSession(context);               
	}
	
	private static Map<String, String> prepareParameters(Map<String, String> parameters) {
		// Copies the caller's map, so the payer entries are never written into it. A null map
		// starts empty. The keys "Payer Status" and "Purchased products" overwrite any caller
		// values of the same name.
		Map<String, String> returnedValue=parameters==null ? new HashMap<String, String>() : new HashMap<String, String>(parameters);

		// facciamo in modo che Flurry sia informato anche delle informazioni di acquisti nelle applicazioni (qualora siano stati fatti)
		InAppProductsManager inAppProductsManager=InAppProductsManager.getInstance();

		if((!Constants.isBoating()) || (inAppProductsManager!=null && inAppProductsManager.hasPurchasedProduct())) {
			returnedValue.put("Payer Status","Payer");

			Vector<InAppBillingProduct> purchasedProducts=InAppProductsManager.getAllNavProductsPurchased();
			StringBuilder productList=new StringBuilder();

			for(InAppBillingProduct singleProduct:purchasedProducts) {
				if(productList.length()>0) {
					productList.append(';');
				}

				productList.append(singleProduct.getProductName());
			}

			returnedValue.put("Purchased products",productList.toString());
		}
		else {
			returnedValue.put("Payer Status","Non-Payer");
		}
		
		return returnedValue;
	}

	public static void setReportLocation(boolean reportLocation) {
		FlurryAgent.setReportLocation(reportLocation);
	}

	/** The user's analytics choice for Flurry; the privacy page reads it back through FlurryAgent.getFlurryConsent(). */
	public static void updateFlurryConsent(boolean isGdprScope) {
		// The GDPR scope flag is sent with an empty map of consent strings.
		FlurryAgent.updateFlurryConsent(new FlurryConsent(isGdprScope, new HashMap<String, String>()));
	}

}
