package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.AssistChip
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType

/** What a chip does when tapped: an action chip runs its action, a filter chip toggles a selection. */
enum class ChipRole { Action, Filter }

/**
 * A chip with a label and a leading drawable icon. Only a filter chip shows [selected]; an
 * action chip ignores it.
 */
@Composable
fun ChipDefaults(
    modifier: Modifier = Modifier,
    label: String,
    vector: Int,
    vectorDescription: String?,
    selected: Boolean = false,
    onClick: () -> Unit,
    chipRole: ChipRole = ChipRole.Action,
) {
    val text: @Composable () -> Unit = { Text(label, style = DefaultType.labelStyle) }
    val icon: @Composable () -> Unit = {
        Icon(painterResource(vector), vectorDescription, Modifier.size(18.dp), Gds.colors.icon.primary)
    }
    when (chipRole) {
        ChipRole.Filter -> FilterChip(selected, onClick, text, modifier, leadingIcon = icon)
        ChipRole.Action -> AssistChip(onClick, text, modifier, leadingIcon = icon)
    }
}
