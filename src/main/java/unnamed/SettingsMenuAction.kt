package unnamed

import android.content.Intent
import it.brinotor.settings.AboutActivity
import it.brinotor.settings.LoggingMenuFragment
import it.brinotor.settings.SettingsMenuFragment
import it.brinotor.settings.UnitSettingsMenuFragment
import it.brinotor.settings.alarms.presentation.AlarmsMenuFragment

/**
 * The settings menu's navigation: 0 back, 1 alarms, 2 units, 3 logging, 4 about. 5 (storage
 * migration) has no page in this app.
 */
class SettingsMenuAction(private val fragment: SettingsMenuFragment, private val index: Int) : () -> Unit {
    override fun invoke() {
        val activity = fragment.activity ?: return
        when (index) {
            0 -> fragment.closeScreen()
            1 -> fragment.openFragment(activity, AlarmsMenuFragment::class.java, null)
            2 -> fragment.openFragment(activity, UnitSettingsMenuFragment::class.java, null)
            3 -> fragment.openFragment(activity, LoggingMenuFragment::class.java, null)
            4 -> fragment.startActivity(Intent(activity, AboutActivity::class.java))
        }
    }
}
