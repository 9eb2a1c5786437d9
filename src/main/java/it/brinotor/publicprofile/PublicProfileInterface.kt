package it.brinotor.publicprofile

import uv.models.MarineConnectionModel

interface PublicProfileInterface {
    /**
     * Reports that the named page became visible or hidden.
     */
    fun onPageStateChanged(pageName: String, visible: Boolean)

    /** A connection picked in a profile's connections list: its public profile opens. */
    fun onConnectionSelected(connection: MarineConnectionModel) = onPageStateChanged(connection.id, false)

    fun gotoConnection(connection: MarineConnectionModel) = onConnectionSelected(connection)

    /** Pages that show live positions act on these; the others ignore them. */
    fun showOnMap(connection: MarineConnectionModel) {}

    fun onPublisherGuidsChange(guids: Set<String>) {}
}
