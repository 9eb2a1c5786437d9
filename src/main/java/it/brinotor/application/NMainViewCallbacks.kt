/*
 * Lets the view model read the map's mode and submode and show, hide, enable or disable parts of
 * the map screen through the attached view.
 */
package it.brinotor.application

import it.brinotor.map.MODE
import it.brinotor.map.SUBMODE

/**
 * What the main activity's view model may ask of the main map view while it is attached.
 */
interface NMainViewCallbacks {
    fun getMode(): MODE
    fun getSubMode(): SUBMODE
    fun hideCameraButton()
    fun hideSearchButton()
    fun clearSearchFlag()
    fun hideAllUIComponentsExceptZoomAndScale()
    fun showAllUIComponents()
    fun closeCrossHair()
    fun enableMainUIComponents()
    fun hideInvitations()
    fun disableMainUIComponents()
}
