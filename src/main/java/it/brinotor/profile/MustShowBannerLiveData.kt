/*
 * Turns user-profile status changes reported by the shared Watcher into Event(true) values for
 * observers. It registers its listener with Watcher only while it has active observers and removes
 * the listener when they are gone.
 */
package it.brinotor.profile

import androidx.lifecycle.MutableLiveData
import it.brinotor.common.Event
import it.brinotor.watcher.Watcher
import it.brinotor.watcher.Watcher.Modules
import it.brinotor.watcher.Watcher.WatcherInterface

class MustShowBannerLiveData : MutableLiveData<Event<out Boolean?>?>() {
    
    /**
     * One listener instance is kept, so the object added in onActive is the same one removed in
     * onInactive.
     */
    val watcherListener: WatcherListener = WatcherListener(this)

    override fun onActive() {
        Watcher.getInstance().addListener(watcherListener)
    }

    override fun onInactive() {
        Watcher.getInstance().removeListener(watcherListener)
    }

    // Emits an event whenever the user profile module reports a status change.
    class WatcherListener : WatcherInterface {
        
        val owner: MustShowBannerLiveData

        
        constructor(mustShowBannerLiveData: MustShowBannerLiveData) {
            owner = mustShowBannerLiveData
        }

        /**
         * Data changes never trigger the banner; only status changes do.
         */
        override fun onDataChanged(modules: Modules?, details: String?) {
        }

        override fun onStatusChanged(modules: Modules?, details: String?) {
            if (Modules.USER_PROFILE === modules) {
                // postValue is used, so this can be called from any thread.
                owner.postValue(Event(true))
            }
        }
    }
}
