/*
 * Static helpers around one shared Gson instance and the app log; the several log methods all end
 * in appendAndLog.
 */
package unnamed;

import com.google.gson.Gson;

import it.brinotor.utils.GRMNLog;

/**
 * JSON parsing, error logging and small string builders shared by many classes.
 */
public final class DataClassHashHelpers {

    private static final Gson gson = new Gson();

    private DataClassHashHelpers() {
    }

    public static <T> T fromJson(Class<T> type, String json) {
        // Takes the type first and the text second. Gson returns null for a null or empty string
        // and throws JsonSyntaxException on malformed text.
        return gson.fromJson(json, type);
    }

    public static <T> T parse(Class<T> type, String json) {
        return fromJson(type, json);
    }

    /** Logs the message with the error's text appended, and the error's stack trace. */
    public static void appendAndLog(Throwable t, StringBuilder message, String tag, Throwable cause) {
        // append changes the caller's builder. With message "Load failed: " and an IOException
        // "timeout", the log reads "Load failed: java.io.IOException: timeout", and the builder
        // keeps that text. t supplies only text; cause supplies the stack trace.
        GRMNLog.Companion.e(tag, cause, message.append(t).toString());
    }

    public static void logError(Throwable t, StringBuilder message, String tag, Throwable cause) {
        appendAndLog(t, message, tag, cause);
    }

    public static void logErrorWithMessage(Throwable t, StringBuilder message, String tag, Throwable cause) {
        appendAndLog(t, message, tag, cause);
    }

    public static void logException(Throwable t, StringBuilder message, String tag, Throwable cause) {
        appendAndLog(t, message, tag, cause);
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String withIntSuffix(int value, String prefix) {
        return prefix + value;
    }
}
