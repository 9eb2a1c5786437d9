/*
 * Watches visible-region changes and posts an event when the map enters or leaves an S57 region
 * while S57 mode is on. The ViewModel registers a listener with the Watcher singleton when it is
 * created and removes it in onCleared. Each VISIBLEREGIONS change launches a check in
 * viewModelScope. The check runs on Dispatchers.Default, compares the middleware's answer with the
 * remembered value, and switches to Main to set eventLiveData. The posted value is true when the
 * map is outside the region.
 */
package it.brinotor.mainmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import it.brinotor.common.Event
import it.brinotor.common.WatcherInterfaceAdapter
import it.brinotor.nativelib.MapSettings
import it.brinotor.watcher.Watcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uv.middleware.UVMiddleware

class OutOfGovtTipViewModel : ViewModel() {
    val eventLiveData = MutableLiveData<Event<Boolean?>?>()
    private val watcherListener: WatcherInterfaceAdapter = object : WatcherInterfaceAdapter() {
        override fun onDataChanged(m: Watcher.Modules, status: String) {
            when (m) {
                Watcher.Modules.VISIBLEREGIONS ->
                        viewModelScope.launch { checkIfInsideS57Region() }
                else -> {}

            }
        }
    }


    /**
     * This is null until the first check, so the first non-null answer always counts as a change.
     */
    private var lastInsideS57Region: Boolean? = null
    init {
        Watcher.getInstance().addListener(watcherListener)    }

    override fun onCleared() {
        Watcher.getInstance().removeListener(watcherListener)
    }

    // Posts an event only when the S57 region state changes while S57 mode is on
    private suspend
    fun checkIfInsideS57Region() = withContext(Dispatchers.Default) {
        val oldValue = lastInsideS57Region
        lastInsideS57Region = UVMiddleware.insideS57Region()
        lastInsideS57Region?.let { insideS57Region ->
            if (insideS57Region != oldValue && (MapSettings.getCurrentSetting()?.isS57Mode ?: false)) withContext(Dispatchers.Main) {
                    eventLiveData.value =  OutOfGovtTipEvent(!insideS57Region)
                }
        }
    }

}
