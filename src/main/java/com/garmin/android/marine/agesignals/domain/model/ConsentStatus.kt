package com.garmin.android.marine.agesignals.domain.model

/** A guardian's consent, as far as it is known. */
enum class ConsentStatus { UNKNOWN, NOT_REQUIRED, GRANTED, PENDING, DENIED }
