/*
 * Uses copy to replace the purchaseConsent held in the age information with the caller's value,
 * leaving the input untouched, then evaluates under PURCHASE, so only the passed consent counts.
 */
package com.garmin.android.marine.agesignals.domain.usecase

import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecision
import com.garmin.android.marine.agesignals.domain.model.AgeInformation
import com.garmin.android.marine.agesignals.domain.model.ConsentPurpose
import com.garmin.android.marine.agesignals.domain.model.ConsentStatus

internal class CheckPurchaseUseCase(private val evaluateAccountability: EvaluateAccountabilityUseCase) {
    fun execute(information: AgeInformation, purchaseConsent: ConsentStatus): AccountabilityDecision =
        evaluateAccountability.evaluate(information.copy(purchaseConsent = purchaseConsent), ConsentPurpose.PURCHASE)
}
