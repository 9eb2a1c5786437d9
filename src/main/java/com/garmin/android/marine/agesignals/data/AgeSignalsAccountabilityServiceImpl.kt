/*
 * Answers three accountability checks (app launch, purchase, significant change) by fetching age
 * information and handing it to the matching use case. Every check goes through
 * checkWithAgeInformation, which fetches first, falls back to ALLOW with no age category on any
 * fetch failure, and otherwise runs the decision function. Coroutine cancellation is the only
 * fetch error that escapes, while decision errors come back as a failed Result.
 */
package com.garmin.android.marine.agesignals.data

import android.app.Activity
import com.garmin.android.marine.agesignals.api.AgeSignalsAccountabilityService
import com.garmin.android.marine.agesignals.api.AgeSignalsFailureReason
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecision
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecisionType
import com.garmin.android.marine.agesignals.domain.model.AgeInformation
import com.garmin.android.marine.agesignals.domain.model.ConsentStatus
import com.garmin.android.marine.agesignals.domain.usecase.CheckAppLaunchUseCase
import com.garmin.android.marine.agesignals.domain.usecase.CheckPurchaseUseCase
import com.garmin.android.marine.agesignals.domain.usecase.CheckSignificantChangeUseCase
import com.garmin.android.marine.agesignals.logging.Log
import java.util.concurrent.CancellationException

/**
 * The source is Lazy, so it is built on the first check that reads it and reused afterwards.
 */
class AgeSignalsAccountabilityServiceImpl internal constructor(
    private val appLaunchUseCase: CheckAppLaunchUseCase,
    private val purchaseUseCase: CheckPurchaseUseCase,
    private val significantChangeUseCase: CheckSignificantChangeUseCase,
    private val ageSignalSource: Lazy<IAgeSignalSource>,
) : AgeSignalsAccountabilityService {

    override suspend fun checkAppLaunch(activity: Activity): Result<AccountabilityDecision> =
        checkWithAgeInformation(activity, "checkAppLaunch", appLaunchUseCase::execute)

    /**
     * The consent status is captured in the lambda, since the shared helper passes only the age
     * information to its decide function.
     */
    override suspend fun checkPurchase(
        activity: Activity,
        consentStatus: ConsentStatus,
    ): Result<AccountabilityDecision> =
        checkWithAgeInformation(activity, "checkPurchase") { info ->
            purchaseUseCase.execute(info, consentStatus)
        }

    override suspend fun checkSignificantChange(activity: Activity): Result<AccountabilityDecision> =
        checkWithAgeInformation(
            activity,
            "checkSignificantChange",
            significantChangeUseCase::execute
        )

    suspend fun checkWithAgeInformation(
        activity: Activity,
        checkName: String,
        decide: (AgeInformation) -> AccountabilityDecision,
    ): Result<AccountabilityDecision> {
        val info = try {
            // getOrThrow turns a failed Result into an exception, so reported failures and thrown
            // errors share the same fallback.
            ageSignalSource.value.getAgeInformation(activity).getOrThrow()
        } catch (e: CancellationException) {
            // Rethrown so a cancelled coroutine stays cancelled instead of being turned into an
            // ALLOW decision.
            throw e
        } catch (e: Exception) {
            // Age signals unavailable: allow and continue without an age category.
            val reason = AgeSignalsFailureReason.from(e)
            Log.logger.logWarning(
                "$checkName: continuing without age category reason=$reason, exception=${e::class.simpleName}"
            )
            return Result.success(
                AccountabilityDecision(AccountabilityDecisionType.ALLOW, null)
            )
        }

        // Exceptions thrown by decide become a failed Result rather than reaching the caller.
        return kotlin.runCatching {
            decide(info).also {
                Log.logger.logWarning("$checkName: completed")
            }
        }
    }
}
