/*
 * Gets the platform location service from the given context and answers whether a named provider
 * is enabled, returning false whenever no service was obtained.
 */
package it.brinotor.location;

import android.content.Context;

import it.brinotor.location.impl.GenericLocationManager;

/**
 * The app's location manager: the platform location service behind {@link ILocationManager}.
 */
public class LocationManager extends GenericLocationManager {

    public LocationManager(Context context) {
        // A null context leaves locationManager unset, so isProviderEnabled returns false.
        if (context != null) {
            locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /** Whether the platform provider (e.g. "gps") is on; false without a location service. */
    public boolean isProviderEnabled(String provider) {
        return locationManager != null && locationManager.isProviderEnabled(provider);
    }
}
