package it.brinotor.common

/**
 * Callbacks for a bottom sheet showing, hiding and changing its peek height. onPeekHeightChanged
 * gets each new state of the sheet (a BottomSheetBehavior STATE_ value, 4 collapsed); the slide
 * and pop callbacks do nothing unless a listener overrides them.
 */
interface CustomBottomSheetInterface {
    fun onShow()
    fun onPeekHeightChanged(peekHeight: Int)
    fun onHide()
    fun onBottomsheetSlide(slideOffset: Float) {}
    fun onBottomsheetPop() {}
}
