/*
 * Logs the coastal choice and sends "eCoastal" to the middleware's tide-correction action;
 * selectCoastalCorrection posts it to the main looper.
 */
package it.brinotor.tidecorrection;

import it.brinotor.utils.GRMNLog;

import uv.middleware.UVMiddleware;

class CoastalCorrectionSelectedRunnable implements Runnable {
    @Override
    public void run() {
        GRMNLog.Companion.d("it.brinotor.tidecorrection.TideCorrectionViewModel", "Coastal correction has been selected");
        UVMiddleware.tideCorrectionAction("eCoastal");
    }

    public CoastalCorrectionSelectedRunnable() {}
}
