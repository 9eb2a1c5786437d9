/*
 * Snapshot of both alarm statuses plus two notification-channel enabled flags.
 */
package it.brinotor.settings.alarms.domain.model

data class AlarmsDataModel(
    val aisAlarm: AlarmStatus,
    val autoGuidanceAlarm: AlarmStatus,
    val alarmChannelEnabled: Boolean,
    val warningChannelEnabled: Boolean
)
