package com.garmin.android.marine.agesignals.domain.usecase

/**
 * Holds the evaluator it shares with the app-launch and significant-change checks.
 */
internal class CheckPurchaseUseCase(private val evaluateAccountability: EvaluateAccountabilityUseCase) {

}
