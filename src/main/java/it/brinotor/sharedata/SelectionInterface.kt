/*
 * Reports whether any or all elements are selected and whether the selection is editable.
 */
package it.brinotor.sharedata

interface SelectionInterface {

    fun onSelectionChanged(hasElements: Boolean, allElements: Boolean, isEditable: Boolean)

}
