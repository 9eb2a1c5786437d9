package com.garmin.android.marine.agesignals.data.repository

import com.garmin.android.marine.agesignals.data.IAgeSignalSource
import com.garmin.android.marine.agesignals.data.mapper.GooglePlayAgeSignalsMapper
import com.google.android.play.agesignals.AgeSignalsManagerFactory

/**
 * Builds the source that reads the age signals from Google Play.
 */
class GooglePlayAgeSignalsSourceFactory {
    fun create(): IAgeSignalSource =
        GooglePlayAgeSignalsSource(AgeSignalsManagerFactory::create, GooglePlayAgeSignalsMapper())
}
