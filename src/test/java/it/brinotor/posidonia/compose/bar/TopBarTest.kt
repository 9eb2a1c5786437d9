package it.brinotor.posidonia.compose.bar

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The screens' title bar: setupTopBar shows the title in a layout's ComposeView, and its navigation icon calls back. */
@RunWith(RobolectricTestRunner::class)
class TopBarTest {

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    @Test
    fun showsTitleAndNavigationIconCallsBack() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        var backClicks = 0
        setupTopBar(view, "Unit settings", null, NavigationIconType.BACK) { backClicks++ }
        ShadowLooper.idleMainLooper()

        val nodes = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.all()
        val texts = nodes.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), "Unit settings" in texts)
        val back = nodes.first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.all().any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Back") == true }
        }
        back.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, backClicks)
    }
}
