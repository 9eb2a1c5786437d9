/*
 * Changes one alarm's status, chosen by the AlarmType fixed at construction. It does this by
 * loading the whole settings model, copying it with one field replaced, and saving it back.
 */
package it.brinotor.settings.alarms.domain.use_case

import it.brinotor.settings.alarms.domain.model.AIS
import it.brinotor.settings.alarms.domain.model.AlarmStatus
import it.brinotor.settings.alarms.domain.model.AlarmType
import it.brinotor.settings.alarms.domain.model.AutoGuidance
import it.brinotor.settings.alarms.domain.repository.IAlarmsRepository

class AlarmUseCaseImpl constructor(
    val alarmType: AlarmType,
    val repository: IAlarmsRepository
) : IAlarmUseCase {

    /** Stores the new status of this use case's alarm; the other alarm keeps its status. */
    fun saveStatus(status: AlarmStatus) {
        val data = repository.loadAlarmsData()
        repository.saveAlarmsData(
            when (alarmType) {
                AIS -> data.copy(aisAlarm = status)
                AutoGuidance -> data.copy(autoGuidanceAlarm = status)
            }
        )
    }
}
