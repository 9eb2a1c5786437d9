package unnamed

import it.brinotor.map.NMainView
import uv.middleware.UVMiddleware

/**
 * A confirmed action of the chart download area, chosen by [action]: 0 stops the running download
 * (the engine then reports it aborted, which resets the map view); 1 deletes the charts of the
 * selected area behind the wait dialog, then leaves the area mode.
 */
class DownloadCancelAction(private val mainView: NMainView, private val action: Int) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> UVMiddleware.cancelDownload()
            1 -> {
                val corners = mainView.overlayView?.llurpx ?: return
                mainView.progressDialog.show()
                Thread {
                    UVMiddleware.purge(corners[0], corners[1])
                    mainView.post {
                        mainView.progressDialog.dismiss()
                        mainView.exitDownloadAreaMode()
                    }
                }.start()
            }
        }
    }
}
