/*
 * Receives Watcher callbacks and acts only on the TILES module. Status changes are parsed from
 * JSON into DownloadInstallStatus on the calling thread, and the status string goes to the main
 * view. Data changes are wrapped in a DownloadStatusRunnable (argument 4) with the Gson instance
 * and the raw message.
 */
package it.brinotor.map

import com.google.gson.Gson
import it.brinotor.utils.GRMNLog
import it.brinotor.watcher.Watcher
import unnamed.DownloadStatusRunnable
import uv.models.DownloadInstallStatus

internal class NMainViewDownloadWatcherInterface(val mainView: NMainView) : Watcher.WatcherInterface {
    override fun onStatusChanged(module: Watcher.Modules, jsonStatus: String) {
        val gson: Gson = Gson()
        if (Watcher.Modules.TILES == module) {
            // A malformed payload or a null status is caught and logged together with the raw
            // JSON, so one bad message leaves the view's download status as it was.
            try {
                val status: String =
                    gson.fromJson(
                        jsonStatus,
                        DownloadInstallStatus::class.java
                    ).status
                mainView.handleDownloaderStatus(status)
            } catch (e: Exception) {
                GRMNLog.logException(
                    "NMainView",
                    e,
                    "Exception:" + e + " parsing message:" + jsonStatus
                )
            }
        }
    }

    override fun onDataChanged(module: Watcher.Modules, message: String) {
        val gson: Gson = Gson()
        if (Watcher.Modules.TILES == module) {
            // Progress messages go through the shared throttleFilter instead of each
            // updating the view. Parsing happens inside the runnable.
            NMainView.throttleFilter.runThrottled(
                DownloadStatusRunnable(
                    gson,
                    4,
                    message,
                    mainView
                )
            )
        }
    }
}
