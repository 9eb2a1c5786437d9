/*
 * Handles postponing the download-area choice. It dismisses the layer chooser, which must be set
 * or the !! throws, logs the tap and makes the main view leave download-area mode.
 */
package it.brinotor.map

import android.view.View
import it.brinotor.NavClickListener
import it.brinotor.BrinotorApplication
import it.brinotor.widgets.layerschooser.LayerChooserController

internal class NMainViewSelectDownloadLaterListener(val mainView: NMainView) : NavClickListener() {
    override fun onSingleClick(v: View) {
        val layerChooserController: LayerChooserController =
            mainView.mainActivityViewModel
                .layerChooserController!!
        layerChooserController.dismiss()
        BrinotorApplication.getEventLogger()
            .logEvent("download_square_later")
        mainView.exitDownloadAreaMode()
    }
}
