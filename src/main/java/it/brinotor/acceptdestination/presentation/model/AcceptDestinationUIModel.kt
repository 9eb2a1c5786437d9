/*
 * Lists the five outcomes DisplayLocationImpl can act on. Because the class is sealed, every when
 * expression over it must cover each object.
 */
package it.brinotor.acceptdestination.presentation.model

sealed class AcceptDestinationUIModel {
    object ShowGenericError: AcceptDestinationUIModel()
    object ShowNoInternetConnection: AcceptDestinationUIModel()
    object ShowImportLocationError: AcceptDestinationUIModel()
    object ShowLocation: AcceptDestinationUIModel()
    object DiscardLocation: AcceptDestinationUIModel()
}
