package com.garmin.android.marine.agesignals.domain.model

/** What a consent is asked for. */
enum class ConsentPurpose { APP_USE, PURCHASE, SIGNIFICANT_CHANGE }
