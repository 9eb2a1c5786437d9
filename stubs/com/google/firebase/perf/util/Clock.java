/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf is not served by the registry):
 * only the members the app calls. 
 */
package com.google.firebase.perf.util;

public class Clock {
    /**
     * Returns epoch milliseconds, where Firebase's getTime() returns a Timer.
     */
    public long getTime() {
        return System.currentTimeMillis();
    }
}
