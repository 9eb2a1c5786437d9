package it.brinotor.settings.alarms.domain.model

/**
 * The AIS (vessel traffic) alarm.
 */
data object AIS : AlarmType()
