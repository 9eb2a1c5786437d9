package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.garmin.android.apps.ui.semantics.Descriptor

/**
 * Content of the card's ConstraintLayout: a label box, and below it a flow row holding two data
 * values.
 */
private class ListCardWithDataContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val descriptor: Descriptor?,
    private val labelSecondary: String,
    private val label: String,
    private val isEnabled: Boolean,
    private val value: String,
    private val valueSecondary: String,
    private val value2: String,
    private val value2Secondary: String,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        /* Always include this line to update the tracker state */
        contentTracker.value = Unit
        scope.c()
        // reuse the cached references object of the scope, creating it on first use
        var references = scope.b
        if (references == null) {
            references = scope.ConstrainedLayoutReferences()
            scope.b = references
        }
        // Destructuring takes the first two references: one for the label box, one for the data
        // row. The local label shadows the property, which is why the property is reached through
        // this.label.
        val (label, dataItems) = references
        // The copy is rebuilt only when the descriptor changes. A null descriptor gives a null
        // label descriptor.
        val labelDescriptor = remember(descriptor) {
            descriptor?.copyWithDataAndMetadata(
                dataKey = "label",
                dataUserInputRequirementKey = "label_secondary"
            )
        }
        // The label's constraints depend only on the data row reference, so they are recomputed
        // only when that reference changes.
        val labelConstraints = remember(dataItems) {
            constrainLabel(dataItems)
        }
        Box(
            modifier = with(scope) { Modifier.constrainAs(label, labelConstraints) },
            contentAlignment = Alignment.a
        ) {
            PrimaryCardLabel(
                label = labelSecondary,
                labelSecondary = this.label,
                descriptor = labelDescriptor,
                isEnabled = isEnabled
            )
        }
        // The value row is anchored to the label reference. Its constraints are rebuilt only when
        // that reference changes.
        val valueConstraints = remember(label) {
            constrainValue(label)
        }
        FlowRow(
            modifier = with(scope) {
                Modifier
                    .constrainAs(dataItems, valueConstraints)
            },
            horizontalArrangement = Arrangement.b,
            content = ListCardWithDataRowContent(
                descriptor,
                value,
                valueSecondary,
                isEnabled,
                value2,
                value2Secondary
            )
        )
    }

}
