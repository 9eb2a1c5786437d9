/*
 * Calls the wrapped producer on every invoke, with no caching of the owner.
 */
package it.brinotor.settings.alarms.presentation

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(private val ownerProducer: Function0<ViewModelStoreOwner>): Function0<ViewModelStoreOwner> {
    override fun invoke() = ownerProducer()
}
