/*
 * Implements () -> Unit, so it can be passed as a plain callback. Every call closes the fragment's
 * screen.
 */
package unnamed

import it.brinotor.appmenu.api.AppMenuFragment

/** The back arrow of a menu page's top bar (the unit settings page passes 11): the page closes. */
class BackListener(private val fragment: AppMenuFragment, private val index: Int) : () -> Unit {
    override fun invoke() {
        fragment.closeScreen()
    }
}
