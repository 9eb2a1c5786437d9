/*
 * Holds an accountability policy, a switch for age signals (on by default) and a silent default
 * logger.
 */
package com.garmin.android.marine.agesignals.api

import com.garmin.android.marine.agesignals.domain.model.AccountabilityPolicy

data class AgeSignalsAccountabilityConfiguration(
    val policy: AccountabilityPolicy,
    val ageSignalsEnabled: Boolean = true,
    val logger: AgeSignalsLogger = AgeSignalsLogger.None,
)
