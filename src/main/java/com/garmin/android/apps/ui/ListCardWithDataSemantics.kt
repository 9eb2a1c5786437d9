package com.garmin.android.apps.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.a

/**
 * Semantics block that exposes the measurer as a DesignInfoProvider.
 */
private class ListCardWithDataSemantics(
    private val measurer: Measurer2,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(propertyReceiver: SemanticsPropertyReceiver) {
        // The cast throws ClassCastException if the measurer is not a DesignInfoProvider.
        a(propertyReceiver, measurer as DesignInfoProvider)
    }
}
