/*
 * Logs the inland choice and sends "eInland" to the middleware's tide-correction action;
 * selectInlandCorrection posts it to the main looper.
 */
package it.brinotor.tidecorrection;

import it.brinotor.utils.GRMNLog;

import uv.middleware.UVMiddleware;

class InlandCorrectionSelectedRunnable implements Runnable {
    @Override
    public void run() {
        GRMNLog.Companion.d("it.brinotor.tidecorrection.TideCorrectionViewModel", "Inland correction has been selected");
        UVMiddleware.tideCorrectionAction("eInland");
    }

    public InlandCorrectionSelectedRunnable() {}
}
