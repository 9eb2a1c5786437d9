/*
 * Logs a share_live_location event to the app's event logger, with the source text and the integer
 * result in its bundle.
 */
@file:JvmName("ShareLiveLocationUseCaseKt")

package it.brinotor.sharelivelocation

import androidx.core.os.bundleOf
import it.brinotor.BrinotorApplication

fun logShareEvent(result: Int, source: String) =
    BrinotorApplication.eventLogger.logEventWithBundle(
        "share_live_location", bundleOf(
            "source" to source,
            "value" to result
        )
    )
