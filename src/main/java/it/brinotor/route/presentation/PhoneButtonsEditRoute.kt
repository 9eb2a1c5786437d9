/*
 * Lays out the route-edit buttons in one full-width row, with 16 dp of padding at the sides and
 * bottom and 8 dp between items. The row's items come from EditRouteButtonsLambda, which receives
 * each click callback with its enable flag and the details badge flag.
 */
package it.brinotor.route.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PhoneButtonsEditRoute(
    modifier: Modifier = Modifier,
    onDetailsClick: () -> Unit,
    onSaveClick: () -> Unit,
    onGoClick: () -> Unit,
    detailsEnable: Boolean,
    saveEnable: Boolean,
    goEnable: Boolean,
    detailsBadge: Boolean
) {
    // A LazyRow lets the buttons scroll sideways when they don't fit the phone's width.
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = EditRouteButtonsLambda(onGoClick, goEnable, detailsBadge, onDetailsClick, detailsEnable, onSaveClick, saveEnable)
    )
}
