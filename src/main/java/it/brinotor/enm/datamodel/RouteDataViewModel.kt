/*
 * Shares the latest RouteData with observers through one LiveData that survives configuration
 * changes.
 */
package it.brinotor.enm.datamodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RouteDataViewModel : ViewModel() {

    val routeLiveData = MutableLiveData<RouteData>()
}
