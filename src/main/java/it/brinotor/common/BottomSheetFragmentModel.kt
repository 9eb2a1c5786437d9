/*
 * Bundles a bottom sheet's content fragment with its callback listener and peek height.
 */
package it.brinotor.common

import it.brinotor.common.bottomsheet.BottomsheetBaseContainerFragment

data class BottomSheetFragmentModel(
    val fragment: BottomsheetBaseContainerFragment,
    val bottomsheetInterface: CustomBottomSheetInterface,
    val peekHeight: Int
)
