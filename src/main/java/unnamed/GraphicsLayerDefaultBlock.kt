/*
 * Callback for a settings switch, keyed by index, that stores the checked state. Only index 9
 * writes, to the "SCREEN_OFF" preference; every other index is ignored.
 */
package unnamed

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper

/**
 * A settings switch's change: 9 keeps the screen on ("SCREEN_OFF", read at the next start).
 */
class GraphicsLayerDefaultBlock(private val index: Int) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        when (index) {
            9 -> NavSharedPreferencesHelper.putBoolean("SCREEN_OFF", checked)
        }
    }
}
