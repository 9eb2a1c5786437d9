package it.brinotor.common

import it.brinotor.watcher.Watcher

open class WatcherInterfaceAdapter : Watcher.WatcherInterface {
    override fun onStatusChanged(module: Watcher.Modules, status: String) { }

    /**
     * Final and empty, so subclasses cannot receive module messages through this adapter.
     */
    final override fun onModuleMessage(module: Watcher.Modules, message: String) { }
}
