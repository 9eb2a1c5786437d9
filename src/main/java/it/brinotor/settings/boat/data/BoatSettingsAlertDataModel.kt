/*
 * Holds the error code decoded from a boat-settings JSON notification.
 */
package it.brinotor.settings.boat.data

import kotlinx.serialization.Serializable

@Serializable
data class BoatSettingsAlertDataModel(val errorCode: Int)
