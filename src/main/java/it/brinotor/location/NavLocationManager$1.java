package it.brinotor.location;

import android.location.Location;

import com.google.gson.Gson;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

/**
 * Saves one fix to shared preferences; values are narrowed from double to float.
 */
class NavLocationManager$1 implements Runnable {
	public final Location localLocation;

	@Override
	public final void run() {
		Gson gson = NavLocationManager.gson;
		Location location = this.localLocation;
		NavSharedPreferencesHelper.getPreferences()
			.edit().putFloat("LAST_LATITUDE", (float) location.getLatitude()).apply();
		// Each coordinate is a separate edit applied asynchronously; readers must use these exact
		// key strings.
		NavSharedPreferencesHelper.getPreferences()
			.edit().putFloat("LAST_LOGITUDE", (float) location.getLongitude()).apply();
	}

	public NavLocationManager$1(Location location) {
		this.localLocation = location;
	}
}
