/*
 * Closed set of outcomes a destination lookup emits to observers.
 */
package it.brinotor.acceptdestination.data

sealed class AcceptDestinationResult
