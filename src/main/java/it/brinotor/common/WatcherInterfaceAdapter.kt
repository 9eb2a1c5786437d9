package it.brinotor.common

import it.brinotor.watcher.Watcher

open class WatcherInterfaceAdapter : Watcher.WatcherInterface {
    override fun onStatusChanged(module: Watcher.Modules, status: String) { }

    /**
     * Empty; subclasses override it to receive module data.
     */
    override fun onDataChanged(module: Watcher.Modules, message: String) { }
}
