/*
 * One object implements both page listeners, and both act on the fragment's current marker.
 */
package unnamed

import it.brinotor.common.header.NameChangedInterface
import it.brinotor.quickInfo.MarkerInfoFragment
import it.brinotor.quickInfo.MarkerType
import it.brinotor.quickInfo.OnMarkerTypeClickListener

/**
 * The marker page's listeners: a name typed in the header renames the marker (a stored one is
 * saved at once), and a tapped type becomes the marker's type and is shown as selected.
 */
class MarkerTypeAction(private val fragment: MarkerInfoFragment) : NameChangedInterface, OnMarkerTypeClickListener {
    override fun onNameChanged(name: String) {
        // The new name goes to saveMarker together with false.
        fragment.saveMarker(name, false)
    }

    override fun onMarkerTypeClick(markerType: MarkerType) {
        // With no marker loaded, the tap is ignored.
        val marker = fragment.marker ?: return
        marker.iconId = markerType.uvResource.id
        // The id is also stored in the marker's extras under "iconId", so the field and the extra
        // hold the same value.
        marker.putExtra("iconId", marker.iconId)
        fragment.markerTypeAdapter?.let {
            // selectedPosition receives the icon id itself, and notifyDataSetChanged redraws the
            // list so the selection shows.
            it.selectedPosition = marker.iconId
            it.notifyDataSetChanged()
        }
    }
}
