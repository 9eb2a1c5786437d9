/*
 * No-op listener, so subclasses override only the bottom sheet callbacks they need.
 */
package it.brinotor.common

open class SimpleBottomsheetInterfaceAdapter : CustomBottomSheetInterface {

    override fun onShow() {

    }

    override fun onPeekHeightChanged(peekHeight: Int) {

    }

    override fun onHide() {

    }
}
