/*
 * Semantics block that publishes the measurer as the node's designInfoProvider, so code reading
 * that semantics property can query the measurer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the expansion of ConstraintLayout uses its @PublishedApi members

package com.garmin.android.apps.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

private class ListCardWithDataSemantics(
    private val measurer: Measurer2,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(propertyReceiver: SemanticsPropertyReceiver) {
        propertyReceiver.designInfoProvider = measurer
    }
}
