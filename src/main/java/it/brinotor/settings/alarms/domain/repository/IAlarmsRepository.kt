/*
 * Contract for loading and saving all alarm settings together, and for resetting snoozed alarms.
 */
package it.brinotor.settings.alarms.domain.repository

import it.brinotor.settings.alarms.domain.model.AlarmsDataModel

interface IAlarmsRepository {
    fun loadAlarmsData(): AlarmsDataModel
    fun saveAlarmsData(alarmsData: AlarmsDataModel)
    fun resetSnoozedAlarms()
}
