package it.brinotor.settings.alarms.domain.use_case

import it.brinotor.settings.alarms.domain.model.AlarmType
import it.brinotor.settings.alarms.domain.repository.IAlarmsRepository

/**
 * Each instance is bound to a single AlarmType for its whole lifetime.
 */
class AlarmUseCaseImpl constructor(
    private val alarmType: AlarmType,
    private val repository: IAlarmsRepository
) : IAlarmUseCase
