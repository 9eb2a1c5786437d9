package com.garmin.android.marine.agesignals.api

import android.app.Activity
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecision
import com.garmin.android.marine.agesignals.domain.model.ConsentStatus

/**
 * Callable service that performs age-accountability verification for a specific activity.
 *
 * Each check asks for the user's age signals through [Activity] and decides what the app may do; when the signals
 * cannot be read the decision is ALLOW.
 */
interface AgeSignalsAccountabilityService {
    suspend fun checkAppLaunch(activity: Activity): Result<AccountabilityDecision>

    suspend fun checkPurchase(activity: Activity, consentStatus: ConsentStatus): Result<AccountabilityDecision>

    suspend fun checkSignificantChange(activity: Activity): Result<AccountabilityDecision>
}
