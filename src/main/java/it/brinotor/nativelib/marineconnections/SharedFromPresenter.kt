/*
 * Presenter contract for the shared-from screen: an events Flow, a state StateFlow, input, and a
 * privacy check.
 */
package it.brinotor.nativelib.marineconnections

import it.brinotor.sharedata.SharedFromContract

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface SharedFromPresenter {
    val events: Flow<SharedFromContract.Event>
    val uiState: StateFlow<SharedFromContract.State>

    fun init()
    fun destroy()
    fun isPrivateProfile(): Boolean
    fun setInput(input: SharedFromContract.Input)
}
