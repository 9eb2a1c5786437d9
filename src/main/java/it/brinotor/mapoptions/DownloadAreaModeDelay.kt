/*
 * Waits 500 ms, then puts the main view into download-area selection mode.
 */
package it.brinotor.mapoptions

import it.brinotor.MainActivity
import kotlinx.coroutines.delay

suspend fun selectDownloadAreaModeAfterDelay(activity: MainActivity){
    delay(500)
    activity.mainView.setSelectDownloadAreaMode()
}
