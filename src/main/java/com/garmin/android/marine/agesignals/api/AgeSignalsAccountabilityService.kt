package com.garmin.android.marine.agesignals.api

import android.app.Activity
import kotlinx.coroutines.flow.Flow

/**
 * Callable service that performs age-accountability verification for a specific activity.
 */
interface AgeSignalsAccountabilityService {

    /**
     * Performs the verification flow tied to the given [activity].
     *
     * @param activity The Activity context used to start system-level UI or flows.
     * @return Flow that emits [AgeSignalsAccountabilityState].
     */
    suspend fun verifyAccountability(activity: Activity): Flow<AgeSignalsAccountabilityState>
}
