/*
 * Marker interface with no members, implemented by AlarmUseCaseImpl.
 */
package it.brinotor.settings.alarms.domain.use_case

interface IAlarmUseCase
