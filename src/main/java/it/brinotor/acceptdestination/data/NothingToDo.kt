/*
 * Outcome emitted when the status manager reports false and no lookup runs.
 */
package it.brinotor.acceptdestination.data

object NothingToDo : AcceptDestinationResult()
