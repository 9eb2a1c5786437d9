/*
 * Package-private wrapper around FirebaseAnalytics that adds the user's subscription state to what
 * it sends. addPayerStatus writes that state into an event Bundle, and updatePayerStatus sets it
 * as a user property. Both do nothing until application init has started. logEvent and
 * logEventParam each build a fresh bundle, apply both, then send the event.
 */
package it.brinotor.events.loggers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.brinotor.BrinotorApplication;
import it.brinotor.utils.GRMNLog;

class NavFirebaseAnalytics {
    /**
     * Obtained once per wrapper and used directly by EventLogger for calls that bypass the helpers
     * below.
     */
    public final FirebaseAnalytics firebaseAnalytics;

    public NavFirebaseAnalytics(BrinotorApplication nativeActivity) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(nativeActivity);
    }

    /**
     * Does nothing until BrinotorApplication.initStarted is set. A user who is neither payer nor
     * expired gets no Payer_status entry.
     */
    public static void addPayerStatus(Bundle adjustBundle) {
		if (!BrinotorApplication.initStarted)
			return;
        // Subscribed is checked first, so it wins over expired.
        if (BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed())
            adjustBundle.putString("Payer_status", "Payer");
        else if (BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscriptionExpired())
            adjustBundle.putString("Payer_status", "Expired");
    }

    public final void updatePayerStatus() {
		if (!BrinotorApplication.initStarted)
			return;

		// When the user is neither subscribed nor expired, any user property set earlier is left
		// unchanged rather than cleared.
		if (BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed())
			firebaseAnalytics.setUserProperty("Payer_status", "Payer");
		else if (BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscriptionExpired())
			firebaseAnalytics.setUserProperty("Payer_status", "Expired");
    }

    public final void logEvent(String eventName) {
        Bundle bundle = new Bundle();
        addPayerStatus(bundle);
        updatePayerStatus();
        // Spaces become underscores, so "Route saved" is sent as "Route_saved"; logEventParam does
        // not do this.
        eventName = eventName.replaceAll(" ", "_");
        GRMNLog.Companion.d("NavFirebaseAnalytics", "logEvent: event: ".concat(eventName));
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public final void logEventParam(String eventName, String key, String value) {
        Bundle bundle = new Bundle();
        addPayerStatus(bundle);
        updatePayerStatus();
        // Put after Payer_status, so a key named Payer_status would replace the added value.
        bundle.putString(key, value);
        GRMNLog.Companion.d("NavFirebaseAnalytics", "logEvent: event: " + eventName + ", Parameter key: " + key + ", Parameter value: " + value);
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
