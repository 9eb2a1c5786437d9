/*
 * Draws the alarms menu as a full-screen box on the common primary background colour, with a lazy
 * column of entries, and holds no state of its own.
 */
package it.brinotor.settings.alarms.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import it.brinotor.settings.alarms.presentation.model.AlarmsMenuUIState
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun AlarmsMenuScreen(
    modifier: Modifier,
    state: AlarmsMenuUIState,
    onAutoGuidanceClick: () -> Unit,
    onAisClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.common_primary_background), RectangleShape),
    ) {
        LazyColumn {
            // The state and both click callbacks pass through unchanged, so the caller decides
            // what each tap does.
            AlarmsMenuLazyContent(state, onAutoGuidanceClick, onAisClick)
        }
    }
}
