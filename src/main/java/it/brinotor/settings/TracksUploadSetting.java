package it.brinotor.settings;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import uv.middleware.UVMiddleware;

public class TracksUploadSetting extends Setting {
	
	/**
	 * Forwards the flag to the middleware; this class keeps no state.
	 */
	public void applyTracksUpload(boolean act) {
		UVMiddleware.setEnableTracksUpload(act);
    }

	/** Forgets the last sync, so the next sync sends everything again. */
	public void resetUDSData() {
		NavSharedPreferencesHelper.remove("last_sync_date");
	}

	/** Turning the data sync on shares and uploads the tracks again. */
	public void udsTurnOn() {
		NavSharedPreferencesHelper.putBoolean("SHARE_TRACKS_KEY", true);
		applyTracksUpload(true);
	}
}
