/*
 * Exposes boat settings pushed through the Watcher as LiveData. While the LiveData is observed, a
 * listener is registered and the middleware is asked to fetch the settings. Each
 * BOAT_SETTINGS_NOTIF payload is decoded from JSON, cached in settings and posted as a
 * Result.Success.
 */
package it.brinotor.settings.boat

import androidx.lifecycle.LiveData
import it.brinotor.common.Result
import it.brinotor.watcher.Watcher
import kotlinx.serialization.json.Json
import uv.middleware.UVMiddleware

internal class BoatSettingsLiveData : LiveData<Result<BoatSettings>>() {

    private val watcherListener = WatcherListener(this)

    // Keep track of the last received settings
    var settings: BoatSettingsUI? = null

    override fun onActive() {
        Watcher.getInstance().addListener(watcherListener)
        UVMiddleware.FetchBoatSettings()
    }

    override fun onInactive() {
        Watcher.getInstance().removeListener(watcherListener)
    }

    private class WatcherListener(private val liveData: BoatSettingsLiveData) : Watcher.WatcherInterface {
        override fun onDataChanged(modules: Watcher.Modules?, value: String?) {
            // Notifications from other modules are dropped, as are null or empty payloads. If a
            // payload fails to decode, the exception is swallowed, so both the cached settings and
            // the posted value stay unchanged.
            if (Watcher.Modules.BOAT_SETTINGS_NOTIF == modules && value?.isNotEmpty() == true) {
                try {
                    val settingsUI = Json.decodeFromString(BoatSettingsUI.serializer(), value)
                    liveData.settings = settingsUI
                    val settings = settingsUI.toBoatSettings()
                    liveData.postValue(Result.Success(settings))
                } catch (exception: Exception) {
                    // Exception parsing the JSON value
                }
            }
        }

        override fun onStatusChanged(modules: Watcher.Modules?, status: String?) {
            // Ignore module status
        }
    }
}
