/*
 * One listener class for several option rows. The fragment's activity must exist before any branch
 * runs, so taps on a detached fragment are ignored. Branches that need MainActivity skip silently
 * under any other activity.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import it.brinotor.MainActivity
import it.brinotor.mapoptions.MapOptionAisPageFragment
import it.brinotor.mapoptions.MapOptionBasePage.ChartNightMode
import it.brinotor.mapoptions.MapOptionMainPageFragment
import it.brinotor.mapoptions.MapOptionSCLPageFragment
import it.brinotor.mapoptions.refreshAfterDelay
import it.brinotor.permissions.requestGpsPermission
import it.brinotor.singleAppMarineLakesHD.R
import kotlinx.coroutines.launch

/**
 * Rows and buttons of the map options main page, chosen by index: 0 the covered orientation
 * selector asks for the location permission, 1 "update all" starts the map download, 2 and 3 turn
 * chart night mode on and off, 4 opens the AIS or the live-sonar page from their rows.
 */
class PageClickListener(private val fragment: MapOptionMainPageFragment, private val index: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = fragment.activity ?: return
        when (index) {
            // 8502 is the request code sent with the permission request.
            0 -> activity.requestGpsPermission(8502)
            // The download is launched in the fragment's lifecycle scope, so the coroutine is
            // cancelled when the fragment is destroyed.
            1 -> (activity as? MainActivity)?.let { main -> fragment.lifecycleScope.launch { refreshAfterDelay(main) } }
            // The row is null if the view is gone, and it is passed on as is.
            2 -> applyChartNightMode(fragment, fragment.view?.findViewById(R.id.nightmodeListRow), ChartNightMode.On)
            3 -> applyChartNightMode(fragment, fragment.view?.findViewById(R.id.nightmodeListRow), ChartNightMode.Off)
            4 -> {
                // The tapped view's id picks the page; a null view or any other id returns without
                // opening anything.
                val page = when (v?.id) {
                    R.id.ais_advanced_settings_arrow -> MapOptionAisPageFragment()
                    R.id.advanced_settings_arrow -> MapOptionSCLPageFragment()
                    else -> return
                }
                (activity as? MainActivity)?.bottomsheetController?.addFragment(R.id.map_option_fragment_container, page)
            }
        }
    }
}
