/*
 * Base type for the right-side accessory variants that a cell can show.
 */
package it.brinotor.posidonia.compose.cells.data

sealed class AccessoryCell
