/*
 * Failure outcome of a destination lookup, carrying the mapped error category.
 */
package it.brinotor.acceptdestination.data

data class AcceptDestinationErrorResult(val errorType: AcceptDestinationErrorType): AcceptDestinationResult()
