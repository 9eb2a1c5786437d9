/*
 * Contract for a shared screen's model, with state going out to the screen and actions coming in
 * from it.
 */
package com.garmin.android.marine.shared.ui.api.presentation

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** A model with a state [S] to show and the actions [A] the user takes on it, which the app collects from [events]. */
interface SharedUiModelUpdater<S, A> {
    /**
     * Always holds a current value, so a screen can render before any update arrives.
     */
    val state: StateFlow<S>
    val events: SharedFlow<A>

    /**
     * The screen reports each user action A through this call.
     */
    fun updateUiAction(action: A)
}
