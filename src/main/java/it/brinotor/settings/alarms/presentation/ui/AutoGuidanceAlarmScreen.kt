/*
 * Shows the auto-guidance alarm setting as one AlarmWidget filling the screen over the common
 * primary background. Each value the widget reports is turned into an AlarmStatus before it is
 * handed to the caller.
 */
package it.brinotor.settings.alarms.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import it.brinotor.settings.alarms.domain.model.AlarmStatus
import unnamed.toAlarmStatus
import it.brinotor.settings.alarms.domain.model.AutoGuidance
import it.brinotor.settings.alarms.presentation.model.AlarmUIState
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun AutoGuidanceAlarmScreen(
    modifier: Modifier,
    state: AlarmUIState,
    onAlarmChange: (AlarmStatus) -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.common_primary_background), RectangleShape),
    ) {
        // Passing AutoGuidance sets which alarm the widget edits, and converting here means
        // onAlarmChange only receives AlarmStatus values.
        AlarmWidget(modifier, AutoGuidance, state) { onAlarmChange(it.toAlarmStatus()) }
    }
}
