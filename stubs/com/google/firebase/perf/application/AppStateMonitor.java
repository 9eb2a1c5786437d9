/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf is not served by the registry):
 * only the members the app calls.  One process-wide monitor.
 */
package com.google.firebase.perf.application;

/**
 * Follows no activity lifecycle, unlike Firebase's, which tracks foreground and background.
 */
public class AppStateMonitor {
    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }
}
