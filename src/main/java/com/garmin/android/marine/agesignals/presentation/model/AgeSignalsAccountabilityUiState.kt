/*
 * Lists the four states an age-signals accountability screen can be in: idle, loading, a
 * successful AccountabilityDecision, or an error carrying the Throwable behind it.
 */
package com.garmin.android.marine.agesignals.presentation.model

import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecision

internal sealed interface AgeSignalsAccountabilityUiState {
    data object Idle : AgeSignalsAccountabilityUiState

    data object Loading : AgeSignalsAccountabilityUiState

    data class Success(
        val decision: AccountabilityDecision
    ) : AgeSignalsAccountabilityUiState

    data class Error(
        val cause: Throwable
    ) : AgeSignalsAccountabilityUiState
}
