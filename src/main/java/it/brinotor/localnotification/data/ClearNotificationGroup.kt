/*
 * A serializable request to clear the notifications of one sender; it is a LocalNotification
 * variant.
 */
package it.brinotor.localnotification.data

import kotlinx.serialization.Serializable

@Serializable
data class ClearNotificationGroup(
    val sender: String
) : LocalNotification()
