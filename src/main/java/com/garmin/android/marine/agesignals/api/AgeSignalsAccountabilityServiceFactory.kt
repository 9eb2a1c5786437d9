package com.garmin.android.marine.agesignals.api

/**
 * Factory for [AgeSignalsAccountabilityService] instances.
 */
class AgeSignalsAccountabilityServiceFactory
