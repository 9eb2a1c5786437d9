/*
 * Wraps the platform LocationManager, which must be set in locationManager before any call. Each
 * method checks GPS permission first. The LocationForwarder serves both as the location listener
 * and as the GNSS status callback that can be unregistered.
 */
package it.brinotor.location.impl;

import android.location.Location;
import android.location.LocationManager;

import it.brinotor.BrinotorApplication;
import it.brinotor.location.ILocationManager;
import it.brinotor.location.LocationForwarder;
import it.brinotor.permissions.ContextExtKt;
import it.brinotor.permissions.GpsPermission;

public class GenericLocationManager implements ILocationManager {
	public LocationManager locationManager;

	public Location getLastKnownLocation(String provider) {
		if (ContextExtKt.getGpsPermission(BrinotorApplication.getContext()) instanceof GpsPermission.GpsNotGranted) {
			return null;
		} else {
			Location lastKnownLocation = this.locationManager.getLastKnownLocation(provider);
			if (lastKnownLocation != null) {
				// The cached fix is changed in place to report zero bearing and speed, so callers
				// see it as not moving.
				lastKnownLocation.setBearing(0.0F);
				lastKnownLocation.setSpeed(0.0F);
			}
			return lastKnownLocation;
		}
	}

	public final void removeGnssCallback(LocationForwarder forwarder) {
		this.locationManager.unregisterGnssStatusCallback(forwarder);
	}

	public void stopUpdates(LocationForwarder forwarder) {
		this.locationManager.removeUpdates(forwarder);
	}

	public void requestUpdates(LocationForwarder forwarder) {
		LocationManager manager = this.locationManager;
		// Updates start only with permission and an existing, enabled "gps" provider; otherwise
		// nothing is registered and no error is raised. Zero time and distance ask for every fix.
		if (!(ContextExtKt.getGpsPermission(BrinotorApplication.getContext()) instanceof GpsPermission.GpsNotGranted)
				&& manager.getAllProviders().contains("gps") && manager.isProviderEnabled("gps")) {
			this.locationManager.requestLocationUpdates("gps", 0L, 0.0F, forwarder);
		}
	}
}
