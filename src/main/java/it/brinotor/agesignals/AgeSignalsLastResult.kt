/*
 * Held in memory only, in one field; get joins the check, the date's default text, a newline and
 * the summary.
 */
package it.brinotor.agesignals

import java.util.Date

/**
 * The last age-signals check of this run, for the debug page: which check, when, and its summary.
 */
object AgeSignalsLastResult {
    enum class Check { APP_LAUNCH, SIGNIFICANT_CHANGE }

    data class Entry(val check: Check, val epochMillis: Long, val resultSummary: String)

    @Volatile
    var last: Entry? = null

    /** The last check as text, or a dash before the first one. */
    @JvmStatic
    fun get(): String = last?.let { "${it.check} ${Date(it.epochMillis)}\n${it.resultSummary}" } ?: "-"
}
