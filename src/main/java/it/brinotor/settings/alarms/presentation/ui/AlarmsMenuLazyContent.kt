/*
 * Adds one clickable row per alarm to a lazy list, each with its label from resources on the left
 * and its status text from the menu state on the right.
 */
package it.brinotor.settings.alarms.presentation.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.stringResource
import it.brinotor.posidonia.compose.cells.UniqueCellClickable
import it.brinotor.posidonia.compose.cells.data.AccessoryLabel
import it.brinotor.posidonia.compose.cells.data.CellData
import it.brinotor.posidonia.compose.cells.data.DefaultMainContent
import it.brinotor.settings.alarms.presentation.model.AlarmsMenuUIState
import it.brinotor.singleAppMarineLakesHD.R

/**
 * The alarms menu rows, each alarm with its status: auto guidance opens with onAutoGuidanceClick, AIS with
 * onAisClick.
 */
fun LazyListScope.AlarmsMenuLazyContent(state: AlarmsMenuUIState, onAutoGuidanceClick: () -> Unit, onAisClick: () -> Unit) {
    // Each row is its own item, so the list lays out and recomposes them separately; the order of
    // the items here is the order on screen.
    item {
        // stringResource reads the label during composition, so it follows the current locale and
        // configuration.
        UniqueCellClickable(
            cellData = CellData(
                centerContent = DefaultMainContent(mainText = stringResource(R.string.alarm_auto_guidance_label)),
                rightContent = AccessoryLabel(state.autoGuidance)
            ),
            onClick = onAutoGuidanceClick
        )
    }
    item {
        UniqueCellClickable(
            cellData = CellData(
                centerContent = DefaultMainContent(mainText = stringResource(R.string.ais_title)),
                rightContent = AccessoryLabel(state.ais)
            ),
            onClick = onAisClick
        )
    }
}
