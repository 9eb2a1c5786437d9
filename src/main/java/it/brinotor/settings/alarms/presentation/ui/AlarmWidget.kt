/*
 * Renders three checkable cells (on, snooze and off) for one alarm type and reports changes
 * through onStateChange. Turning on applies at once. Choosing snooze or off first records that
 * choice in snoozeCount and raises showDialog. The dialog text then depends on the alarm type and
 * the choice, and only the dialog's confirm action sends the new state, so the order is tap,
 * dialog, confirm. Both values live in rememberSaveable, so a pending dialog survives recreation.
 */
package it.brinotor.settings.alarms.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import it.brinotor.posidonia.compose.alert.showAlertDialog
import it.brinotor.posidonia.compose.cells.UniqueCellClickable
import it.brinotor.posidonia.compose.cells.data.AccessoryCheck
import it.brinotor.posidonia.compose.cells.data.CellData
import it.brinotor.posidonia.compose.cells.data.DefaultMainContent
import it.brinotor.settings.alarms.domain.model.AIS
import it.brinotor.settings.alarms.domain.model.AlarmType
import it.brinotor.settings.alarms.domain.model.AutoGuidance
import it.brinotor.settings.alarms.presentation.model.AlarmUIState
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun AlarmWidget(
    modifier: Modifier,
    type: AlarmType,
    state: AlarmUIState,
    onStateChange: (AlarmUIState) -> Unit
) {
    // Set by the snooze and off cells, and cleared by either dialog button.
    var showDialog by rememberSaveable { mutableStateOf(false) }
    // 1 selects the snooze texts of the confirmation dialog, any other value the off texts
    var snoozeCount by rememberSaveable { mutableIntStateOf(0) }

    if (showDialog) {
        // Example: type AIS with snoozeCount 1 picks the AIS snooze text, and AutoGuidance with 0
        // picks its off text.
        val alertText = when (type) {
            AIS -> when (snoozeCount) {
                1 -> stringResource(R.string.alarm_alert_ais_snooze_text)
                else -> stringResource(R.string.alarm_alert_ais_off_text)
            }

            AutoGuidance -> {
                when (snoozeCount) {
                    1 -> stringResource(R.string.alarm_alert_auto_guidance_snooze_text)
                    else -> stringResource(R.string.alarm_alert_auto_guidance_off_text)
                }
            }
        }

        // On confirm, snoozeCount 1 sends (false, true, false) and 0 sends (false, false, true),
        // so exactly one flag is set. Dismiss only closes the dialog.
        showAlertDialog(
            title = stringResource(R.string.alarm_alert_title),
            message = alertText,
            confirmText = stringResource(R.string.review_the_terms_button),
            dismissText = stringResource(R.string.cancel),
            onConfirm = {
                onStateChange(AlarmUIState(false, snoozeCount == 1, snoozeCount != 1))
                showDialog = false
            },
            onDismiss = { showDialog = false },
        )
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UniqueCellClickable(
            cellData = CellData(
                centerContent = DefaultMainContent(
                    mainText = stringResource(R.string.alarm_settings_on_value)
                ),
                rightContent = AccessoryCheck(isChecked = state.isOn)
            )) {
                // Flips isOn directly with no dialog, copying isSnooze and isOff unchanged.
                onStateChange(state.copy(isOn = !state.isOn))
        }
        UniqueCellClickable(
            cellData = CellData(
                centerContent = DefaultMainContent(
                    mainText = stringResource(R.string.alarm_settings_snooze_value)
                ),
                rightContent = AccessoryCheck(isChecked = state.isSnooze)
            )) {
                // Tapping snooze when it is already set does nothing, so no dialog opens.
                if (!state.isSnooze) {
                    snoozeCount = 1
                    showDialog = true
                }
        }

        UniqueCellClickable(
            cellData = CellData(
                centerContent = DefaultMainContent(
                    mainText = stringResource(R.string.alarm_settings_off_value)
                ),
                rightContent = AccessoryCheck(isChecked = state.isOff)
            )) {
                // The off cell uses the same guard, and snoozeCount 0 selects the off texts and
                // the off state on confirm.
                if (!state.isOff) {
                    snoozeCount = 0
                    showDialog = true
                }
        }
    }
}
