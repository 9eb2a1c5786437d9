/*
 * A lazily created singleton between the platform's location updates and the app. Each fix is
 * stored as a copy, then passed to the application's NavLocationManager if one exists.
 * forceGpsUpdate replays the stored fix through the same path.
 */
package it.brinotor.location;

import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;

import androidx.annotation.NonNull;

import it.brinotor.BrinotorApplication;

/**
 * The one receiver of the device's fixes (and the satellite-status callback that the location
 * manager removes): each fix goes on to the app's NavLocationManager, which hands it to the GPS
 * listeners. It keeps the last fix, sent again on request.
 */
public class LocationForwarder extends GnssStatus.Callback implements LocationListener {
    private static LocationForwarder instance;
    private Location lastFix;

    public static synchronized LocationForwarder getInstance() {
        if (instance == null) {
            instance = new LocationForwarder();
        }
        return instance;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // The copy keeps the stored fix independent of the Location object the platform passed in.
        lastFix = new Location(location);
        NavLocationManager manager = BrinotorApplication.navLocationManager;
        // Until the application sets navLocationManager, fixes are only stored, not delivered.
        if (manager != null) {
            manager.updateLocation(location);
        }
    }

    /** Sends the last fix again, so that what waits on a position gets one now. */
    public void forceGpsUpdate() {
        if (lastFix != null) {
            // Replays a fresh copy, so a receiver that changes it leaves lastFix as it was. Before
            // the first fix this does nothing.
            onLocationChanged(new Location(lastFix));
        }
    }
}
