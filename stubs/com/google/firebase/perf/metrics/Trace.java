/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf is not served by the registry):
 * only the members the app calls.  A named trace that records when it was started.
 */
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Clock;

public class Trace {
    final String name;
    private final Clock clock;
    private long startTime = -1;

    /**
     * The transport, state monitor and gauge manager are ignored here, whereas Firebase reports
     * the trace through them.
     */
    public Trace(String name, TransportManager transportManager, Clock clock, AppStateMonitor appStateMonitor,
                 GaugeManager gaugeManager) {
        this.name = name;
        this.clock = clock;
    }

    public void start() {
        if (startTime < 0) startTime = clock.getTime();
    }
}
