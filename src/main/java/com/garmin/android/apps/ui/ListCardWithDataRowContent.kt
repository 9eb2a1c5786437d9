/*
 * Renders two value stacks side by side in a flow row line, each inside a box that takes an equal
 * share of the width. Each stack gets a descriptor derived from the optional parent descriptor
 * under separate data keys. Both stacks follow the same enabled flag.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garmin.android.apps.ui.semantics.Descriptor

internal class ListCardWithDataRowContent(
    private val descriptor: Descriptor?,
    private val value: String,
    private val valueSecondary: String,
    private val isEnabled: Boolean,
    private val value2: String,
    private val value2Secondary: String
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(scope: FlowRowScope) = with(scope) {
        // Recomputed only when descriptor changes; it stays null when descriptor is null, so
        // DataStack then receives no descriptor.
        val firstValueDescriptor = remember(descriptor) {
            descriptor?.copyWithDataAndMetadata(
                dataKey = "value",
                dataUserInputRequirementKey = "value_secondary"
            )
        }
        // weight(1f) on both boxes splits the line's free width evenly; for example, 300 dp free
        // gives each box 150 dp. CenterEnd pushes each stack to the end edge of its box.
        Box(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.Top),
            contentAlignment = Alignment.CenterEnd
        ) {
            DataStack(
                primary = value,
                secondary = valueSecondary,
                descriptor = firstValueDescriptor,
                enabled = isEnabled
            )
        }
        val secondValueDescriptor = remember(descriptor) {
            descriptor?.copyWithDataAndMetadata(
                dataKey = "value_2",
                dataUserInputRequirementKey = "value_2_secondary"
            )
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.Top),
            contentAlignment = Alignment.CenterEnd
        ) {
            DataStack(
                primary = value2,
                secondary = value2Secondary,
                descriptor = secondValueDescriptor,
                enabled = isEnabled
            )
        }
    }
}
