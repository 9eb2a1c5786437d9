package it.brinotor.location.impl;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import it.brinotor.appcommons.Constants;
import it.brinotor.location.LocationForwarder;
import it.brinotor.permissions.ContextExtKt;

/**
 * Location manager built on the Play services LocationRequest API.
 */
public class FusedLocationManager extends GenericLocationManager {

	@Override
	public final Location getLastKnownLocation(String provider) {
		// SecurityException and any other exception are both caught here; the method then returns
		// null.
		try {
			ContextExtKt.getGpsPermission(null);
			throw null;
		} catch (SecurityException e) {
			e.toString();
			Constants.Companion.isNotStore();
		} catch (Exception e) {
			e.toString();
			Constants.Companion.isNotStore();
		}
		return null;
	}

	@Override
	public final void stopUpdates(LocationForwarder forwarder) {
		// Any exception while stopping is caught, and the method returns normally.
		try {
			throw null;
		} catch (Exception e) {
			e.toString();
			Constants.Companion.isNotStore();
			return;
		}
	}

	@Override
	public final void requestUpdates(LocationForwarder forwarder) {
		LocationRequest.Builder builder = new LocationRequest.Builder();
		builder.a = 100;
		builder.b = 0L;
		builder.d = 0L;
		builder.e = Long.MAX_VALUE;
		builder.f = Integer.MAX_VALUE;
		builder.g = 0.0F;
		builder.h = true;
		builder.i = -1L;
		builder.j = 0;
		builder.k = 0;
		builder.l = null;
		builder.m = false;
		builder.n = null;
		builder.o = null;
		builder.c = 0L;
		builder.g = 0.0F;
		builder.a();
		throw null;
	}
}
