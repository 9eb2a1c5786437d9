/*
 * Wires up the accountability service: it installs the configured logger, shares one evaluation
 * use case among the three check use cases, and supplies the age-signal source lazily, replacing
 * it with an always-failing stub when age signals are disabled.
 */
package com.garmin.android.marine.agesignals.api

import android.app.Activity
import com.garmin.android.marine.agesignals.data.AgeSignalsAccountabilityServiceImpl
import com.garmin.android.marine.agesignals.data.IAgeSignalSource
import com.garmin.android.marine.agesignals.data.repository.GooglePlayAgeSignalsSourceFactory
import com.garmin.android.marine.agesignals.domain.model.AgeInformation
import com.garmin.android.marine.agesignals.domain.usecase.CheckAppLaunchUseCase
import com.garmin.android.marine.agesignals.domain.usecase.CheckPurchaseUseCase
import com.garmin.android.marine.agesignals.domain.usecase.CheckSignificantChangeUseCase
import com.garmin.android.marine.agesignals.domain.usecase.EvaluateAccountabilityUseCase
import com.garmin.android.marine.agesignals.logging.Log

/**
 * Factory for [AgeSignalsAccountabilityService] instances. With age signals disabled the signals are never asked
 * for, and every check allows.
 */
class AgeSignalsAccountabilityServiceFactory(private val configuration: AgeSignalsAccountabilityConfiguration) {
    fun create(): AgeSignalsAccountabilityService {
        // Each create() call sets this shared logger, so the logger from the latest configuration
        // wins.
        Log.logger = configuration.logger
        // One instance is passed to all three check use cases.
        val evaluate = EvaluateAccountabilityUseCase()
        return AgeSignalsAccountabilityServiceImpl(
            CheckAppLaunchUseCase(evaluate),
            CheckPurchaseUseCase(evaluate),
            CheckSignificantChangeUseCase(evaluate),
            lazy {
                // Runs only when the lazy value is first read, not during create().
                if (configuration.ageSignalsEnabled) GooglePlayAgeSignalsSourceFactory().create()
                else object : IAgeSignalSource {
                    // Returns a failure instead of throwing, so callers get a Result either way.
                    override suspend fun getAgeInformation(activity: Activity): Result<AgeInformation> =
                        Result.failure(IllegalStateException("age signals are disabled"))
                }
            },
        )
    }
}
