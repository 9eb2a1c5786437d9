package it.brinotor.settings;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import uv.middleware.UVMiddleware;

public class SonarLogsUploadSetting extends Setting {

    /**
     * Passes the same flag to both the sonar and plotter controllers.
     */
    public void applySonarLogsUpload(boolean act) {

		UVMiddleware.SonarControllerEnableSonarLogsUpload(act);
		UVMiddleware.PlotterControllerEnableSonarLogsUpload(act);
    }

    /** Turning the data sync on shares and uploads the sonar logs again. */
    public void udsTurnOn() {
        NavSharedPreferencesHelper.putBoolean("SHARE_SONAR_LOGS_KEY", true);
        applySonarLogsUpload(true);
    }
}
