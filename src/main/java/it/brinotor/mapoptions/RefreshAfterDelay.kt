/*
 * Waits half a second, then asks the main view to start a map download.
 */
package it.brinotor.mapoptions

import it.brinotor.MainActivity

import kotlinx.coroutines.delay

suspend fun refreshAfterDelay(activity: MainActivity) {
    delay(500)
    activity.mainView.startMapDownload()
}
