package it.brinotor.location.impl;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import it.brinotor.location.LocationForwarder;

import java.util.List;

class FusedLocationManager$1 extends LocationCallback {
	private final LocationForwarder forwarder;

	FusedLocationManager$1(LocationForwarder forwarder) {
		this.forwarder = forwarder;
	}

	@Override
	public final void onLocationResult(LocationResult result) {
		List locations = result.getLocations();
		int size = locations.size();
		// An empty result yields no location; otherwise only the last entry in the list is taken.
		if (size != 0) {
			size--;
			Location location = (Location) locations.get(size);
			forwarder.onLocationChanged(location);
		}
	}
}
