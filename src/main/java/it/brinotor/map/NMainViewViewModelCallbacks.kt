package it.brinotor.map

import android.view.View
import it.brinotor.application.NMainViewCallbacks

/**
 * Maps NMainViewCallbacks onto NMainView methods with different names; for example, resetMode
 * hides invitations and exitMode closes the cross-hair.
 */
internal class NMainViewViewModelCallbacks(val mainView: NMainView) : NMainViewCallbacks {
    override fun getMode(): MODE {
        return mainView.currentMode
    }

    override fun getSubMode(): SUBMODE {
        return mainView.currentSubMode
    }

    override fun hideCameraButton() {
        mainView.setCameraButtonVisibility(View.GONE)
    }

    override fun clearSearchFlag() {
        mainView.setSearchFlagInFragment(false)
    }

    override fun closeSubMode() {
        mainView.hideAllUIComponentsExceptZoomAndScale()
    }

    override fun collapseOverlay() {
        mainView.showAllUIComponents()
    }

    override fun exitMode() {
        mainView.closeCrossHair()
    }

    override fun refreshMap() {
        mainView.enableMainUIComponents()
    }

    override fun resetMode() {
        mainView.hideInvitations()
    }

    override fun resetPanels() {
        mainView.disableMainUIComponents(false, false, false)
    }

    override fun hideSearchButton() {
        mainView.setSearchButtonVisibility(View.GONE)
    }
}
