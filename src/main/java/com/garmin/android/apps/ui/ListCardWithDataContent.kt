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
import androidx.constraintlayout.compose.ConstraintLayoutScope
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
     * Only moves from Unknown to Content; a source already set is never overwritten.
     */
    if (compositionSource.a == CompositionSource.Unknown) {
        compositionSource.a = CompositionSource.Content
    }

    scope.c()
    /**
     * References are created only when none are cached, so later compositions reuse the same ones.
     */
    val layoutReferences = scope.b ?: scope.ConstrainedLayoutReferences().also {
        scope.b = it
    }
    /**
     * The first reference constrains the label box and the second the value row.
     */
    val containerId = layoutReferences.component1()
    val id2 = layoutReferences.component2()

    /**
     * Copied again only when the descriptor changes; null when there is none. The value row gets
     * the original.
     */
    val remDescriptor = remember(descriptor) {
        descriptor?.copyWithDataAndMetadata("label", "label_secondary")
    }

    /**
     * Each child is constrained against the other's reference: the label uses id2, the values use
     * containerId.
     */
    val labelModifier = remember(id2) { ListCardWithDataStart(reference = id2) }
    Box(
        modifier = ConstraintLayoutScope.a(
            Modifier,
            containerId,
            labelModifier
        )
    ) {
        PrimaryCardLabel(
            labelSecondary = labelSecondary,
            label = label,
            descriptor = remDescriptor,
            isEnabled = isEnabled
        )
    }

    val valueModifier = remember(containerId) { ListCardWithDataEnd(reference = containerId) }
    FlowRow(
        modifier = ConstraintLayoutScope.a(
            Modifier,
            id2,
            valueModifier
        ),
        horizontalArrangement = Arrangement.End
    ) {
        ListCardWithDataValues(
            descriptorValue = descriptor,
            value = value,
            valueSecondary = valueSecondary,
            isEnabled = isEnabled,
            value2 = value2,
            value2Secondary = value2Secondary
        )
    }

    /**
     * Keyed only on scope and channel, so start and end are captured when it is first created.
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
     * Runs after each successful composition, after the label and value row above have been
     * declared.
     */
    SideEffect(constraintSet)
}
