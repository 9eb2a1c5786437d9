/*
 * Closed set of three screen modes: permission request, settings, alarms.
 */
package it.brinotor.settings.alarms.presentation.model

sealed class AlarmsUIMode {
    data object RequestNotificationPermission : AlarmsUIMode()
    data object OpenSettings : AlarmsUIMode()
    data object Alarms : AlarmsUIMode()
}
