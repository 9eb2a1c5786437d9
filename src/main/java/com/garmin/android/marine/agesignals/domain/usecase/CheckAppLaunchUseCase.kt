/*
 * Asks the shared evaluator for a decision under the APP_USE purpose and passes the age
 * information unchanged, so the significant-change consent held in it is what the APP_USE rules
 * read.
 */
package com.garmin.android.marine.agesignals.domain.usecase

import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecision
import com.garmin.android.marine.agesignals.domain.model.AgeInformation
import com.garmin.android.marine.agesignals.domain.model.ConsentPurpose

internal class CheckAppLaunchUseCase(private val evaluateAccountability: EvaluateAccountabilityUseCase) {
    fun execute(information: AgeInformation): AccountabilityDecision =
        evaluateAccountability.evaluate(information, ConsentPurpose.APP_USE)
}
