/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf is not served by the registry):
 * only the members the app calls.  One process-wide gauge manager.
 */
package com.google.firebase.perf.session.gauges;

/**
 * Collects no gauges, unlike Firebase's, which samples CPU and memory use.
 */
public class GaugeManager {
    private static final GaugeManager INSTANCE = new GaugeManager();

    public static GaugeManager getInstance() {
        return INSTANCE;
    }
}
