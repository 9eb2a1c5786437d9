/*
 * Supplies view-model creation extras in priority order. The producer's result is used when it is
 * present and non-null. Otherwise the owner's default extras are used when it offers a default
 * factory, and CreationExtras.Empty is used when it does not.
 */
package it.brinotor.settings.alarms.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(private val extrasProducer: Function0<CreationExtras?>?, private val owner: Lazy<ViewModelStoreOwner>): Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extrasProducer = extrasProducer
        if (extrasProducer != null) {
            val extras = extrasProducer()
            if (extras != null) {
                return extras
            }
        }
        // The lazy owner is resolved only on this fallback path.
        val owner = owner.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
