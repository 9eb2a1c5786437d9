/*
 * Singleton alarm kind that makes use cases edit autoGuidanceAlarm.
 */
package it.brinotor.settings.alarms.domain.model

data object AutoGuidance: AlarmType()
