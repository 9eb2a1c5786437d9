package it.brinotor.posidonia.compose.bar

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import it.brinotor.BrinotorApplication
import it.brinotor.appmenu.MainMenuHostActivity
import it.brinotor.settings.SettingsMenuFragment
import it.brinotor.settings.UnitSettingsMenuFragment
import it.brinotor.singleAppMarineLakesHD.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.SettingsMenuAction

/** A settings page's title bar, opened from the settings menu: it shows the page's title, and its back icon goes back. */
@RunWith(RobolectricTestRunner::class)
class TopBarTest {

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private inline fun <reified T : Fragment> MainMenuHostActivity.shown(): T? {
        ShadowLooper.idleMainLooper()
        return supportFragmentManager.fragments.firstOrNull { it is T && it.isResumed } as T?
    }

    @Test
    fun unitSettingsTitleBarShowsTheTitleAndGoesBack() {
        BrinotorApplication.initBrinotor()
        BrinotorApplication.initUVMiddleware()
        BrinotorApplication.initStarted = true
        val host = Robolectric.buildActivity(MainMenuHostActivity::class.java,
            MainMenuHostActivity.createIntent(RuntimeEnvironment.getApplication(), SettingsMenuFragment::class.java, null)).setup().get()
        SettingsMenuAction(host.shown<SettingsMenuFragment>()!!, 2).invoke() // the units cell
        val units = host.shown<UnitSettingsMenuFragment>()!!

        val bar = units.requireView().findViewById<ComposeView>(R.id.titleBar)
        val nodes = (bar.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.all()
        val texts = nodes.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), host.getString(R.string.unit_settings) in texts)
        nodes.first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.all().any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Back") == true }
        }.config[SemanticsActions.OnClick].action!!.invoke()

        assertTrue("back on the settings menu", host.shown<SettingsMenuFragment>() != null)
    }
}
