/*
 * Callback contract for receiving connection-action error messages wrapped in an Event.
 */
package it.brinotor.marineconnection

import it.brinotor.common.Event

interface ConnectionsActionsErrorListener {
    fun onError(error: Event<String>)
}
