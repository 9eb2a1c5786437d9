/*
 * Builds a HeaderDataViewModel around the given repository whatever class is requested, so it fits
 * only that view model.
 */
package it.brinotor.common.header

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HeaderDataViewModelFactory(private val repository: HeaderDataRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HeaderDataViewModel(repository) as T
    }
}
