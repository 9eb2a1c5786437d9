/*
 * Returns the lazily resolved owner's view-model store; the first call forces the Lazy to
 * initialize.
 */
package it.brinotor.settings.alarms.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>): Function0<ViewModelStore> {
    override fun invoke() = owner.value.viewModelStore
}
