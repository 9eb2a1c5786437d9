/*
 * Static helpers only. reportError logs an IllegalStateException built from the message but does
 * not throw it. throwIllegalArgument always throws, joining prefix, value and suffix in that
 * order.
 */
package unnamed;

import it.brinotor.utils.GRMNLog;

/**
 * Error reporting of the start-up steps and argument checks.
 */
public final class IndexOverflowHelper {

    private IndexOverflowHelper() {
    }

    public static void reportError(String message) {
        GRMNLog.Companion.e("IndexOverflowHelper", new IllegalStateException(message), message);
    }

    public static void throwIllegalArgument(String prefix, String value, String suffix) {
        throw new IllegalArgumentException(prefix + value + suffix);
    }
}
