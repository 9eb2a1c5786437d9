/*
 * Keeps the latest position fix and the GPS on/off state, both fed by the Watcher. GPS status JSON
 * updates gpsEnabled, and GPS data JSON is parsed into a Location that updateLocation stores.
 * While listenersActive is set, each NavGpsListener in gpsListeners hears of every location update
 * and of every GPS on/off transition. Each stored fix also goes to frequentFilter, which saves its
 * coordinates to shared preferences at a throttled rate. The getters turn lastLocation into engine
 * points.
 */
package it.brinotor.location;

import android.graphics.Point;
import android.location.Location;

import com.google.gson.Gson;

import it.brinotor.common.FrequentFilter;
import it.brinotor.common.NavGpsListener;
import it.brinotor.nativelib.NavManager;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.watcher.Watcher;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ErrorLogger;

import uv.models.GPSStatus;
import uv.models.LocationData;

public class NavLocationManager implements Watcher.WatcherInterface {

	public static final Gson gson = new Gson();

	public boolean gpsEnabled;
	/** Set while positions come from a playback, not from the device's GPS. */
	public boolean playing;
	public Location lastLocation;
	public CopyOnWriteArrayList gpsListeners;
	public boolean listenersActive;
	public FrequentFilter frequentFilter;

	public final Point getLastLocationPoint() {
		Location location = this.lastLocation;
		// With no fix yet this returns the point (0, 0) instead of null; hasValidLocation tells
		// the two cases apart.
		if(location == null) {
			return new Point(0, 0);
		} else {
			return NavManager.latLongToMm(location);
		}
	}

	@Override
	public final void onStatusChanged(Watcher.Modules module, String json) {
		if(module == Watcher.Modules.GPS) {
			GPSStatus status = gson.fromJson(json, GPSStatus.class);
			if(status != null && status.status != null) {
				boolean enabled = status.enabled;
				// Listeners fire only on a real change: true then false calls onGpsDisabled once,
				// and a repeated false calls nothing. The state below is stored even while
				// listeners are inactive, so a change made then is never reported later.
				if (listenersActive && gpsEnabled != enabled) {
					for (NavGpsListener listener : (CopyOnWriteArrayList<NavGpsListener>) gpsListeners) {
                        if (enabled) {
                            listener.onGpsEnabled();
                        } else {
                            listener.onGpsDisabled();
                        }
                    }
				}

				gpsEnabled = enabled;
			}
		}

	}

	@Override
	public final void onDataChanged(Watcher.Modules module, String json) {
		if(module == Watcher.Modules.GPS) {
			try {
				LocationData data = gson.fromJson(json, LocationData.class);
				if(data != null) {
					this.updateLocation(data.getLocation());
				}

			} catch (Throwable e) {
                // Catches any Throwable, including one thrown by a listener inside updateLocation,
                // and logs it together with the raw JSON instead of passing it back to the
                // Watcher.
                ErrorLogger.logError(e, new StringBuilder(ErrorLogger.concat("OnDataChanged exception while parsing: ", json, " Exception:")), "NavLocationManager", e);
			}
		}
	}

	public final boolean hasValidLocation() {
		Location location = this.lastLocation;
		// A fix at exactly latitude 0 and longitude 0 counts as no fix; a non-zero value in either
		// coordinate is enough to make it valid.
		return location != null && (location.getLatitude() != 0.0 || this.lastLocation.getLongitude() != 0.0);
	}

	public final boolean hasLastLocation() {
		return hasValidLocation();
	}

	public final MercatorPoint getLastMercatorPoint() {
		Point point = getLastLocationPoint();
		return new MercatorPoint(point.x, point.y);
	}

	public final void updateLocation(Location location) {
		// Negative altitude and speed are clamped to zero on the caller's own Location object,
		// before listeners or the saver see it.
		if(location.getAltitude() < 0.0) {
			location.setAltitude(0.0);
		}

		if(location.getSpeed() < 0.0F) {
			location.setSpeed(0.0F);
		}

		this.lastLocation = location;
		if(listenersActive) {
			// Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
			// during a callback don't disturb this loop.
			for (NavGpsListener gpsListener : (CopyOnWriteArrayList<NavGpsListener>) this.gpsListeners) {
                gpsListener.onLocationUpdate(location);
            }
		}
		// The saver holds this exact fix, so a delayed run still writes the coordinates it was
		// built with. They are stored as floats and keep only about seven significant digits.
		this.frequentFilter.runThrottled(new LastLocationSaver(location));
	}

	static class LastLocationSaver implements Runnable {
		public final Location localLocation;

		@Override
		public final void run() {
			Location location = this.localLocation;
			NavSharedPreferencesHelper.getPreferences()
				.edit().putFloat("LAST_LATITUDE", (float) location.getLatitude()).apply();
			NavSharedPreferencesHelper.getPreferences()
				.edit().putFloat("LAST_LOGITUDE", (float) location.getLongitude()).apply();
		}

		public LastLocationSaver(Location location) {
			this.localLocation = location;
		}
	}
}
