/*
 * Marker type bounding the state parameter held in BaseViewModel's state flow.
 */
package it.brinotor.common

interface UiState
