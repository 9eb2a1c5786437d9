@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the expansion of ConstraintLayout uses its @PublishedApi members

package com.garmin.android.apps.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Publishes the constraint set of the [ListCardWithData] layout:
 * the first time to [start] and [end], afterwards to [channel].
 */
internal class ListCardWithDataConstraintSet(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        val value = RawConstraintSet(scope.containerObject.clone())
        // Sends only once both states hold a set; if either is null, both are reset to the new
        // set.
        if (start.value != null && end.value != null) {
            // already set up; send the update
            channel.trySend(value)
        } else {
            // initial setup
            start.value = value
            // Both states start from the same set until later updates arrive.
            end.value = start.value
        }
    }
}
