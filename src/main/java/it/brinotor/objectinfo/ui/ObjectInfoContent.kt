/*
 * Renders an ObjectDetailsUiState as a scrolling list of cards on the primary background, one card
 * per ObjectInfoItemUiState, each listing its properties as lines of small text. The list joins
 * nested scrolling through the host Android view, so it can scroll inside an enclosing view-based
 * layout.
 */
package it.brinotor.objectinfo.ui

import android.widget.LinearLayout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import it.brinotor.objectinfo.domain.model.ObjectDetailsUiState
import it.brinotor.objectinfo.domain.model.ObjectInfoItemUiState
import it.brinotor.singleAppMarineLakesHD.R

@Composable
internal fun ObjectInfoContent(
    showInfoPanel: LinearLayout,
    state: ObjectDetailsUiState
) {
    val view = LocalView.current
    // The connection is tied to the host view, so scroll deltas pass between this LazyColumn and a
    // view-based scrolling parent.
    val nestedScrollInteropConnection = rememberNestedScrollInteropConnection(view)

    LazyColumn(
        modifier = Modifier
            .nestedScroll(nestedScrollInteropConnection)
            .background(colorResource(R.color.common_primary_background))
    ) {

        // Each item is keyed by its position and name, so keys stay unique across recompositions.
        itemsIndexed(items = state.objectInfoItems, key = { index, entry -> "$index:${entry.name}" }) { _, item ->
            ObjectInfoItemCard(item)
            showInfoPanel.removeAllViews()
        }
    }
}

/**
 * Full-width card with 16dp side padding and the secondary background colour.
 */
@Composable
internal fun ObjectInfoItemCard(
    state: ObjectInfoItemUiState
) {

    Card(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        shape = ShapeDefaults.Medium,
        colors = CardDefaults.elevatedCardColors(containerColor = colorResource(R.color.common_secondary_background))
    ) {
        // Keying on the whole data-class state means a change to the name or any property gives
        // the column a new identity instead of updating it in place.
        key(state) {
            Column {
                // An empty property name prints the item's name, or an empty line if that is null,
                // so PropertyUiState("", "x") on an item named "Reef" shows "Reef"; any other name
                // prints "name: value", as "Depth: 12".
                state.properties.forEach { property ->
                    Text(
                        text =
                        if (property.name.isEmpty()) state.name.orEmpty()
                        else "${property.name}: ${property.value}",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
