/*
 * Declares a stream of boat-settings alerts and the value, an error flag, that each emission
 * carries to the screen.
 */
package it.brinotor.settings.boat

import kotlinx.coroutines.flow.Flow

/** The engine's alerts about the boat settings (invalid values). */
interface BoatSettingsAlertRepository {
    fun observeBoatSettingsAlert(): Flow<BoatSettingsAlertUI>
}

/** A boat-settings alert as the screen shows it. */
data class BoatSettingsAlertUI(val error: Boolean)
