/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf is not served by the registry):
 * only the members the app calls.  Traces are kept locally; nothing is sent.
 */
package com.google.firebase.perf.transport;

public class TransportManager {
    public static final TransportManager F = new TransportManager();
}
