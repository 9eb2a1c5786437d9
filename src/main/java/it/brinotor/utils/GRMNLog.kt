/*
 * Each level has one method that calls android.util.Log and several aliases that forward to it, so
 * every name at a level behaves the same.
 */
package it.brinotor.utils

import android.util.Log

/**
 * The app's logger. Every level writes to logcat under the caller's tag; the variants that take a
 * Throwable log its stack trace with the message. Java reaches it through GRMNLog.Companion.
 */
class GRMNLog {
    companion object {
        /**
         * orEmpty turns a null message into an empty one before Log sees it; a null tag is passed
         * through unchanged.
         */
        @JvmStatic fun verbose(tag: String?, msg: String?) { Log.v(tag, msg.orEmpty()) }

        @JvmStatic fun d(tag: String?, msg: String?) { Log.d(tag, msg.orEmpty()) }
        /**
         * a, debug, log and logMessage all forward to d.
         */
        @JvmStatic fun a(tag: String?, msg: String?) = d(tag, msg)
        @JvmStatic fun debug(tag: String?, msg: String?) = d(tag, msg)
        @JvmStatic fun log(tag: String?, msg: String?) = d(tag, msg)
        @JvmStatic fun logMessage(tag: String?, msg: String?) = d(tag, msg)

        @JvmStatic fun i(tag: String?, msg: String?) { Log.i(tag, msg.orEmpty()) }
        @JvmStatic fun info(tag: String?, msg: String?) = i(tag, msg)

        @JvmStatic fun w(tag: String?, msg: String?) { Log.w(tag, msg.orEmpty()) }
        @JvmStatic fun warn(tag: String?, msg: String?) = w(tag, msg)
        @JvmStatic fun warning(tag: String?, msg: String?) = w(tag, msg)
        @JvmStatic fun logWarning(tag: String?, msg: String?) = w(tag, msg)

        @JvmStatic fun e(tag: String?, msg: String?) { Log.e(tag, msg.orEmpty()) }
        /**
         * b, error and logError forward to e at error level.
         */
        @JvmStatic fun b(tag: String?, msg: String?) = e(tag, msg)
        @JvmStatic fun error(tag: String?, msg: String?) = e(tag, msg)
        @JvmStatic fun logError(tag: String?, msg: String?) = e(tag, msg)

        /** Logs msg at error level with the stack trace of t. */
        @JvmStatic fun e(tag: String?, t: Throwable?, msg: String?) { Log.e(tag, msg.orEmpty(), t) }
        /**
         * Argument order differs here: this b takes the message before the Throwable, while every
         * other variant takes the Throwable first.
         */
        @JvmStatic fun b(tag: String?, msg: String?, t: Throwable?) = e(tag, t, msg)
        @JvmStatic fun error(tag: String?, t: Throwable?, msg: String?) = e(tag, t, msg)
        /**
         * This and the names below forward to e with the Throwable.
         */
        @JvmStatic fun exception(tag: String?, t: Throwable?, msg: String?) = e(tag, t, msg)
        @JvmStatic fun logException(tag: String?, t: Throwable?, msg: String?) = e(tag, t, msg)
        @JvmStatic fun logThrowable(tag: String?, t: Throwable?, msg: String?) = e(tag, t, msg)
    }
}
