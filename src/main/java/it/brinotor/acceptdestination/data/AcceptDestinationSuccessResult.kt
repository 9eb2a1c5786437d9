/*
 * Successful lookup outcome, with both latitude and longitude in semicircles.
 */
package it.brinotor.acceptdestination.data

data class AcceptDestinationSuccessResult(val latitude: Int, val longitude: Int): AcceptDestinationResult()
