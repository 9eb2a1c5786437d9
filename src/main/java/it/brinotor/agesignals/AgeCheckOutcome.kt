/*
 * Models the result of an age check as allowed, blocked with an accountability decision, or failed
 * with a reason.
 */
package it.brinotor.agesignals

import com.garmin.android.marine.agesignals.api.AgeSignalsFailureReason
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecision

/**
 * Esito del controllo dell'età (age signals).
 */
sealed interface AgeCheckOutcome {

    data object Allowed : AgeCheckOutcome

    data class Blocked(val decision: AccountabilityDecision) : AgeCheckOutcome

    data class Failed(val reason: AgeSignalsFailureReason) : AgeCheckOutcome

    /**
     * True only for the Allowed case.
     */
    val isAllowed: Boolean
        get() = this is Allowed
}
