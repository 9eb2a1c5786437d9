/*
 * Fills the screen with the primary background and shows one AlarmWidget for the AIS alarm type
 * inside a lazy column. The widget reports every change, including confirmed snooze and off
 * choices, through onOnChange, so callers get all AIS state updates from that single callback.
 */
package it.brinotor.settings.alarms.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import it.brinotor.settings.alarms.domain.model.AIS
import it.brinotor.settings.alarms.presentation.model.AlarmUIState
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun AisAlarmScreen(
    modifier: Modifier,
    state: AlarmUIState,
    onOnChange: (AlarmUIState) -> Unit,
    onSnoozeChange: (AlarmUIState) -> Unit,
    onOffChange: (AlarmUIState) -> Unit
) {
    // The Box aligns its content to the top start corner, so the list begins at the top of the
    // screen.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                color = colorResource(R.color.common_primary_background),
                shape = RectangleShape
            ),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn {
            item {
                AlarmWidget(
                    modifier = modifier,
                    type = AIS,
                    state = state,
                    onStateChange = onOnChange
                )
            }
        }
    }
}
