/*
 * Callbacks for location updates and for GPS being switched off or on, typed as a
 * ListenerListOwner listener.
 */
package it.brinotor.common;

import android.location.Location;

import it.brinotor.utils.ListenerListOwner;

public interface NavGpsListener extends ListenerListOwner.AbstractListener {
    void onLocationUpdate(Location loc);
    void onGpsDisabled();
    void onGpsEnabled();
}
