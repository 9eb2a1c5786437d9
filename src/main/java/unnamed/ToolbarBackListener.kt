package unnamed

import it.brinotor.appmenu.api.AppMenuFragment

/**
 * The back arrow of a menu page's title bar, chosen by [action] (6 the coordinates page, 18 the
 * activities page, 28 the privacy page): each goes back to the page below.
 */
class ToolbarBackListener(private val fragment: AppMenuFragment, private val action: Int) : () -> Unit {
    override fun invoke() {
        when (action) {
            6, 18, 28 -> fragment.closeScreen()
        }
    }
}
