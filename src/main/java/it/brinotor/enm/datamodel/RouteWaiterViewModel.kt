/*
 * Holds the current RouteWaiter; the LiveData type allows null, so observers must handle it.
 */
package it.brinotor.enm.datamodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RouteWaiterViewModel : ViewModel() {

    val waiterLiveData = MutableLiveData<RouteWaiter?>()
}
