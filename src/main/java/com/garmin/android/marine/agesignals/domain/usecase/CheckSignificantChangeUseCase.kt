package com.garmin.android.marine.agesignals.domain.usecase

/**
 * Holds the evaluator it shares with the app-launch and purchase checks.
 */
internal class CheckSignificantChangeUseCase(private val evaluateAccountability: EvaluateAccountabilityUseCase) {

}
