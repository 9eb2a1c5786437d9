package it.brinotor.settings;

import uv.middleware.UVMiddleware;

public class TracksUploadSetting extends Setting {
	
	/**
	 * Forwards the flag to the middleware; this class keeps no state.
	 */
	public void applyTracksUpload(boolean act) {
		UVMiddleware.setEnableTracksUpload(act);
    }
}
