/*
 * Reacts only to status from the tile uninstall module. It decodes the JSON status into a
 * PurgeResult error and, on a final status, removes itself from the Watcher, dismisses the main
 * view's progress dialog, refreshes the free-space text, passes the overlay's download area to the
 * layer chooser and shows a dialog matching the error. It reads its views and view model from the
 * NMainView it was built with, so those must exist before the purge reports a final status. Data
 * messages are ignored.
 */
package it.brinotor.map

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.google.gson.Gson
import it.brinotor.MainActivityViewModel
import it.brinotor.BrinotorApplication
import it.brinotor.dialog.showSimpleDialog
import it.brinotor.map.singleapp.DownloadMapView
import it.brinotor.purge.PurgeResult
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.MercatorPoint
import it.brinotor.watcher.Watcher
import it.brinotor.widgets.layerschooser.LayerChooserController

/**
 * Listens for the purge (tile uninstall) module and, once a purge ends, restores the map view and
 * shows the outcome.
 */
internal class NMainViewPurgeWatcherInterface(val mainView: NMainView) : Watcher.WatcherInterface {
    /**
     * Statuses from any other module fall through untouched, so only the uninstall module can
     * start this teardown.
     */
    override fun onStatusChanged(module: Watcher.Modules, jsonStatus: String) {
        if (Watcher.Modules.TILE_UNINSTALL_CONTROLLER_MODULE == module) {
            // this is the purge
            val mainView: NMainView = this.mainView
            val context: Context = mainView.context
            // These !! reads throw if the main view has no progress dialog, free-space text or
            // overlay view by the time a purge status arrives.
            val progressDialog: AppCompatDialog = mainView.progressDialog!!
            val freeSpaceText: TextView = mainView.freeSpaceText!!
            val overlayView: NOverlayView = mainView.overlayView!!
            val viewModel: MainActivityViewModel = mainView.mainActivityViewModel
            // A null error is handled as its own case below. It is not treated as success.
            val e: PurgeResult.Error? = Gson().fromJson(
                jsonStatus,
                PurgeResult::class.java
            ).toError()
            // KEEP_RETRYING means the purge is still running, so the view is left untouched and
            // the listener stays registered.
            if (PurgeResult.Error.KEEP_RETRYING != e) {
                // Unregister first so a later status cannot repeat this teardown and dialog.
                Watcher.getInstance().removeListener(this)
                // The dialog is dismissed for every final result, errors included, because the
                // listener is already removed and no later status would close it.
                progressDialog.dismiss()
                // Refreshes the free-space label in uninstall mode after any final result, success
                // or not.
                context.showFreeSpace(
                    DownloadMapView.Mode.eUninstall,
                    freeSpaceText
                )
                // The overlay puts a (0, 0) point in place of any missing corner, so the two
                // entries handed on are never null.
                val llurmm: Array<MercatorPoint> = overlayView.getLlurmm()
                val layerChooserController: LayerChooserController =
                    viewModel.layerChooserController!!
                // The first two points from getLlurmm() become the new map bounds for the layer
                // chooser.
                layerChooserController.onMapBoundsChanged(llurmm[0], llurmm[1])
                when (e) {
                    // A missing error code shows the same "in use" dialog as FILE_BLOCKED and
                    // unknown codes, but logs no event.
                    null -> {
                        context.showSimpleDialog(
                            R.string.purge_some_maps_purged_title,
                            R.string.purge_some_maps_in_use_body
                        )
                    }

                    // NONE is full success, so no dialog is shown.
                    PurgeResult.Error.ERROR_NONE -> {
                    }

                    PurgeResult.Error.INCOMPLETE -> {
                        // A partial purge is logged with type partial before its dialog is shown.
                        BrinotorApplication.getEventLogger()
                            .logEvent("purge_dialog_shown", "type", "partial")
                        context.showSimpleDialog(
                            R.string.purge_some_maps_purged_title,
                            R.string.purge_some_maps_purged_body
                        )
                    }

                    PurgeResult.Error.FILE_BLOCKED -> {
                        BrinotorApplication.getEventLogger()
                            .logEvent("purge_dialog_shown", "type", "tile_blocked")
                        context.showSimpleDialog(
                            R.string.purge_some_maps_purged_title,
                            R.string.purge_some_maps_in_use_body
                        )
                    }

                    // This is the only outcome with the no-maps-purged title and body, and it logs
                    // type not_purged.
                    PurgeResult.Error.NOT_ELIGIBLE -> {
                        BrinotorApplication.getEventLogger()
                            .logEvent("purge_dialog_shown", "type", "not_purged")
                        context.showSimpleDialog(
                            R.string.purge_no_maps_purged_title,
                            R.string.purge_no_maps_purged_body
                        )
                    }

                    else -> {
                        // Every remaining error code lands here, and no event is logged.
                        context.showSimpleDialog(
                            R.string.purge_some_maps_purged_title,
                            R.string.purge_some_maps_in_use_body
                        )
                    }
                }
            }
        }
    }

    /**
     * Only status messages drive the purge flow; data messages are ignored.
     */
    override fun onDataChanged(module: Watcher.Modules, message: String) {
    }
}
