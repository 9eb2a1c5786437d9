/*
 * Holds one flag per alarm choice: on, snooze and off.
 */
package it.brinotor.settings.alarms.presentation.model

data class AlarmUIState(
    val isOn: Boolean,
    val isSnooze: Boolean,
    val isOff: Boolean
)
