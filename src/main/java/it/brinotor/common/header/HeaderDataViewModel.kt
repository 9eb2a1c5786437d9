/*
 * Exposes header data as LiveData. Each retrieveData call launches a coroutine in viewModelScope
 * that asks the repository and sets the result on data.
 */
package it.brinotor.common.header

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class HeaderDataViewModel(private val repository: HeaderDataRepository) : ViewModel() {
    val data = MutableLiveData<HeaderDataModel>()

    fun retrieveData() {
        viewModelScope.launch {
            data.value = repository.getData()
        }
    }
}
