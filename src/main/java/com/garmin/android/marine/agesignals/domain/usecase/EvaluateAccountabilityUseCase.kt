/*
 * Turns age information and a consent purpose into one accountability decision. Every purpose
 * checks the access status first: any status but SHARED is decided by access status alone. With
 * SHARED data, requiresConsent uses the age class to decide whether consent matters.
 * decideFromConsent then maps the significant-change consent to allow, block or request, while
 * purchases map their own consent inline. The class holds no state, so calls may come in any
 * order.
 */
package com.garmin.android.marine.agesignals.domain.usecase

import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecision
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecisionType
import com.garmin.android.marine.agesignals.domain.model.AgeClass
import com.garmin.android.marine.agesignals.domain.model.AgeInformation
import com.garmin.android.marine.agesignals.domain.model.AgeSignalsAccessStatus
import com.garmin.android.marine.agesignals.domain.model.ConsentPurpose
import com.garmin.android.marine.agesignals.domain.model.ConsentStatus

internal class EvaluateAccountabilityUseCase {

    /**
     * The returned purpose is set only when the decision blocks for denied consent or requests
     * consent, and is null for ALLOW, BLOCK_CHILD and VERIFICATION_REQUIRED.
     */
    fun evaluate(
        information: AgeInformation,
        purpose: ConsentPurpose
    ): AccountabilityDecision {
        val significantChangeConsent = information.significantChangeConsent
        val ageClass = information.ageClass
        val accessStatus = information.accessStatus

        return when (purpose) {
            ConsentPurpose.APP_USE -> {
                // Non-shared access returns before the age class is read, so even a CHILD is
                // allowed when the status is NOT_SHARED or UNKNOWN.
                if (accessStatus != AgeSignalsAccessStatus.SHARED) {
                    decideFromAccessStatus(information)
                } else when {
                    // CHILD is tested before consent, so no consent value can let a child through
                    // on app use.
                    ageClass == AgeClass.CHILD -> AccountabilityDecision(
                        type = AccountabilityDecisionType.BLOCK_CHILD,
                        purpose = null,
                    )
                    // For TEENAGER or MINOR, or for UNKNOWN with DENIED or PENDING consent, the
                    // significant-change consent decides; for example, MINOR with DENIED gives
                    // BLOCK_CONSENT_DENIED tagged SIGNIFICANT_CHANGE.
                    requiresConsent(
                        ageClass = ageClass,
                        status = significantChangeConsent
                    ) -> decideFromConsent(
                        status = significantChangeConsent
                    )

                    // Reached by UNKNOWN age with any consent other than DENIED or PENDING, and
                    // gives the same ALLOW as the else branch.
                    ageClass == AgeClass.UNKNOWN -> AccountabilityDecision(
                        type = AccountabilityDecisionType.ALLOW,
                        purpose = null,
                    )
                    else -> AccountabilityDecision(
                        type = AccountabilityDecisionType.ALLOW,
                        purpose = null
                    )
                }
            }

            ConsentPurpose.PURCHASE -> {
                // CheckPurchaseUseCase overrides this field with the caller's consent before
                // calling evaluate.
                val purchaseConsent = information.purchaseConsent
                if (accessStatus != AgeSignalsAccessStatus.SHARED) {
                    decideFromAccessStatus(information)
                } else when {
                    ageClass == AgeClass.CHILD -> AccountabilityDecision(
                        type = AccountabilityDecisionType.BLOCK_CHILD,
                        purpose = null,
                    )
                    // The GRANTED check lets a consenting TEENAGER or MINOR through. For example,
                    // TEENAGER with PENDING gives REQUEST_PURCHASE_CONSENT tagged PURCHASE.
                    requiresConsent(
                        ageClass = ageClass,
                        status = purchaseConsent
                    ) && purchaseConsent != ConsentStatus.GRANTED -> when (purchaseConsent) {
                        // Only DENIED blocks; PENDING, NOT_REQUIRED and any other value that is
                        // not GRANTED ask for purchase consent.
                        ConsentStatus.DENIED -> AccountabilityDecision(
                            type = AccountabilityDecisionType.BLOCK_CONSENT_DENIED,
                            purpose = ConsentPurpose.PURCHASE,
                        )
                        else -> AccountabilityDecision(
                            type = AccountabilityDecisionType.REQUEST_PURCHASE_CONSENT,
                            purpose = ConsentPurpose.PURCHASE,
                        )
                    }
                    else -> AccountabilityDecision(
                        type = AccountabilityDecisionType.ALLOW,
                        purpose = null
                    )
                }
            }

            ConsentPurpose.SIGNIFICANT_CHANGE -> {
                if (accessStatus != AgeSignalsAccessStatus.SHARED) {
                    decideFromAccessStatus(information)
                } else when {
                    // There is no CHILD branch here: requiresConsent is false for CHILD, so a
                    // child gets ALLOW, as does any other age class outside TEENAGER and MINOR, or
                    // UNKNOWN without DENIED or PENDING consent.
                    !requiresConsent(
                        ageClass = ageClass,
                        status = significantChangeConsent
                    ) -> AccountabilityDecision(
                        type = AccountabilityDecisionType.ALLOW,
                        purpose = null
                    )
                    else -> decideFromConsent(
                        status = significantChangeConsent
                    )
                }
            }
        }
    }

    /**
     * Always tags results that are not ALLOW with SIGNIFICANT_CHANGE, even when called for
     * APP_USE; PENDING and any value not listed lead to a consent request.
     */
    private fun decideFromConsent(
        status: ConsentStatus
    ): AccountabilityDecision {
        return when (status) {
            ConsentStatus.NOT_REQUIRED -> AccountabilityDecision(
                type = AccountabilityDecisionType.ALLOW,
                purpose = null
            )
            ConsentStatus.GRANTED -> AccountabilityDecision(
                type = AccountabilityDecisionType.ALLOW,
                purpose = null
            )
            ConsentStatus.DENIED -> AccountabilityDecision(
                type = AccountabilityDecisionType.BLOCK_CONSENT_DENIED,
                purpose = ConsentPurpose.SIGNIFICANT_CHANGE,
            )
            else -> AccountabilityDecision(
                type = AccountabilityDecisionType.REQUEST_SIGNIFICANT_CHANGE_CONSENT,
                purpose = ConsentPurpose.SIGNIFICANT_CHANGE,
            )
        }
    }

    /**
     * TEENAGER and MINOR always need consent; UNKNOWN needs it only when consent is DENIED or
     * PENDING, so UNKNOWN with NOT_REQUIRED is allowed; CHILD and every other class return false.
     */
    private fun requiresConsent(
        ageClass: AgeClass,
        status: ConsentStatus
    ) = when (ageClass) {
        AgeClass.TEENAGER, AgeClass.MINOR -> true
        AgeClass.UNKNOWN -> status == ConsentStatus.DENIED || status == ConsentStatus.PENDING
        else -> false
    }

    /**
     * evaluate calls this only when access is not SHARED, so the SHARED branch is not reached from
     * it but keeps the when exhaustive; only VERIFICATION_REQUIRED gives something other than
     * ALLOW.
     */
    private fun decideFromAccessStatus(information: AgeInformation): AccountabilityDecision {
        return when (information.accessStatus) {
            AgeSignalsAccessStatus.UNKNOWN -> AccountabilityDecision(
                type = AccountabilityDecisionType.ALLOW,
                purpose = null
            )
            AgeSignalsAccessStatus.SHARED -> AccountabilityDecision(
                type = AccountabilityDecisionType.ALLOW,
                purpose = null
            )
            AgeSignalsAccessStatus.NOT_SHARED -> AccountabilityDecision(
                type = AccountabilityDecisionType.ALLOW,
                purpose = null
            )
            AgeSignalsAccessStatus.VERIFICATION_REQUIRED -> AccountabilityDecision(
                type = AccountabilityDecisionType.VERIFICATION_REQUIRED,
                purpose = null
            )
        }
    }
}
