/*
 * Lays out one list card line inside a flow row: a label column first, then a padded row holding a
 * value stack. Each child gets its own descriptor, derived from the optional parent descriptor
 * under its own data keys. A null parent descriptor leaves both children with none. Both children
 * are always shown as enabled.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.semantics.Descriptor

private class ListCardWithDataLabels(
    private val descriptor: Descriptor?,
    private val label: String,
    private val labelSecondary: String,
    private val value: String,
    private val valueSecondary: String,
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(scope: FlowRowScope) = with(scope) {
        // remember keyed on descriptor reruns the copy only when the descriptor changes, not on
        // every recomposition; with a null descriptor the result stays null.
        val labelDescriptor = remember(descriptor) {
            descriptor?.copyWithDataAndMetadata(
                dataKey = "label",
                dataUserInputRequirementKey = "label_secondary"
            )
        }
        PrimaryCardLabel(
            primary = label,
            secondaryTop = labelSecondary,
            descriptor = labelDescriptor,
            enabled = true
        )
        val valueDescriptor = remember(descriptor) {
            descriptor?.copyWithDataAndMetadata(
                dataKey = "value",
                dataUserInputRequirementKey = "value_secondary"
            )
        }
        // The 16 dp start padding separates the values from the label, and the row itself is
        // centred vertically within the flow row line.
        Row(
            modifier = Modifier
                .padding(start = 16.dp)
                .align(Alignment.CenterVertically),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            DataStack(
                primary = value,
                secondary = valueSecondary,
                descriptor = valueDescriptor,
                enabled = true
            )
        }
    }
}
