package it.brinotor.agesignals

import android.app.Activity
import com.garmin.android.marine.agesignals.api.AgeSignalsAccountabilityService
import com.garmin.android.marine.agesignals.api.AgeSignalsFailureReason
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecision
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecisionType
import com.garmin.android.marine.agesignals.domain.model.ConsentPurpose
import it.brinotor.BrinotorApplication
import it.brinotor.SplashActivity
import it.brinotor.agesignals.AgeSignalsDebugOverride.MockAgeState
import it.brinotor.agesignals.AgeSignalsDebugOverride.MockProblem
import it.brinotor.agesignals.AgeSignalsDebugOverride.MockSignificantChangeState
import it.brinotor.appcommons.Constants
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import kotlin.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Gate di verifica dell'età basato sull'SDK Age Signals.
 *
 * Traduce il risultato dei controlli di [AgeSignalsAccountabilityService] in [AgeCheckOutcome]
 * e, come effetto collaterale, aggiorna [AgeSignalsLastResult.last] con l'esito dell'ultima chiamata,
 * insieme a timestamp e fonte (app launch / significant change).
 *
 * Nelle build non store [checkAppLaunch] può sostituire la risposta dell'API con i valori di
 * [AgeSignalsDebugOverride].
 */
object AgeSignalsGate {

    /**
     * Verifica all'avvio dell'app e segnala il risultato al caller tramite [callback].
     *
     * Se l'override debug è attivo (build non store e [AgeSignalsDebugOverride.mockAgeState] diverso
     * da `REAL`) il risultato è simulato; altrimenti l'SDK viene chiamato in una coroutine sul thread
     * principale.
     *
     * @param activity la Splash Activity, passata all'SDK.
     * @param callback chiamato con il risultato.
     */
    fun checkAppLaunch(activity: SplashActivity, callback: (AgeCheckOutcome) -> Unit) {
        val impl = BrinotorApplication.instance.ageSignalsService

        val isDebugBuild = Constants.isNotStore()
        // Simulation needs both a non-store build and an age state other than REAL. A mock problem
        // alone, with the age state at REAL, never takes effect.
        val softMocksEnabled = isDebugBuild && AgeSignalsDebugOverride.mockAgeState != MockAgeState.REAL
        val mockAgeState = AgeSignalsDebugOverride.mockAgeState
        val mockSignificantChangeState = AgeSignalsDebugOverride.mockSignificantChangeState
        val mockProblem = AgeSignalsDebugOverride.mockProblem
        if (softMocksEnabled) {
            // A mock problem wins over the age state. NONE yields null and falls through to the
            // age-state simulation below.
            val softMock = when (mockProblem) {
                MockProblem.NONE -> null
                MockProblem.NOT_SHARED -> AgeCheckOutcome.Blocked(
                    AccountabilityDecision(AccountabilityDecisionType.RETRY_AGE_INFORMATION, purpose = null),
                )
                MockProblem.VERIFICATION_REQUIRED -> AgeCheckOutcome.Blocked(
                    AccountabilityDecision(AccountabilityDecisionType.VERIFICATION_REQUIRED, purpose = null),
                )
                MockProblem.NETWORK_ERROR -> AgeCheckOutcome.Failed(AgeSignalsFailureReason.NETWORK_ERROR)
            }
            // Simulated outcomes return before recordResult, so AgeSignalsLastResult.last keeps
            // the previous entry, and the callback runs synchronously instead of after a
            // coroutine.
            if (softMock != null) {
                // Reset MOCK_PROBLEM only in debug
                val defaultMockProblem = MockProblem.NONE
                if (Constants.isNotStore()) {
                    // The problem is one-shot. Storing NONE makes the next launch skip it while
                    // the age state mock stays in place.
                    NavSharedPreferencesHelper.putString("AGE_SIGNALS_DEBUG_MOCK_PROBLEM", defaultMockProblem.name)
                }
                callback(softMock)
                return
            }

            // CHILD is also one-shot. Resetting to REAL makes the next launch call the real SDK.
            val shouldResetMock = mockAgeState == MockAgeState.CHILD
            if (shouldResetMock) {
                // Reset MOCK_AGE_STATE only in debug
                val defaultMockState = MockAgeState.REAL
                if (Constants.isNotStore()) {
                    NavSharedPreferencesHelper.putString("AGE_SIGNALS_DEBUG_MOCK_STATE", defaultMockState.name)
                }
            }

            val outcome = when {
                // Case 1 — CHILD: blocked.
                shouldResetMock -> AgeCheckOutcome.Blocked(
                    AccountabilityDecision(AccountabilityDecisionType.BLOCK_CHILD, purpose = null),
                )

                // Case 2 — TEENAGER: routed by [mockSignificantChangeState].
                mockAgeState == MockAgeState.TEENAGER -> when (mockSignificantChangeState) {
                    // Only PENDING and DECLINED block a TEENAGER. Any other significant-change
                    // state is allowed.
                    MockSignificantChangeState.PENDING -> AgeCheckOutcome.Blocked(
                        AccountabilityDecision(
                            AccountabilityDecisionType.REQUEST_SIGNIFICANT_CHANGE_CONSENT,
                            purpose = ConsentPurpose.SIGNIFICANT_CHANGE,
                        ),
                    )
                    MockSignificantChangeState.DECLINED -> AgeCheckOutcome.Blocked(
                        AccountabilityDecision(
                            AccountabilityDecisionType.BLOCK_CONSENT_DENIED,
                            purpose = ConsentPurpose.SIGNIFICANT_CHANGE,
                        ),
                    )
                    else -> AgeCheckOutcome.Allowed
                }

                else -> AgeCheckOutcome.Allowed
            }

            // This block is reached only by a blocked TEENAGER, since CHILD is excluded and every
            // other state is allowed. Storing APPROVED lets the next launch with the same TEENAGER
            // state pass.
            if (!shouldResetMock && !outcome.isAllowed) {
                // Reset MOCK_SIGNIFICANT_CHANGE_STATE only in debug
                val defaultMockSigChangeState = MockSignificantChangeState.APPROVED
                if (Constants.isNotStore()) {
                    NavSharedPreferencesHelper.putString("AGE_SIGNALS_DEBUG_MOCK_SIGNIFICANT_CHANGE_STATE", defaultMockSigChangeState.name)
                }
            }

            callback(outcome)
            return
        }

        // Dispatchers.Main makes the callback run on the main thread, so the caller can touch the
        // Splash Activity directly.
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope.launch {
            val result = impl.checkAppLaunch(activity)
            val outcome = recordResult(result, AgeSignalsLastResult.Check.APP_LAUNCH)
            callback(outcome)
        }
    }

    /**
     * Verifica il significant change tramite l'SDK e ritorna l'esito, registrato come
     * [AgeSignalsLastResult.Check.SIGNIFICANT_CHANGE].
     */
    suspend fun checkSignificantChange(activity: Activity, impl: AgeSignalsAccountabilityService): AgeCheckOutcome {
        val result = impl.checkSignificantChange(activity)
        return recordResult(result, AgeSignalsLastResult.Check.SIGNIFICANT_CHANGE)
    }

    /**
     * Traduce il `Result` dell'SDK nell'[AgeCheckOutcome] e aggiorna [AgeSignalsLastResult.last].
     *
     * `ALLOW` e `ALLOW_REGULATION_NOT_APPLICABLE` diventano [AgeCheckOutcome.Allowed], le altre
     * decisioni [AgeCheckOutcome.Blocked]; un `Result.failure` diventa [AgeCheckOutcome.Failed] con
     * il motivo ricavato dall'eccezione.
     */
    private fun recordResult(result: Result<AccountabilityDecision>, check: AgeSignalsLastResult.Check): AgeCheckOutcome {
        // The last result is overwritten for both success and failure before the mapping, so it
        // always reflects the most recent SDK call.
        val now = System.currentTimeMillis()
        val resultSummary = formatResultSummary(result)
        AgeSignalsLastResult.last = AgeSignalsLastResult.Entry(
            check = check,
            epochMillis = now,
            resultSummary = resultSummary,
        )
        return result.fold(
            onSuccess = { decision ->
                when (decision.type) {
                    // This allowed set must match the "allowed" flag written by
                    // formatResultSummary, or the stored summary will disagree with the returned
                    // outcome.
                    AccountabilityDecisionType.ALLOW,
                    AccountabilityDecisionType.ALLOW_REGULATION_NOT_APPLICABLE,
                        -> AgeCheckOutcome.Allowed
                    else -> AgeCheckOutcome.Blocked(decision)
                }
            },
            onFailure = { throwable ->
                val failureReason = throwable.let(AgeSignalsFailureReason::from)
                AgeCheckOutcome.Failed(failureReason)
            },
        )
    }

    /**
     * Riepilogo testuale salvato in [AgeSignalsLastResult]: in caso di successo decisione, esito e
     * scopo; in caso di errore il motivo, la classe dell'eccezione e il suo messaggio se non vuoto.
     */
    private fun formatResultSummary(result: Result<AccountabilityDecision>): String = result.fold(
        onSuccess = { decision ->
            buildString {
                append("decision: ${decision.type}")
                // This is the same allowed set used by recordResult. Keep the two in sync.
                append("\nallowed: ${decision.type == AccountabilityDecisionType.ALLOW || decision.type == AccountabilityDecisionType.ALLOW_REGULATION_NOT_APPLICABLE}")
                decision.purpose?.let { append("\npurpose: $it") }
            }
        },
        onFailure = { throwable ->
            val failureReason = AgeSignalsFailureReason.from(throwable)
            val exceptionClass = throwable.javaClass.name
            val rawMessage = throwable.message?.takeIf { it.isNotBlank() }
            buildString {
                append("failure: $failureReason")
                append("\nexception: $exceptionClass")
                if (rawMessage != null) append("\nmessage: $rawMessage")
            }
        },
    )
}
