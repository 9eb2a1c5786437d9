/*
 * Supplies a bottom-sheet page whose state getter always returns BACK.
 */
package it.brinotor.sharelivelocation

import it.brinotor.common.bottomsheet.BottomsheetBasePage

class SharingListBottomSheetPage : BottomsheetBasePage
{
    override val state: BottomsheetBasePage.State
        get() = BottomsheetBasePage.State.BACK
}
