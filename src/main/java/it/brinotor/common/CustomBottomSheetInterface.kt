package it.brinotor.common

/**
 * Callbacks for a bottom sheet showing, hiding and changing its peek height.
 */
interface CustomBottomSheetInterface {
    fun onShow()
    fun onPeekHeightChanged(peekHeight: Int)
    fun onHide()
    fun onBottomsheetSlide(slideOffset: Float) {}
    fun onBottomsheetPop() {}
}
