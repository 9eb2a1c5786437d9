/*
 * Outcomes of an age-signals check: two kinds of allow, two blocks, two consent requests, a retry
 * and a verification step.
 */
package com.garmin.android.marine.agesignals.domain.model

/** What the app does after an age-signals check. */
enum class AccountabilityDecisionType {
    ALLOW,
    ALLOW_REGULATION_NOT_APPLICABLE,
    BLOCK_CHILD,
    BLOCK_CONSENT_DENIED,
    REQUEST_PURCHASE_CONSENT,
    REQUEST_SIGNIFICANT_CHANGE_CONSENT,
    RETRY_AGE_INFORMATION,
    VERIFICATION_REQUIRED,
}
