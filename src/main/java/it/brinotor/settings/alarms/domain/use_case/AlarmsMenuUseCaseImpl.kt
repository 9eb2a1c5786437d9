/*
 * Turns an AlarmsDataModel into menu state. Each alarm status is resolved to its localized string
 * resource, and the two channel flags pass through unchanged.
 */
package it.brinotor.settings.alarms.domain.use_case

import it.brinotor.settings.alarms.domain.api.StringRetrieverImpl
import it.brinotor.settings.alarms.domain.model.AlarmStatus
import it.brinotor.settings.alarms.domain.model.AlarmsDataModel
import it.brinotor.settings.alarms.domain.repository.IAlarmsRepository
import it.brinotor.settings.alarms.presentation.model.AlarmsMenuUIState
import it.brinotor.singleAppMarineLakesHD.R

class AlarmsMenuUseCaseImpl constructor(
    val repository: IAlarmsRepository,
    private val stringRetriever: StringRetrieverImpl,
) : IAlarmsUseCase {

    /** The menu rows: each alarm's status as text, and the channel flags. */
    fun toMenuUiState(data: AlarmsDataModel): AlarmsMenuUIState = AlarmsMenuUIState(
        statusText(data.autoGuidanceAlarm),
        statusText(data.aisAlarm),
        data.alarmChannelEnabled,
        data.warningChannelEnabled
    )

    /**
     * Picks the resource id for the status, then resolves it; for example, SNOOZE becomes the
     * alarm_settings_snooze_value text. Because the when is an expression, a new AlarmStatus value
     * fails to compile until it gets a branch here.
     */
    private fun statusText(status: AlarmStatus): String = stringRetriever.getString(
        when (status) {
            AlarmStatus.ON -> R.string.alarm_settings_on_value
            AlarmStatus.SNOOZE -> R.string.alarm_settings_snooze_value
            AlarmStatus.OFF -> R.string.alarm_settings_off_value
        }
    )
}
