/*
 * Defines the string keys for three visibility settings, and an interface to refresh, read and
 * write those settings. Listeners registered through it receive NotificationMessage results.
 */
package it.brinotor.nativelib.marineconnections

const val CONNECTIONS_VISIBILITY_KEY = "connectionsVisibility"
const val BOAT_VISIBILITY_KEY = "vesselsVisibility"
const val ACTIVITIES_VISIBILITY_KEY = "activitiesVisibility"

interface PrivacySettingsManager {
    fun refreshSettings()
    fun getSettings(): Map<String, VisibilityStatusType>
    fun setSettings(settings: Map<String, VisibilityStatusType>)
    fun addListener(l: ((NotificationMessage) -> Unit)?)
    fun removeListener(l: ((NotificationMessage) -> Unit)?)
}
