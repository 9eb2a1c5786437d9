package it.brinotor.plotter;

import it.brinotor.BrinotorApplication;
import it.brinotor.route.RouteManager;

/**
 * Stateless task that resumes route 0 with the application context.
 */
class PlotterSerialization$1 implements Runnable {
    public void run() {
        RouteManager.resumeRoute(BrinotorApplication.getContext(), 0);
    }
}
