/*
 * Sealed base for the alarm kinds that use cases choose between.
 */
package it.brinotor.settings.alarms.domain.model

sealed class AlarmType
