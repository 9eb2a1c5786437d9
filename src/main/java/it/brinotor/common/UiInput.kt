/*
 * Marker type bounding the input parameter accepted by BaseViewModel.setInput.
 */
package it.brinotor.common

interface UiInput
