/*
 * Sealed base type for the cell image variants, bitmap and vector.
 */
package it.brinotor.posidonia.compose.cells.data

sealed class CellImage
