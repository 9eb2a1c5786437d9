package it.brinotor.location;

import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;

import androidx.annotation.NonNull;

/**
 * Receives fixes and satellite status from the platform and hands each fix on to its listener;
 * it keeps the number of satellites used in the last fix.
 */
public class LocationForwarder extends GnssStatus.Callback implements LocationListener {
    private final LocationListener listener;
    public int satellitesInFix;

    public LocationForwarder(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        listener.onLocationChanged(location);
    }

    @Override
    public void onSatelliteStatusChanged(@NonNull GnssStatus status) {
        int used = 0;
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            if (status.usedInFix(i)) {
                used++;
            }
        }
        satellitesInFix = used;
    }
}
