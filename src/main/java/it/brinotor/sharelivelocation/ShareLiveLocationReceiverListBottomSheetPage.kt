/*
 * Bottom sheet page whose state always reports BACK from BottomsheetBasePage.State.
 */
package it.brinotor.sharelivelocation

import it.brinotor.common.bottomsheet.BottomsheetBasePage

class ShareLiveLocationReceiverListBottomSheetPage : BottomsheetBasePage {

    override val state: BottomsheetBasePage.State
        get() = BottomsheetBasePage.State.BACK

}
