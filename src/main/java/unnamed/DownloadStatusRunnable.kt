/*
 * Parses one JSON engine message and, for action 4, hands its downloaded and total counts to the
 * map view.
 */
package unnamed

import com.google.gson.Gson
import it.brinotor.map.NMainView
import uv.models.DownloadInstallStatus

/**
 * A throttled engine message for the main map view, chosen by [action]: 4 is the progress of a
 * chart download, shown on the view's progress bar.
 */
class DownloadStatusRunnable(
    private val gson: Gson,
    private val action: Int,
    private val message: String,
    private val mainView: NMainView
) : Runnable {
    override fun run() {
        if (action == 4) {
            val status = gson.fromJson(message, DownloadInstallStatus::class.java) ?: return
            // post queues the update on the view's UI thread, whatever thread runs this. An empty
            // message parses to null and stops at the line above.
            mainView.post { mainView.updateDownloadProgress(status.downloaded, status.total) }
        }
    }
}
