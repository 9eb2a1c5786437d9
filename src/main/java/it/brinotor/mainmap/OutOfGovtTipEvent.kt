/*
 * Wraps a Boolean flag in the shared Event type so it can be posted through LiveData.
 */
package it.brinotor.mainmap

import it.brinotor.common.Event

class OutOfGovtTipEvent(content: Boolean) : Event<Boolean>(content)
