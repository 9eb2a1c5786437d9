package com.garmin.android.marine.agesignals

import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Thrown when the Google Play age signals request is cancelled while in progress.
 */
class AgeSignalsRequestCanceledException(cause: CancellationException) : IOException(
    "Google Play age signals request was canceled",
    cause
)
