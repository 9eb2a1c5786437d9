package unnamed

import it.brinotor.common.BottomsheetController

/**
 * Callbacks chosen by number (owner the screen, extra what the callback needs): 21 is the marker
 * page's back arrow in the main map's bottom sheet (extra the sheet's controller), which steps back
 * or closes the sheet the way the back key does.
 */
class ProductDetailCallback(private val owner: Any, private val index: Int, private val extra: Any?) : () -> Unit {
    override fun invoke() {
        when (index) {
            21 -> (extra as BottomsheetController).onBackPressed()
        }
    }
}
