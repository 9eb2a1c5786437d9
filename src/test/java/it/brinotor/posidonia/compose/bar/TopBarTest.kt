/*
 * Checks the Compose title bar of the unit settings page as reached from the settings menu. The
 * app is initialised and marked started, and the menu host opens on SettingsMenuFragment. Invoking
 * the menu's action for the units cell replaces that fragment with UnitSettingsMenuFragment. The
 * bar's semantics nodes are read for the title text and for a node described as Back, whose click
 * must bring the settings menu back.
 */
package it.brinotor.posidonia.compose.bar

import androidx.compose.ui.platform.ComposeView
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
import it.brinotor.click
import it.brinotor.clickableHolding
import it.brinotor.composeNodes
import it.brinotor.texts

/** A settings page's title bar, opened from the settings menu: it shows the page's title, and its back icon goes back. */
@RunWith(RobolectricTestRunner::class)
class TopBarTest {

    /**
     * Idles the main looper so pending fragment transactions commit, then returns the first
     * resumed fragment of type T, or null. The reified T lets the type check run at runtime.
     */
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
        // The menu's action is invoked directly with the resumed settings fragment rather than
        // through a tap on its list.
        SettingsMenuAction(host.shown<SettingsMenuFragment>()!!, 2).invoke() // the units cell
        val units = host.shown<UnitSettingsMenuFragment>()!!

        val bar = units.requireView().findViewById<ComposeView>(R.id.titleBar)
        val nodes = composeNodes(bar)
        val texts = nodes.flatMap { it.texts() }
        // The message is the whole text list, so a failure shows what the bar did render.
        assertTrue(texts.toString(), host.getString(R.string.unit_settings) in texts)
        // The back icon carries the description. clickableHolding returns the clickable node that
        // holds it, and the !! fails the test if there is none.
        nodes.clickableHolding { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Back") == true }!!.click()

        // shown idles first, so the back navigation has completed before the check.
        assertTrue("back on the settings menu", host.shown<SettingsMenuFragment>() != null)
    }
}
