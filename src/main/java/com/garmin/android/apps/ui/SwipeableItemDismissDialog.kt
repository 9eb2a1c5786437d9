/*
 * Slot that shows a caller-supplied dialog and hands it one dismiss callback. The callback
 * launches dismissDialogEffect on the stored scope with the swipe state and the showDismissDialog
 * flag, so the dialog only signals and the effect does the work. The AnimatedVisibilityScope
 * argument is not read, and the callback returns before the effect finishes.
 */
package com.garmin.android.apps.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class SwipeableItemDismissDialog(
    private val coroutineScope: CoroutineScope,
    private val swipeToDismissState: SwipeToDismissBoxState,
    private val showDismissDialog: MutableState<Boolean>,
    private val dialog: @Composable (onDismissRequest: () -> Unit) -> Unit,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Remembered on scope and swipe state so the dialog gets the same callback across
        // recompositions.
        val onDismissRequest: () -> Unit = remember(coroutineScope, swipeToDismissState) {
            { coroutineScope.launch { dismissDialogEffect(swipeToDismissState, showDismissDialog) } }
        }
        // Every dismiss request resets the swipe and hides the dialog in a launched coroutine,
        // since reset suspends.
        dialog(onDismissRequest)
    }
}
