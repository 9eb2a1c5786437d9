/*
 * Maps each AlarmStatus to an AlarmUIState with exactly one flag set, so SNOOZE becomes (false,
 * true, false).
 */
package it.brinotor.settings.alarms.presentation.mapper

import it.brinotor.settings.alarms.domain.model.AlarmStatus
import it.brinotor.settings.alarms.presentation.model.AlarmUIState

fun AlarmStatus.toUiState(): AlarmUIState = when (this) {
    AlarmStatus.ON -> AlarmUIState(true, false, false)
    AlarmStatus.SNOOZE -> AlarmUIState(false, true, false)
    AlarmStatus.OFF -> AlarmUIState(false, false, true)
}
