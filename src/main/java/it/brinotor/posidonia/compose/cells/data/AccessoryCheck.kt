/*
 * Accessory that holds only a checked flag, so equality compares that flag.
 */
package it.brinotor.posidonia.compose.cells.data

data class AccessoryCheck(val isChecked: Boolean) : AccessoryCell()
