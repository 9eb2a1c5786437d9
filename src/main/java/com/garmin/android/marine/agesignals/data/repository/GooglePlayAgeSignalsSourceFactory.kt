package com.garmin.android.marine.agesignals.data.repository

/**
 * Declares no members or constructor parameters.
 */
class GooglePlayAgeSignalsSourceFactory
