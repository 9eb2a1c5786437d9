/*
 * A no-argument action run after the user confirms, acting on the engine middleware through static
 * calls.
 */
package unnamed

import it.brinotor.map.NMainView
import it.brinotor.map.NMainViewPurgeWatcherInterface
import it.brinotor.watcher.Watcher
import uv.middleware.UVMiddleware

/**
 * A confirmed action of the chart download area, chosen by [action]: 0 stops the running download
 * (the engine then reports it aborted, which resets the map view); 1 deletes the charts of the
 * selected area behind the wait dialog, until the engine reports the purge's end.
 */
class DownloadCancelAction(private val mainView: NMainView, private val action: Int) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> UVMiddleware.cancelDownload()
            1 -> {
                // Without an overlay there is no selected area, so nothing is shown or purged.
                val corners = mainView.overlayView?.llurpx ?: return
                mainView.progressDialog.show()
                // The engine reports the purge's end to this watcher, which closes the dialog.
                Watcher.getInstance().addListener(NMainViewPurgeWatcherInterface(mainView))
                UVMiddleware.purge(corners[0], corners[1])
            }
        }
    }
}
