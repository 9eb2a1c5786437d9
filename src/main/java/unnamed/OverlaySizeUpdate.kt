/*
 * Carries an overlay's two sizes for the visible square from the size lookup to the layer chooser.
 */
package unnamed

import it.brinotor.mapoptions.MapOptionBasePage.OverlayType
import it.brinotor.sharedpreferences.AppPrefs
import it.brinotor.widgets.layerschooser.LayerChooserController

/**
 * Posted when the size of an overlay for the visible square arrives: an overlay with no data there (nothing to
 * download and nothing downloaded) is deselected, and its chooser row is refreshed on the UI thread.
 */
class OverlaySizeUpdate(
    private val type: OverlayType,
    private val controller: LayerChooserController,
    private val sizeToDownload: Long,
    private val sizeDownloaded: Long,
) : Runnable {
    override fun run() {
        // Both sizes must be zero. Example: 0 left to download but some data already downloaded
        // keeps the overlay selected.
        if (sizeToDownload == 0L && sizeDownloaded == 0L) {
            AppPrefs.setOverlaySelected(type, false)
        }
        // The row is refreshed in every case, after any preference change, so it shows the current
        // selection.
        controller.updateCheckboxes(type, true)
    }
}
