/*
 * A serializable notification to show, with title, description, payload, priority and sender; its
 * ID is read from the JSON key notificationID.
 */
package it.brinotor.localnotification.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserNotification(
    val description: String,
    @SerialName("notificationID")
    val notificationId: Int,
    val payload: String,
    val priority: Int,
    val sender: String,
    val title: String
) : LocalNotification() {
    /**
     * Prints notificationID as in the JSON, unlike the generated data class toString.
     */
    override fun toString(): String {
        return "UserNotification(description=$description, notificationID=$notificationId, payload=$payload, priority=$priority, sender=$sender, title=$title)"
    }
}
