/*
 * Ignores the click unless the fragment's activity is a MainActivity; otherwise it calls
 * selectDownloadAreaModeAfterDelay in a coroutine.
 */
package it.brinotor.mapoptions

import android.view.View
import androidx.lifecycle.lifecycleScope
import it.brinotor.MainActivity
import kotlinx.coroutines.launch

/** The "download maps" row: the map switches to choosing the area to download. */
class DeviceClickListener(private val fragment: MapOptionMainPageFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.activity as? MainActivity ?: return
        // lifecycleScope cancels the delayed switch if the fragment is destroyed first.
        fragment.lifecycleScope.launch { selectDownloadAreaModeAfterDelay(activity) }
    }
}
