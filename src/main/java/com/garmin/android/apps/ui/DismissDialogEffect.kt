package com.garmin.android.apps.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.runtime.MutableState

// Moves the item back to its settled position and hides the dismiss dialog.
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun dismissDialogEffect(swipeToDismissState: SwipeToDismissBoxState, showDismissDialog: MutableState<Boolean>) {
    // reset suspends until the item is back in place, so the dialog stays shown until then.
    swipeToDismissState.reset()
    showDismissDialog.value = false
}
