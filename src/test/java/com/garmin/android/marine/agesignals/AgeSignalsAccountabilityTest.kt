/*
 * Runs the accountability service against FakeAgeSignalsManager. Each test queues the access
 * result and the age result for the next request, asks for the launch, purchase or
 * significant-change decision, and checks the decision. One EvaluateAccountabilityUseCase is
 * shared by all three check use cases, and the Play source wraps the same manager, so whatever
 * signals() queues reaches whichever check runs next. Failures are expected to produce an ALLOW
 * decision, not a failed Result.
 */
package com.garmin.android.marine.agesignals

import android.app.Activity
import com.garmin.android.marine.agesignals.api.AgeSignalsAccountabilityConfiguration
import com.garmin.android.marine.agesignals.api.AgeSignalsAccountabilityServiceFactory
import com.garmin.android.marine.agesignals.api.AgeSignalsFailureReason
import com.garmin.android.marine.agesignals.data.AgeSignalsAccountabilityServiceImpl
import com.garmin.android.marine.agesignals.data.mapper.GooglePlayAgeSignalsMapper
import com.garmin.android.marine.agesignals.data.repository.GooglePlayAgeSignalsSource
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecision
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecisionType.ALLOW
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecisionType.BLOCK_CHILD
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecisionType.BLOCK_CONSENT_DENIED
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecisionType.REQUEST_SIGNIFICANT_CHANGE_CONSENT
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecisionType.VERIFICATION_REQUIRED
import com.garmin.android.marine.agesignals.domain.model.AccountabilityPolicy
import com.garmin.android.marine.agesignals.domain.model.ConsentPurpose
import com.garmin.android.marine.agesignals.domain.model.ConsentStatus
import com.garmin.android.marine.agesignals.domain.usecase.CheckAppLaunchUseCase
import com.garmin.android.marine.agesignals.domain.usecase.CheckPurchaseUseCase
import com.garmin.android.marine.agesignals.domain.usecase.CheckSignificantChangeUseCase
import com.garmin.android.marine.agesignals.domain.usecase.EvaluateAccountabilityUseCase
import com.google.android.play.agesignals.AgeSignalsAccessResult
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.android.play.agesignals.model.AgeSignalsErrorCode
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The age-signals check: Play's answer through the source, mapper and use cases to the decision, and failures allow. */
@RunWith(RobolectricTestRunner::class)
class AgeSignalsAccountabilityTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val manager = FakeAgeSignalsManager()
    private val evaluate = EvaluateAccountabilityUseCase()
    /**
     * The source sits in a Kotlin lazy, so it and its manager supplier are first used only when a
     * check needs them.
     */
    private val service = AgeSignalsAccountabilityServiceImpl(
        CheckAppLaunchUseCase(evaluate), CheckPurchaseUseCase(evaluate), CheckSignificantChangeUseCase(evaluate),
        lazy { GooglePlayAgeSignalsSource({ manager }, GooglePlayAgeSignalsMapper()) },
    )

    /**
     * The tests call this again before every check, even when the values repeat, as the second
     * purchase check does. The range source is always 1 and the install id always "install".
     * Parameters left null go to the builder as null.
     */
    private fun signals(status: Int, lower: Int? = null, upper: Int? = null, change: Int? = null) {
        manager.setNextAgeSignalsAccessResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(status).build())
        manager.setNextAgeSignalsResult(AgeSignalsResult.builder().setAgeLower(lower).setAgeUpper(upper)
            .setAgeRangeSource(1).setSignificantChangeStatus(change).setInstallId("install").build())
    }

    /**
     * runBlocking runs the suspend check to completion on the test thread. getOrThrow rethrows the
     * exception held in a failed Result, so a check that fails instead of deciding fails the test
     * with its own exception.
     */
    private fun decision(check: suspend () -> Result<AccountabilityDecision>) = runBlocking { check().getOrThrow() }

    @Test
    fun launchDecisionsFollowAgeAndConsent() {
        // Status 1 with ages 13 to 15 and change status 2 is expected to ask for
        // significant-change consent; the whole decision is compared, purpose included, not just
        // its type.
        signals(status = 1, lower = 13, upper = 15, change = 2)
        assertEquals(AccountabilityDecision(REQUEST_SIGNIFICANT_CHANGE_CONSENT, ConsentPurpose.SIGNIFICANT_CHANGE),
            decision { service.checkAppLaunch(activity) })
        // An upper bound of 12 is expected to block as a child, while a lower bound of 18 with no
        // upper bound allows.
        signals(status = 1, lower = 0, upper = 12)
        assertEquals(BLOCK_CHILD, decision { service.checkAppLaunch(activity) }.type)
        signals(status = 1, lower = 18)
        assertEquals(ALLOW, decision { service.checkAppLaunch(activity) }.type)
        // Status 3 is expected to require verification, here on the significant-change check.
        signals(status = 3)
        assertEquals(VERIFICATION_REQUIRED, decision { service.checkSignificantChange(activity) }.type)
    }

    @Test
    fun purchaseOfATeenagerNeedsGrantedConsent() {
        // The same 13-to-15 signals with change status 1 are used twice, so only the consent
        // status passed in decides: GRANTED allows and DENIED blocks.
        signals(status = 1, lower = 13, upper = 15, change = 1)
        assertEquals(ALLOW, decision { service.checkPurchase(activity, ConsentStatus.GRANTED) }.type)
        signals(status = 1, lower = 13, upper = 15, change = 1)
        assertEquals(BLOCK_CONSENT_DENIED, decision { service.checkPurchase(activity, ConsentStatus.DENIED) }.type)
    }

    @Test
    fun failuresAllowAndNameTheirReason() {
        // The access request throws, and the check must still return a successful ALLOW decision,
        // because decision() would rethrow a failed Result.
        manager.setNextRequestAgeSignalsAccessException(AgeSignalsException(AgeSignalsErrorCode.NETWORK_ERROR))
        assertEquals(ALLOW, decision { service.checkAppLaunch(activity) }.type)
        // from() is expected to map the Play error code to the reason of the same name.
        assertEquals(AgeSignalsFailureReason.NETWORK_ERROR,
            AgeSignalsFailureReason.from(AgeSignalsException(AgeSignalsErrorCode.NETWORK_ERROR)))
        // The service the app builds asks Play, which this host lacks: the check allows.
        val appService = AgeSignalsAccountabilityServiceFactory(AgeSignalsAccountabilityConfiguration(AccountabilityPolicy())).create()
        assertEquals(ALLOW, decision { appService.checkAppLaunch(activity) }.type)
    }
}
