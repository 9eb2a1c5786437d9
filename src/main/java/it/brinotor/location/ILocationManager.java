/*
 * Abstracts the location service so callers register a LocationForwarder rather than raw
 * listeners.
 */
package it.brinotor.location;

import android.location.Location;

/**
 * A source of device positions: the last known fix of a provider and a stream of fixes handed to
 * a {@link LocationForwarder}.
 */
public interface ILocationManager {
    /**
     * provider is a provider name string.
     */
    Location getLastKnownLocation(String provider);

    void requestUpdates(LocationForwarder forwarder);

    void stopUpdates(LocationForwarder forwarder);
}
