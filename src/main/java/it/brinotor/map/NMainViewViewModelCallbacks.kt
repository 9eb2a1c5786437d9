/*
 * Lets view-model code reach NMainView only through the NMainViewCallbacks interface. It keeps no
 * state of its own, so every call reads from or acts on the current view.
 */
package it.brinotor.map

import android.view.View
import it.brinotor.application.NMainViewCallbacks

/**
 * Maps NMainViewCallbacks onto NMainView methods; most call the NMainView method of the same
 * name.
 */
internal class NMainViewViewModelCallbacks(val mainView: NMainView) : NMainViewCallbacks {
    /**
     * Returns the view's current value on each call, so a mode change is seen at once.
     */
    override fun getMode(): MODE {
        return mainView.currentMode
    }

    override fun getSubMode(): SUBMODE {
        return mainView.currentSubMode
    }

    /**
     * GONE also removes the camera button from layout, which INVISIBLE would not.
     */
    override fun hideCameraButton() {
        mainView.setCameraButtonVisibility(View.GONE)
    }

    override fun clearSearchFlag() {
        mainView.setSearchFlagInFragment(false)
    }

    override fun hideAllUIComponentsExceptZoomAndScale() {
        mainView.hideAllUIComponentsExceptZoomAndScale()
    }

    override fun showAllUIComponents() {
        mainView.showAllUIComponents()
    }

    override fun closeCrossHair() {
        mainView.closeCrossHair()
    }

    override fun enableMainUIComponents() {
        mainView.enableMainUIComponents()
    }

    override fun hideInvitations() {
        mainView.hideInvitations()
    }

    override fun disableMainUIComponents() {
        // The interface method takes no arguments, so all three flags are passed as false.
        mainView.disableMainUIComponents(false, false, false)
    }

    override fun hideSearchButton() {
        mainView.setSearchButtonVisibility(View.GONE)
    }
}
