/*
 * Keeps connectivity listeners in a set and runs every add, remove and notification on the main
 * dispatcher, so they happen one after another on one thread. Subclasses call
 * onConnectivityChanged to invoke all listeners.
 */
package it.brinotor.sharedata

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseConnectivityRepository: ConnectivityRepository {

    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Being a set, the same lambda added twice is stored and called once.
     */
    protected val listeners = mutableSetOf<()-> Unit>()

    override fun addConnectivityListener(listener: () -> Unit) {
        scope.launch {
            listeners.add(listener)
        }
    }

    override fun removeConnectivityListener(listener: () -> Unit) {
        scope.launch {
            listeners.remove(listener)
        }
    }

    protected fun onConnectivityChanged() {
        scope.launch {
            listeners.forEach {
                it.invoke()
            }
        }
    }
}
