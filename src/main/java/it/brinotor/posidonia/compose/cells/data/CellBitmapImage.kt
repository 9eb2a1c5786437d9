/*
 * Bitmap variant of CellImage that carries no data of its own.
 */
package it.brinotor.posidonia.compose.cells.data

class CellBitmapImage : CellImage()
