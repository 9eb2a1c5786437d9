/*
 * Marker type bounding the one-shot event parameter of BaseViewModel.
 */
package it.brinotor.common

interface UiEvent
