/*
 * Defines an info-and-warning logging sink, with None as a default that discards everything.
 */
package com.garmin.android.marine.agesignals.api

interface AgeSignalsLogger {
    fun logInfo(message: String)
    fun logWarning(message: String)

    object None : AgeSignalsLogger {
        override fun logInfo(message: String) = Unit
        override fun logWarning(message: String) = Unit
    }
}
