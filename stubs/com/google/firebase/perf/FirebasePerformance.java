/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf is not served by the registry):
 * only the members the app calls.  Looked up as a FirebaseApp component; no component is registered.
 */
package com.google.firebase.perf;

/**
 * Empty, unlike Firebase's, which offers getInstance() and newTrace().
 */
public class FirebasePerformance {
}
