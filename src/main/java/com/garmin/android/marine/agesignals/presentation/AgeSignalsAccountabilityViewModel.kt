/*
 * Holds a view model whose check helper runs a suspend evaluation that returns a Result of a
 * decision, builds a success UI state from a returned decision, and otherwise logs only the
 * failure's class name.
 */
package com.garmin.android.marine.agesignals.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecision
import com.garmin.android.marine.agesignals.logging.Log
import com.garmin.android.marine.agesignals.presentation.model.AgeSignalsAccountabilityUiState
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class AgeSignalsAccountabilityViewModel: ViewModel() {

    // Runs the evaluation in the view model's scope and logs the type of any failure
    private fun check(
        evaluation: suspend () -> Result<AccountabilityDecision>
    ) {
        viewModelScope.launch {
            try {
                // Failures come two ways: as a failed Result, handled in the else branch, or as a
                // thrown exception, handled by the catch.
                val outcome = evaluation()
                val failure = outcome.exceptionOrNull()
                when {
                    failure == null -> {
                        val value = outcome.getOrThrow()
                        AgeSignalsAccountabilityUiState.Success(decision = value)
                    }
                    else -> {
                        currentCoroutineContext().ensureActive()
                        Log.i { "check: failure=${failure::class.simpleName}" }
                    }
                }
            } catch (e: Exception) {
                // CancellationException is an Exception, so this rethrows it once the scope is
                // cancelled instead of logging a cancellation as an ordinary failure.
                currentCoroutineContext().ensureActive()
                Log.i { "check: failure=${e::class.simpleName}" }
            }
        }
    }
}
