/*
 * Wraps a ShareLiveLocationReceiverListControllerImpl and passes its model and list updates on to
 * registered listeners. Registering listeners, removing them and notifying them all run on the
 * main scope, while image fetches run on the IO scope. The inner controller starts when the
 * combined listener count goes from zero to one and stops when it returns to zero. Callbacks
 * installed at construction relaunch each update on the main scope before it reaches listeners.
 */
package it.brinotor.nativelib.marineconnections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uv.models.MarineConnectionModel

class ConnectionsControllerImpl : ShareLiveLocationReceiverListController, ConnectionsController {

    /**
     * Each helper launches on the instance's main scope, so listener and callback code runs on the
     * main dispatcher whatever thread the update came from.
     */
    private companion object {
        fun launchConnectionModelUpdate(impl: ConnectionsControllerImpl, model: MarineConnectionModel) = impl.controllerMainScope.launch {
            // In this class the sets are changed only inside main-scope coroutines, the same scope
            // this loop runs on.
            impl.connectionModelListeners.forEach { listener ->
                listener.onConnectionModelChanged(model)
            }
        }
        fun launchConnectionModelCallback(impl: ConnectionsControllerImpl, callback: ((MarineConnectionModel) -> Unit)?, model: MarineConnectionModel) = impl.controllerMainScope.launch {
            // A null callback makes the launched coroutine do nothing.
            callback?.invoke(model)
        }
        fun launchConnectionsListUpdate(impl: ConnectionsControllerImpl, list: List<MarineConnectionModel>) = impl.controllerMainScope.launch {
            impl.connectionsListListeners.forEach { listener ->
                listener.onConnectionsListChanged(list)
            }
        }
        fun launchConnectionsListCallback(impl: ConnectionsControllerImpl, callback: ((List<MarineConnectionModel>) -> Unit)?, list: List<MarineConnectionModel>) = impl.controllerMainScope.launch {
            callback?.invoke(list)
        }
    }

    private val controllerMainScope = CoroutineScope(Dispatchers.Main)
    private val controllerBackgroundScope = CoroutineScope(Dispatchers.IO)

    private val controller: ShareLiveLocationReceiverListControllerImpl = ShareLiveLocationReceiverListControllerImpl()

    internal val connectionsListListeners: MutableSet<ConnectionsListListener> = mutableSetOf()

    internal val connectionModelListeners: MutableSet<ConnectionModelListener> = mutableSetOf()

    // Starts the underlying controller when the first listener is registered.
    private fun startIfNecessary() {
        // Called only after a successful add, so a total of 1 means the count just went from 0 to
        // 1; one list listener plus a new model listener gives 2 and does not start again.
        if (connectionsListListeners.size + connectionModelListeners.size == 1) {
            start()
        }
    }

    // Stops the underlying controller once no listener is left.
    private fun stopIfNecessary() {
        // Called only after a successful remove, so 0 means the last listener of either kind just
        // left.
        if (connectionsListListeners.size + connectionModelListeners.size == 0) {
            stop()
        }
    }

    override fun addConnectionModelListener(listener: ConnectionModelListener) {
        controllerMainScope.launch {
            // add returns false for a listener already in the set, so re-adding it neither
            // duplicates notifications nor repeats the start check.
            if (connectionModelListeners.add(listener)) {
                startIfNecessary()
            }
        }
    }

    override fun addConnectionsListListener(listener: ConnectionsListListener) {
        controllerMainScope.launch {
            if (connectionsListListeners.add(listener)) {
                startIfNecessary()
            }
        }

    }

    override fun fetchConnections() {
        // Runs the inner fetch on the main scope, unlike fetchImage, which uses the IO scope.
        controllerMainScope.launch {
            controller.fetchConnections()
        }
    }

    override fun fetchImage(guid: String) {
        controllerBackgroundScope.launch {
            controller.fetchImage(guid)
        }
    }

    override fun onMarineConnectionModelChanged(l: ((MarineConnectionModel) -> Unit)?) {
        controller.onMarineConnectionModelChanged {
            launchConnectionModelCallback(this, l, it)
        }
    }

    // Forwards updates to the registered listeners on the main scope.
    init {
        // Runs after controller is assigned, because property initializers and init blocks execute
        // in source order.
        onMarineConnectionModelListChanged {
            launchConnectionsListUpdate(this, it)
        }
        onMarineConnectionModelChanged {
           launchConnectionModelUpdate(this,it)
        }
    }

    override fun onMarineConnectionModelListChanged(l: ((List<MarineConnectionModel>) -> Unit)?) {
        controller.onMarineConnectionModelListChanged {
            launchConnectionsListCallback(this, l, it)
        }
    }

    override fun removeConnectionModelListener(listener: ConnectionModelListener) {
        controllerMainScope.launch {
            // Removing a listener that is not in the set returns false and leaves the controller
            // running.
            if (connectionModelListeners.remove(listener)) {
                stopIfNecessary()
            }
        }
    }

    override fun removeConnectionsListListener(listener: ConnectionsListListener) {
        controllerMainScope.launch {
            if (connectionsListListeners.remove(listener)) {
                stopIfNecessary()
            }
        }
    }

    override fun start() {
        controller.start()
    }

    override fun stop() {
        controller.stop()
    }
}
