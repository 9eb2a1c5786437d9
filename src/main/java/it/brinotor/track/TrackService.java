/*
 * A bound service that gives track screens the recording in progress. A client binds, casts the
 * returned binder to TrackServiceBinder, calls getService, and then calls getActiveTrack.
 */
package it.brinotor.track;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import it.brinotor.BrinotorApplication;

/**
 * The service the ski track screens bind to: it hands them the track that the app's
 * {@link TrackManager} is recording (null when none is).
 */
public class TrackService extends Service {

	public class TrackServiceBinder extends Binder {
		public TrackService getService() {
			return TrackService.this;
		}
	}

	private final IBinder binder = new TrackServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the system kills the process after a start, it does not recreate the service.
		return START_NOT_STICKY;
	}

	/** The user track being recorded, or null. */
	public TrackHelper getActiveTrack() {
		// Read again on every call, so a bound client sees a recording start or stop without
		// rebinding.
		return BrinotorApplication.instance.getTrackManager().trackHelper;
	}
}
