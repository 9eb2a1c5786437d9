/*
 * Accessory that shows a text label, with equality and hash following the label string.
 */
package it.brinotor.posidonia.compose.cells.data

data class AccessoryLabel(val label : String) : AccessoryCell()
