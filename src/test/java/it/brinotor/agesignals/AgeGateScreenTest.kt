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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The age gate: a blocked check shows its page, and its buttons exit or retry. */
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
}
