package com.garmin.android.marine.agesignals.domain.usecase

/**
 * Holds the evaluator it shares with the purchase and significant-change checks.
 */
internal class CheckAppLaunchUseCase(private val evaluateAccountability: EvaluateAccountabilityUseCase) {

}
