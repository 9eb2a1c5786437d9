/*
 * Carries the inputs of a data card and composes its constraint-layout body: a label box on the
 * start side and a flow row of values on the end side, each placed through refs made in the shared
 * scope. After composition a side effect snapshots the scope's constraints, filling the start and
 * end states on the first run and sending to the channel afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the expansion of ConstraintLayout uses its @PublishedApi members

package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import com.garmin.android.apps.ui.semantics.Descriptor
import kotlinx.coroutines.channels.Channel

/**
 * State and data used by the constraint layout content of [ListCardWithData].
 */
internal class ListCardWithDataContent(
    val contentTracker: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    val channel: Channel<RawConstraintSet>,
    val start: MutableState<RawConstraintSet?>,
    val end: MutableState<RawConstraintSet?>,
    val descriptor: Descriptor?,
    val labelSecondary: String,
    val label: String,
    val isEnabled: Boolean,
    val value: String,
    val valueSecondary: String,
    val value2: String,
    val value2Secondary: String,
)

/**
 * Lays out the label and the values of a [ListCard] in its constraint layout.
 */
@Composable
internal operator fun ListCardWithDataContent.invoke() {
    contentTracker.value = Unit
    /**
     * Only an Unknown source becomes Content; a source already recorded is left unchanged.
     */
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }

    /**
     * Resetting first clears refs and constraints from the last composition, so each pass builds
     * the layout anew.
     */
    scope.reset()
    /**
     * The first ref goes to the label box, the second to the values row.
     */
    val layoutReferences = scope.createRefs()
    val containerId = layoutReferences.component1()
    val id2 = layoutReferences.component2()

    /**
     * The copy is rebuilt only when descriptor changes; a null descriptor yields null.
     */
    val remDescriptor = remember(descriptor) {
        descriptor?.copyWithDataAndMetadata("label", "label_secondary")
    }

    val labelModifier: ConstrainScope.() -> Unit = remember(id2) {
        {
            // The label runs from the start to the values and wraps within that space.
            start.linkTo(parent.start)
            end.linkTo(id2.start)
            width = Dimension.fillToConstraints
        }
    }
    Box(modifier = with(scope) { Modifier.constrainAs(containerId, labelModifier) }) {
        PrimaryCardLabel(
            secondaryTop = labelSecondary,
            primary = label,
            descriptor = remDescriptor,
            enabled = isEnabled
        )
    }

    val valueModifier: ConstrainScope.() -> Unit = remember(containerId) {
        {
            // The values keep to the end, centred on the card's height.
            end.linkTo(parent.end)
            centerVerticallyTo(parent)
        }
    }
    /**
     * The values get the original descriptor while the label gets the remembered copy.
     */
    FlowRow(
        modifier = with(scope) { Modifier.constrainAs(id2, valueModifier) },
        horizontalArrangement = Arrangement.End
    ) {
        ListCardWithDataRowContent(
            descriptor = descriptor,
            value = value,
            valueSecondary = valueSecondary,
            isEnabled = isEnabled,
            value2 = value2,
            value2Secondary = value2Secondary
        ).invoke(this)
    }

    /**
     * Remembering by scope and channel keeps one callback object across recompositions.
     */
    val constraintSet = remember(scope, channel) {
        ListCardWithDataConstraintSet(
            scope = scope,
            start = start,
            end = end,
            channel = channel
        )
    }
    /**
     * SideEffect runs only after the composition is applied, so the snapshot includes both
     * constrainAs calls above.
     */
    SideEffect(constraintSet)
}
