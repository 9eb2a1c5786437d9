/*
 * Pairs an accountability decision type with a consent purpose, which may be null.
 */
package com.garmin.android.marine.agesignals.domain.model

data class AccountabilityDecision(
    val type: AccountabilityDecisionType,
    val purpose: ConsentPurpose?,
)
