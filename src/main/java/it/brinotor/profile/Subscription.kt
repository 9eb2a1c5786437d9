/*
 * Holds an immutable, value-compared snapshot of trial and chart remaining-day subscription state.
 */
package it.brinotor.profile

data class Subscription(
    val isTrialActive: Boolean,
    val trialRemainingDays: Int,
    val isAtLeastOneChartActive: Boolean,
    val minChartRemainingDays: Int
)
