/*
 * Runnable that passes overlay mode 2 to the native map settings each time it runs.
 */
package it.brinotor.mapoptions

import it.brinotor.nativelib.MapSettings

object SetOverlayModeRunnable : Runnable {
    override fun run() {
        MapSettings.SetOverlayMode(2)
    }
}
