package com.garmin.android.marine.agesignals.domain.model

/** Whether the user shares age signals with the app. */
enum class AgeSignalsAccessStatus { UNKNOWN, SHARED, NOT_SHARED, VERIFICATION_REQUIRED }
