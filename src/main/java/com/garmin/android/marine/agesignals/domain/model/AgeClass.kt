package com.garmin.android.marine.agesignals.domain.model

/** The user's age range: CHILD under 13, TEENAGER 13 to 17, MINOR under 18 without a lower bound, ADULT from 18. */
enum class AgeClass { CHILD, TEENAGER, MINOR, ADULT, UNKNOWN }
