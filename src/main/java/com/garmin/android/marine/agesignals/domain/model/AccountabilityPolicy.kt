/*
 * Age limits and switches for accountability rules; the defaults set ages 13 and 18, block
 * children and require all three teenager consents.
 */
package com.garmin.android.marine.agesignals.domain.model

data class AccountabilityPolicy(
    val teenagerMinimumAge: Int = 13,
    val adultMinimumAge: Int = 18,
    val blockChildren: Boolean = true,
    val requireAppUseConsentForTeenagers: Boolean = true,
    val requirePurchaseConsentForTeenagers: Boolean = true,
    val requireSignificantChangeConsentForTeenagers: Boolean = true,
)
