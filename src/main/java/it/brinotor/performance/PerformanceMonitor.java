/*
 * Creates one shared Firebase Performance trace named "TimeToMap" when the class loads. The Trace
 * is assembled directly from the transport manager, a fresh Clock, the app state monitor and the
 * gauge manager, and callers must null-check trace before using it.
 */
package it.brinotor.performance;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Clock;

import it.brinotor.appcommons.Constants;

public class PerformanceMonitor {
    public static final PerformanceMonitor instance = new PerformanceMonitor();
    public Trace trace;

    /**
     * Creates the "TimeToMap" trace; if Firebase is not available the trace stays null.
     */
    private PerformanceMonitor() {
        try {
            // Fails fast when no default FirebaseApp exists; the returned object is not used
            // afterwards.
            FirebasePerformance firebasePerformance = FirebaseApp.getInstance().get(FirebasePerformance.class);
            String name = "TimeToMap";
            trace = new Trace(name, TransportManager.F, new Clock(), AppStateMonitor.getInstance(),
                    GaugeManager.getInstance());
        } catch (Exception e) {
            Constants.Companion.isNotStore();
        }
    }
}
