/*
 * Gives button content the gate's state, look and callback; main clicks send
 * uiState.mainButtonAction, and secondary clicks always send SECONDARY_BUTTON.
 */
package com.garmin.android.marine.shared.ui.accountability.model

data class AgeGateButtonsContext(
    val uiState: AgeGateUiState,
    val uiResource: AgeGateUiResource,
    val onAction: (AgeGateUiAction) -> Unit
) {
    fun onMainButtonClick() = onAction(uiState.mainButtonAction)

    fun onSecondaryButtonClick() = onAction(AgeGateUiAction.SECONDARY_BUTTON)
}
