/*
 * Describes choice groups as data and draws them in one column on the secondary background, each
 * group's title over its rows.
 */
package it.brinotor.billing.ui.invitations

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.brinotor.singleAppMarineLakesHD.R

/** One choice of a radio group; picking it runs onSelectItem. */
data class RadioItem(val itemLabel: String, val onSelectItem: () -> Unit)

/** What a group offers beside its choices. */
enum class ActionTypes { None }

/** A titled group of radio choices. */
data class RadioChoiceGroup(val title: String, val radioItems: List<RadioItem>, val action: ActionTypes)

/** The groups one under the other, each choice a radio row. */
@Composable
fun BottomSheetDialogContent(groups: List<RadioChoiceGroup>) {
    Column(Modifier.fillMaxWidth().background(colorResource(R.color.common_secondary_background))) {
        // A group with an empty title shows only its rows.
        groups.forEach { group ->
            if (group.title.isNotEmpty()) Text(text = group.title, modifier = Modifier.padding(16.dp))
            // The row and its radio button both run onSelectItem, so a tap anywhere on the row
            // picks the choice.
            group.radioItems.forEach { item ->
                Row(
                    Modifier.fillMaxWidth().clickable(onClick = item.onSelectItem).padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // selected is always false, so no choice is drawn as picked; picking only runs
                    // the callback.
                    RadioButton(selected = false, onClick = item.onSelectItem)
                    Text(text = item.itemLabel)
                }
            }
        }
    }
}
