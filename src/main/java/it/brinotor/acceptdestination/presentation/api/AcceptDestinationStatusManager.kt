/*
 * Exposes an OverlayAction as destinationStatus through the IAcceptDestinationStatusManager
 * interface.
 */
package it.brinotor.acceptdestination.presentation.api

import unnamed.OverlayAction

class AcceptDestinationStatusManager(val destinationStatus: OverlayAction) : IAcceptDestinationStatusManager
