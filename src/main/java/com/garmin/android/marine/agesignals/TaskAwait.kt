package com.garmin.android.marine.agesignals

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.tasks.await

/**
 * Awaits a Play Services [Task] and reports a canceled task as an
 * [AgeSignalsRequestCanceledException].
 *
 * Cancellation of the awaiting coroutine itself still propagates as a [CancellationException].
 */
internal suspend fun <T> Task<T>.await(): T =
    try {
        // Calls the kotlinx await, which throws CancellationException when the Task is canceled.
        await()
    } catch (cancellation: CancellationException) {
        // Rethrows if the awaiting coroutine itself was cancelled; otherwise the task was canceled.
        coroutineContext.ensureActive()
        // The original CancellationException is kept as the cause.
        throw AgeSignalsRequestCanceledException(cancellation)
    }
