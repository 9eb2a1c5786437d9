/*
 * Menu state: two display strings plus alarm and warning channel flags.
 */
package it.brinotor.settings.alarms.presentation.model

data class AlarmsMenuUIState(
    val autoGuidance: String,
    val ais: String,
    val alarmChannelEnabled: Boolean,
    val warningChannelEnabled: Boolean
)
