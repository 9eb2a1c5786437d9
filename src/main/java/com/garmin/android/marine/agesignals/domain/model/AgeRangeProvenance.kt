package com.garmin.android.marine.agesignals.domain.model

/** Where the age range comes from. */
enum class AgeRangeProvenance { SELF_DECLARED, GUARDIAN_MANAGED, ASSESSED, VERIFIED, UNKNOWN }
