/*
 * Kotlin Robolectric test of the launch age gate, run end to end from the launcher's splash. The
 * application's ageSignalsService is replaced by reflection with a service built from the real use
 * cases over a source whose manager supplier always returns the shared FakeAgeSignalsManager. Each
 * answer() call therefore queues what the next age request receives. launchUntilGate clears
 * BrinotorApplication.initialized so every launch starts over, then polls Compose semantics nodes
 * until the expected message appears. press idles frames on both sides of a click. One test runs
 * three launches in turn, queuing each answer before its launch.
 */
package it.brinotor.agesignals

import android.Manifest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.garmin.android.marine.agesignals.data.AgeSignalsAccountabilityServiceImpl
import com.garmin.android.marine.agesignals.data.mapper.GooglePlayAgeSignalsMapper
import com.garmin.android.marine.agesignals.data.repository.GooglePlayAgeSignalsSource
import com.garmin.android.marine.agesignals.domain.usecase.CheckAppLaunchUseCase
import com.garmin.android.marine.agesignals.domain.usecase.CheckPurchaseUseCase
import com.garmin.android.marine.agesignals.domain.usecase.CheckSignificantChangeUseCase
import com.garmin.android.marine.agesignals.domain.usecase.EvaluateAccountabilityUseCase
import com.google.android.play.agesignals.AgeSignalsAccessResult
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import it.brinotor.BrinotorApplication
import it.brinotor.MainActivity
import it.brinotor.SplashActivity
import it.brinotor.click
import it.brinotor.clickableHolding
import it.brinotor.composeNodes
import it.brinotor.texts
import it.brinotor.singleAppMarineLakesHD.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/** At launch the splash asks Play (the library's fake Play here) for the user's age: a child is kept out and exits;
 * a user whose age Play must first verify is sent by the page's link to the app's store listing; a teenager awaiting
 * approval sees the approval page, which links to more help and whose retry goes on into the app once Play answers
 * adult. */
@RunWith(RobolectricTestRunner::class)
class AgeGateScreenTest {

    /**
     * This is the same application instance the splash uses, so a field set on it reaches the
     * launch check.
     */
    private val app = RuntimeEnvironment.getApplication() as BrinotorApplication
    private val play = FakeAgeSignalsManager()

    private fun answer(lower: Int, upper: Int?, change: Int?) {
        // Each call queues one access result and one age result on the fake; the numbers are
        // passed through as given.
        play.setNextAgeSignalsAccessResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(1).build())
        play.setNextAgeSignalsResult(AgeSignalsResult.builder().setAgeLower(lower).setAgeUpper(upper)
            .setAgeRangeSource(1).setSignificantChangeStatus(change).setInstallId("install").build())
    }

    /** The launcher's splash on a fresh process, until its age gate shows a text holding the given message. */
    private fun launchUntilGate(message: Int): Pair<SplashActivity, List<SemanticsNode>> {
        // initialized is a static flag; clearing it makes the splash run start-up again, so each
        // launch asks for the age anew.
        BrinotorApplication.initialized = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Up to 300 polls with a 100 ms sleep (about 30 s); the loop returns the splash and the
        // nodes once any node's text contains the message string, otherwise it throws.
        repeat(300) {
            ShadowLooper.idleMainLooper()
            val nodes = composeNodes(splash.findViewById(android.R.id.content))
            if (nodes.any { n -> n.texts().any { splash.getString(message) in it } })
                return splash to nodes
            Thread.sleep(100)
        }
        throw AssertionError("the age gate did not show")
    }

    /** A few frames first, so that the screen's event collector (LaunchedEffect) runs before the click, and after it. */
    private fun press(nodes: List<SemanticsNode>, label: String) = press(nodes.clickableHolding { label in it.texts() }!!)

    private fun press(node: SemanticsNode) {
        // The 200 ms of frames before the click let the screen's event collector start, and the
        // 200 ms after it let the event be handled.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        node.click()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    }

    @Test
    fun launchKeepsAChildOutAndLetsAnApprovedTeenagerIn() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val evaluate = EvaluateAccountabilityUseCase()
        // The three use cases share one EvaluateAccountabilityUseCase, and the source is lazy with
        // a supplier returning the same fake, so answers queued later in the test still reach it.
        ReflectionHelpers.setField(app, "ageSignalsService", AgeSignalsAccountabilityServiceImpl(
            CheckAppLaunchUseCase(evaluate), CheckPurchaseUseCase(evaluate), CheckSignificantChangeUseCase(evaluate),
            lazy { GooglePlayAgeSignalsSource({ play }, GooglePlayAgeSignalsMapper()) }))

        // Ages 8 to 12 with no change status bring the child-blocked message; pressing exit must
        // finish the splash.
        answer(lower = 8, upper = 12, change = null)
        val (child, childGate) = launchUntilGate(R.string.age_gate_child_blocked)
        press(childGate, child.getString(R.string.age_gate_exit))
        assertTrue(child.isFinishing)

        // Only a new access result is queued here; with it the gate shows the store message
        // instead of an age check.
        play.setNextAgeSignalsAccessResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(3).build())
        val (unverified, verifyGate) = launchUntilGate(R.string.age_gate_play_store)
        // The store label inside the message is a link: the text node's clickable child.
        press(verifyGate.first { n -> n.texts().any { unverified.getString(R.string.age_gate_play_store) in it } }
            .children.first { it.config.contains(SemanticsActions.OnClick) })
        // The started activity's data must be the store's details URI for this app's package.
        assertEquals("market://details?id=${app.packageName}", shadowOf(unverified).nextStartedActivity?.dataString)

        // Ages 13 to 15 with a change status bring the parent-approval page.
        answer(lower = 13, upper = 15, change = 2)
        val (teen, approvalGate) = launchUntilGate(R.string.age_gate_parent_approval)
        press(approvalGate, teen.getString(R.string.age_gate_learn_more))
        // The learn-more label starts an ACTION_VIEW intent.
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(teen).nextStartedActivity?.action)
        // The adult answer, lower bound 18 with no upper bound, is queued before retry so that the
        // retry's request receives it.
        answer(lower = 18, upper = null, change = null)
        press(approvalGate, teen.getString(R.string.age_gate_retry))
        var next: android.content.Intent? = null
        // Retry moves on asynchronously, so the loop polls up to 100 times with 50 ms sleeps for a
        // started activity, which must be MainActivity.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            next = shadowOf(teen).nextStartedActivity
            if (next != null) break
            Thread.sleep(50)
        }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
    }
}
