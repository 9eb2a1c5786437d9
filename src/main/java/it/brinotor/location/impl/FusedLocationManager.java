/*
 * Supplies location fixes from the Google Play fused provider in place of the platform
 * LocationManager used by the base class. requestUpdates registers one callback that forwards the
 * newest fix of each batch to a LocationForwarder. stopUpdates removes that same stored callback.
 * getLastKnownLocation asks the fused client for its cached fix. Without GPS permission no updates
 * are requested and the last fix is null.
 */
package it.brinotor.location.impl;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Constants;
import it.brinotor.location.LocationForwarder;
import it.brinotor.permissions.ContextExtKt;
import it.brinotor.permissions.GpsPermission;

import java.util.List;

public class FusedLocationManager extends GenericLocationManager {

	/** The callback of the forwarder that gets the fused fixes now. */
	private LastLocationCallback callback;

	private static FusedLocationProviderClient client() {
		return LocationServices.getFusedLocationProviderClient(BrinotorApplication.getContext());
	}

	private static boolean hasGpsPermission() {
		return !(ContextExtKt.getGpsPermission(BrinotorApplication.getContext()) instanceof GpsPermission.GpsNotGranted);
	}

	/** The fused provider's last fix once it is known, whatever the provider named. */
	@Override
	public final Location getLastKnownLocation(String provider) {
		try {
			if (!hasGpsPermission())
				return null;
			Task<Location> last = client().getLastLocation();
			// Off the main thread this blocks until the fused provider answers. On the main thread
			// Tasks.await is not allowed, so only a task that has already completed yields a fix;
			// otherwise the result is null.
			if (Looper.myLooper() != Looper.getMainLooper())
				Tasks.await(last);
			return last.isComplete() && last.isSuccessful() ? last.getResult() : null;
		} catch (SecurityException e) {
			// Any failure, security-related or not, falls through to the null returned at the end.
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
		try {
			// Only the callback from the latest requestUpdates is removed. The forwarder argument
			// is not used, and any failure leaves the method quietly.
			if (callback != null)
				client().removeLocationUpdates(callback);
			callback = null;
		} catch (Exception e) {
			e.toString();
			Constants.Companion.isNotStore();
			return;
		}
	}

	/** Every fix at high accuracy, without a minimum interval or distance; nothing without GPS permission. */
	@Override
	public final void requestUpdates(LocationForwarder forwarder) {
		// Interval, fastest interval and distance are all zero, so the provider may deliver fixes
		// as often as it gets them. The request is built even when permission is missing and is
		// then discarded.
		LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 0L)
				.setMinUpdateIntervalMillis(0L)
				.setMinUpdateDistanceMeters(0.0F)
				.build();
		if (!hasGpsPermission())
			return;
		callback = new LastLocationCallback(forwarder);
		// Results arrive on the main looper, so forwarder callbacks run on the UI thread.
		client().requestLocationUpdates(request, callback, Looper.getMainLooper());
	}

	static class LastLocationCallback extends LocationCallback {
		private final LocationForwarder forwarder;

		LastLocationCallback(LocationForwarder forwarder) {
			this.forwarder = forwarder;
		}

		@Override
		public final void onLocationResult(LocationResult result) {
			List locations = result.getLocations();
			int size = locations.size();
			// A batch may hold several fixes, oldest first. Only the newest is forwarded; for a
			// batch of three locations that is the one at index 2. An empty batch forwards
			// nothing.
			if (size != 0) {
				size--;
				Location location = (Location) locations.get(size);
				forwarder.onLocationChanged(location);
			}
		}
	}
}
