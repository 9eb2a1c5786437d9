/*
 * Sealed base type for the variants of a cell's center content.
 */
package it.brinotor.posidonia.compose.cells.data

sealed class MainContent
