/*
 * Callable that forces a new measure pass: it writes the shared boolean that the measure policy
 * reads while measuring, and sets knownDirty on the constraint set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the expansion of ConstraintLayout uses its @PublishedApi members

package com.garmin.android.apps.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

private class ListCardWithDataRemeasureRequest(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : () -> Unit {
    override fun invoke() {
        // Flipping the value, rather than assigning true, makes every call write a value different
        // from the current one.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
