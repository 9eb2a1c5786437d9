package it.brinotor.location.impl;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.List;

class FusedLocationManager$1 extends LocationCallback {
	@Override
	public final void onLocationResult(LocationResult result) {
		List locations = result.a;
		int size = locations.size();
		// An empty result yields no location; otherwise only the last entry in the list is taken.
		if (size != 0) {
			size--;
			Location location = (Location) locations.get(size);
		}
		throw null;
	}
}
