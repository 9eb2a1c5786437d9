/*
 * Logs analytics through NavFirebaseAnalytics and swallows every exception, so a logging failure
 * never reaches the caller. Most public methods are aliases that end in logEvent, logEventParam or
 * logEventWithBundle. Each of these refreshes the payer-status user property on the way.
 * Collection is switched on only by start. The static logNetworkError goes through the
 * application's shared logger rather than an instance.
 */
package it.brinotor.events.loggers;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Constants;

public class EventLogger {
    public final NavFirebaseAnalytics analytics;

    /**
     * The Firebase instance is obtained here, but collection is enabled only later, in start.
     */
    public EventLogger(BrinotorApplication application) {
        analytics = new NavFirebaseAnalytics(application);
    }

    /**
     * Turns analytics collection on once the app has started, and sends the payer status.
     */
    public final void start() {
        try {
            analytics.firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            analytics.updatePayerStatus();
        } catch (Exception e) {

        }
    }

    public final void trackEvent(String event) {
        logEvent(event);
    }

    public final void logEvent(String event) {
        try {
            analytics.logEvent(event);
        } catch (Exception e) {

        }
    }

    public final void logEvent(String eventName, Bundle value) {
        logEventWithBundle(eventName, value);
    }

    public final void logEvent(String event, String key, String value) {
        logEventParam(event, key, value);
    }

    public final void logEventParam(String event, String key, String value) {
        try {
            analytics.logEventParam(event, key, value);
        } catch (Exception e) {

        }
    }

    public final void logEventWithBundle(String eventName, Bundle value) {
        try {
            // The caller's Bundle is modified in place: Payer_status is added to it before
            // sending.
            NavFirebaseAnalytics.addPayerStatus(value);
            analytics.updatePayerStatus();
            analytics.firebaseAnalytics.logEvent(eventName, value);
        } catch (Exception e) {

        }
    }


    public final void refreshPayerStatus() {
        try {
			analytics.updatePayerStatus();
		} catch (Exception e) {
		}
    }

    public final void logScreen(FragmentActivity ac) {
        try {
            // Always reports the same fixed screen name and class, whatever activity is passed;
            // the activity only identifies where the screen is shown.
            analytics.firebaseAnalytics.setCurrentScreen(ac, "AIS_target_detail", "AisInfoFragment");
        } catch (Exception e) {
        }
    }

    public final void logEventWithParam(String event, String key, String value) {
        logEventParam(event, key, value);
    }

    public final void logEventWithParams(String event, String key, String value) {
        logEventParam(event, key, value);
    }

    public final void logEventWithParams(String eventName, Bundle value) {
        logEventWithBundle(eventName, value);
    }

    /**
     * Remembers where the next purchase flow was opened from, as a user property.
     */
    public final void setPurchaseEntryPoint(String entryPoint) {
        try {
            analytics.firebaseAnalytics.setUserProperty("Purchase_entry_point", entryPoint);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the fixed event name with a single From parameter.
     */
    public final void legEventForEnjoyDialog(String from) {
        logEventParam("Enjoy_this_feature_with_dialog", "From", from);
    }

    public final void logSubscribeFrom(String param) {
        logEventParam("Enjoy_this_feature_with_dialog_-_Subscribe","From",param);
    }

    public final void logHomeScreen(String param) {
        // For example, "Map" becomes "Home_Screen_Map"; NavFirebaseAnalytics.logEvent then turns
        // any spaces into underscores.
        logEvent("Home_Screen_".concat(param));
    }


    /**
     * Sends two separate events with the same name: one carries the NetworkInfo text and the other
     * the current connection state.
     */
    public static  void logNetworkError() {
        try {
            ConnectivityManager cm=(ConnectivityManager) BrinotorApplication.getContext().getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo ni=cm.getActiveNetworkInfo();
            // Nothing is logged when there is no active network or it is not connected.
            if (ni != null && ni.isConnected()) {
                String info = ni.toString();
                BrinotorApplication.getEventLogger().logEventParam("network_error", "info", info );
                BrinotorApplication.getEventLogger().logEventParam("network_error", "status", Constants.connectionState.toString());
            }
        } catch (Exception e) {
        }
    }
}
