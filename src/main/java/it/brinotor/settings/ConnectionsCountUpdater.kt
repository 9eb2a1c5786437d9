/*
 * Runnable that sets the fragment's connections row count, doing nothing while that row is null.
 */
package it.brinotor.settings

class ConnectionsCountUpdater(val fragment: MainMenuFragment, val counter: Int) : Runnable {
    override fun run() {
        val manager = fragment.connectionsManager
        manager?.setCount(counter)
    }
}
