/*
 * Starts a map download for the area selected on the overlay. A click dismisses the layer chooser,
 * resets and starts the progress bar, and registers the view's download watcher with the Watcher
 * singleton. It then clears the overlay selection, asks UVMiddleware to download between the two
 * stored corner points and hides the download panel. Every !! here throws if its value is missing.
 */
package it.brinotor.map

import android.graphics.Point
import android.view.View
import it.brinotor.MainActivity
import it.brinotor.MainActivityViewModel
import it.brinotor.NavClickListener
import it.brinotor.BrinotorApplication
import it.brinotor.application.MainActivityCallbacks
import it.brinotor.watcher.Watcher
import it.brinotor.widgets.layerschooser.LayerChooserController
import uv.middleware.UVMiddleware

internal class NMainViewSelectDownloadAreaListener(val mainView: NMainView) : NavClickListener() {
    override fun onSingleClick(v: View) {
        val viewModel: MainActivityViewModel = mainView.mainActivityViewModel
        val layerChooserController: LayerChooserController = viewModel.layerChooserController!!
        layerChooserController.dismiss()
        BrinotorApplication.getEventLogger().logEvent("download_square_tap")
        // Progress is reset to 0 before startMapDownloadProgress so the bar does not begin at an
        // earlier download's value.
        mainView.mapDownloadProgressBar!!.setProgress(0)
        mainView.startMapDownloadProgress()
        // This line and the next only check preconditions: the context must be a MainActivity and
        // the overlay's download area must be set, or they throw.
        mainView.getContext() as MainActivity
        val overlayView: NOverlayView = mainView.overlayView!!
        overlayView.downloadMapViewCallbacks!!
        val watcherInterface: Watcher.WatcherInterface =
            mainView.mDownloadWatcherInterface!!
        // The corner points are read before clearSelection() runs. The array needs at least two
        // entries or the indexing below throws.
        val llurpx: Array<Point> = overlayView.llurpx
        // The listener is registered before the download request, so TILES messages from this
        // download reach the view's watcher.
        Watcher.getInstance()
            .addListener(watcherInterface)
        overlayView.clearSelection()
        UVMiddleware.download(
            llurpx[0],
            llurpx[1]
        )
        val callbacks: MainActivityCallbacks = viewModel.mainActivityCallbacks!!
        callbacks.setMapDownloadVisible(false)
    }
}
