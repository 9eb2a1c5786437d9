/*
 * Static helpers that either throw on a state the caller refuses, or write it to the app log under
 * one tag.
 */
package unnamed;

import it.brinotor.utils.GRMNLog;

/**
 * Guards for states the code does not accept.
 */
public final class CoroutineGuard {

    private static final String TAG = "CoroutineGuard";

    private CoroutineGuard() {
    }

    /** Refuses the call with an IllegalStateException (TitleBarHandler.create catches that one). */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void log(String message) {
        GRMNLog.Companion.w(TAG, message);
    }

    public static void reportError(String message) {
        // The message is wrapped in a new exception so the log carries the stack at this call.
        GRMNLog.Companion.e(TAG, new IllegalArgumentException(message), message);
    }

    /** A when-branch that nothing matched. */
    public static void noMatchingBranch() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
