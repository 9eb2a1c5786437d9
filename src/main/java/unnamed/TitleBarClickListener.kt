package unnamed

import androidx.compose.ui.platform.ComposeView
import it.brinotor.MainActivity

/**
 * The back arrow of the quick-info title bar on a detail page (index: 0 live location, 1 AIS,
 * 2 marker, 3 community POI, 4 object info): it leaves the page the way the back key does.
 */
class TitleBarClickListener(private val activity: MainActivity, private val title: ComposeView, private val index: Int) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
