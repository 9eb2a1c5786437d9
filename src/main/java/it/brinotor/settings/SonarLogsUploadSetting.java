package it.brinotor.settings;

import uv.middleware.UVMiddleware;

public class SonarLogsUploadSetting extends Setting {

    /**
     * Passes the same flag to both the sonar and plotter controllers.
     */
    public void applySonarLogsUpload(boolean act) {

		UVMiddleware.SonarControllerEnableSonarLogsUpload(act);
		UVMiddleware.PlotterControllerEnableSonarLogsUpload(act);
    }
}
