/*
 * Turns watcher notifications into a flow of boat-settings alerts. Each collector registers its
 * own listener, which keeps only non-empty messages from the boat-settings notification module,
 * decodes them as JSON and emits an alert for a non-zero code. The listener is removed when
 * collection stops.
 */
package it.brinotor.settings.boat.data

import it.brinotor.settings.boat.BoatSettingsAlertRepository
import it.brinotor.settings.boat.BoatSettingsAlertUI
import it.brinotor.watcher.Watcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.serialization.json.Json

class BoatSettingsAlertRepositoryImpl(
    private val watcher: Watcher,
) : BoatSettingsAlertRepository {

    override fun observeBoatSettingsAlert() = callbackFlow<BoatSettingsAlertUI> {
        val listener = object : Watcher.WatcherInterface {
            override fun onDataChanged(module: Watcher.Modules?, message: String?) {
                if (module == Watcher.Modules.BOAT_SETTINGS_NOTIF && !message.isNullOrEmpty()) {

                    try {
                        val boatSettingsAlert = Json.decodeFromString<BoatSettingsAlertDataModel>(message)
                        if (boatSettingsAlert.errorCode != 0) {
                            // trySend never suspends; if the channel buffer is full the alert is
                            // dropped, and error is always true at this point.
                            trySend(BoatSettingsAlertUI(error = boatSettingsAlert.errorCode != 0))
                        }
                    } catch (e: Exception) {
                        // malformed payloads are ignored
                    }
                }
            }

            override fun onStatusChanged(module: Watcher.Modules?, message: String?) {
                // not used
            }
        }
        watcher.addListener(listener)
        // Keeps the producer open until cancellation, then unregisters.
        awaitClose { watcher.removeListener(listener) }
    }

}
