/*
 * Static reporters that write to the app log under one tag, at error or info level.
 */
package unnamed;

import it.brinotor.utils.GRMNLog;

/**
 * Reports failures that the caller handles by returning nothing: a view binding that misses a
 * view, an uninitialised view, an exception while writing a file.
 */
public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(String message) {
        // A new IllegalStateException gives the log a stack trace at this call.
        GRMNLog.Companion.e(TAG, new IllegalStateException(message), message);
    }

    public static void report(Throwable t) {
        GRMNLog.Companion.e(TAG, t, String.valueOf(t));
    }

    public static void reportUninitialized(String name) {
        // For "binding" the message reads "binding has not been initialized".
        report(name + " has not been initialized");
    }

    public static void j(String message) {
        report(message);
    }

    /** A state worth noting that is not an error. */
    public static void i(String message) {
        GRMNLog.Companion.i(TAG, message);
    }
}
