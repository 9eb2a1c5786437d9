/*
 * Domain age result; only the age class and access status are required, and the rest default to
 * UNKNOWN.
 */
package com.garmin.android.marine.agesignals.domain.model

data class AgeInformation(
    val ageClass: AgeClass,
    val ageRangeProvenance: AgeRangeProvenance = AgeRangeProvenance.UNKNOWN,
    val purchaseConsent: ConsentStatus = ConsentStatus.UNKNOWN,
    val significantChangeConsent: ConsentStatus = ConsentStatus.UNKNOWN,
    val accessStatus: AgeSignalsAccessStatus,
)
