/*
 * Logging facade that forwards messages to a replaceable logger.
 */
package com.garmin.android.marine.agesignals.logging

import com.garmin.android.marine.agesignals.api.AgeSignalsLogger

/** The age-signals library's log, written to the logger of its configuration. */
internal object Log {
    /**
     * Defaults to None, so messages only go somewhere once this is replaced.
     */
    var logger: AgeSignalsLogger = AgeSignalsLogger.None

    /**
     * Both d and i evaluate the lambda and pass the result to logInfo.
     */
    fun d(message: () -> String) = logger.logInfo(message())

    fun i(message: () -> String) = logger.logInfo(message())
}
