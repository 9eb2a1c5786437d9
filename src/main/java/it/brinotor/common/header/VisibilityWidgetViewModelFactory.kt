/*
 * Lets a ViewModelProvider build VisibilityWidgetViewModel with a fixed item id, share controller
 * and connectivity repository.
 */
package it.brinotor.common.header

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.sharedata.ConnectivityRepository

class VisibilityWidgetViewModelFactory(val itemId: Long,
                                       private val shareController: ShareController,
                                       private val connectivityRepository: ConnectivityRepository): ViewModelProvider.Factory  {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked; the result is always a VisibilityWidgetViewModel cast to T.
        return VisibilityWidgetViewModel(itemId,shareController, connectivityRepository) as T
    }
}
