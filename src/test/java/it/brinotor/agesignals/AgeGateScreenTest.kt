package it.brinotor.agesignals

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecision
import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecisionType
import com.garmin.android.marine.agesignals.domain.model.ConsentPurpose
import it.brinotor.posidonia.compose.PosidoniaTheme
import it.brinotor.singleAppMarineLakesHD.R
import android.view.ViewGroup
import it.brinotor.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The age gate: a child is stopped at launch; a blocked check shows its page, and its buttons exit or retry. */
@RunWith(RobolectricTestRunner::class)
class AgeGateScreenTest {

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    @Test
    fun approvalPageExitsAndRetries() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        var exits = 0
        var retries = 0
        val outcome = AgeCheckOutcome.Blocked(AccountabilityDecision(
            AccountabilityDecisionType.REQUEST_SIGNIFICANT_CHANGE_CONSENT, ConsentPurpose.SIGNIFICANT_CHANGE))
        view.setContent {
            PosidoniaTheme {
                AgeGateScreen(outcome = outcome, ageGateContext = AgeGateContext.APP_LAUNCH,
                    onExit = { exits++ }, onRetry = { retries++ })
            }
        }
        // A few frames, so that the screen's event collector (LaunchedEffect) runs before the clicks.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)

        val nodes = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.all()
        fun button(label: String) = nodes.first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.all().any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true }
        }
        val texts = nodes.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), activity.getString(R.string.age_gate_parent_approval) in texts)
        button(activity.getString(R.string.age_gate_exit)).config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        button(activity.getString(R.string.age_gate_retry)).config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(1, exits)
        assertEquals(1, retries)
    }

    @Test
    fun aChildIsStoppedAtLaunch() {
        // A build that is not for the store (its store address names none), whose debug page answers "child".
        System.setProperty("store.url", "https://test.example")
        AgeSignalsDebugOverride.mockAgeState = AgeSignalsDebugOverride.MockAgeState.CHILD
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        var texts = emptyList<String>()
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            val root = (splash.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? ComposeView)?.getChildAt(0)
            texts = (root as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode?.all().orEmpty()
                .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            if (texts.isNotEmpty()) break
            Thread.sleep(50)
        }
        System.clearProperty("store.url")
        assertTrue(texts.toString(), app.getString(R.string.age_gate_child_blocked) in texts)
        assertNull("the map does not open", shadowOf(splash).nextStartedActivity)
    }
}
