/*
 * Wraps one FirebaseRemoteConfig instance: load() refreshes it, and the typed getters read single
 * keys from it.
 */
package it.brinotor.firebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import it.brinotor.utils.GRMNLog;

/**
 * The app's remote configuration: load() fetches and activates the values, read through config.
 */
public class BrinotorFirebaseRemoteConfiguration {
    public final FirebaseRemoteConfig config = new FirebaseRemoteConfig();

    public void load() {
        boolean activated = config.fetchAndActivate();
        GRMNLog.Companion.debug("RemoteConfiguration", "Remote configuration activated: " + activated);
    }

    /** The "mandatory_login_mode" value, or defaultValue while the key was never fetched. */
    public boolean isMandatoryLoginModeEnabled(boolean defaultValue) {
        // Trimming makes a whitespace-only value count as missing. parseBoolean is true only for
        // "true" in any case, so "TRUE" gives true and "yes" gives false.
        String value = config.getString("mandatory_login_mode").trim();
        return value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }
}
