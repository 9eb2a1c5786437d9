/*
 * Static string builders and log helpers. Every log overload ends in log, and the String overloads
 * first wrap the message in a fresh builder.
 */
package unnamed;

import java.util.List;

import it.brinotor.utils.GRMNLog;

/**
 * String helpers and error logging shared by many screens.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    /** A density variant of a file name: name, density suffix, extension ("pin_03", "_xxhdpi", ".png"). */
    public static String C(String name, String densitySuffix, String extension) {
        return name + densitySuffix + extension;
    }

    public static String concat(Object a, Object b) {
        // valueOf on the first operand makes this string concatenation. concat(null, 5) gives
        // "null5", and two numbers are joined, not added.
        return String.valueOf(a) + b;
    }

    public static String concat(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    /** The n-th element counted from the end, 1 being the last. */
    public static <T> T getFromEnd(int n, List<T> items) {
        // n must be from 1 to the list size. For a list of three, n 2 reads index 1; n 0, or n
        // above three, throws IndexOutOfBoundsException.
        return items.get(items.size() - n);
    }

    public static int sum(int a, int b, int c, int d) {
        // Plain int addition, which wraps on overflow.
        return a + b + c + d;
    }

    /** Logs the message with the error's text appended, and the error's stack trace. */
    public static void log(Throwable t, StringBuilder message, String tag, Throwable cause) {
        // append leaves the error's text on the caller's builder; t supplies the text and cause
        // the stack trace.
        GRMNLog.Companion.e(tag, cause, message.append(t).toString());
    }

    public static void logError(Throwable t, StringBuilder message, String tag, Throwable cause) {
        log(t, message, tag, cause);
    }

    public static void logError(Throwable t, String message, String tag, Throwable cause) {
        log(t, new StringBuilder(message), tag, cause);
    }

    public static void logException(Throwable t, StringBuilder message, String tag, Throwable cause) {
        log(t, message, tag, cause);
    }

    public static void logException(Throwable t, String message, String tag, Throwable cause) {
        log(t, new StringBuilder(message), tag, cause);
    }

    public static void logFatal(Throwable t, StringBuilder message, String tag, Throwable cause) {
        log(t, message, tag, cause);
    }
}
