/*
 * A request to remove one notification, whose ID is read from the JSON key notificationID; it is
 * one LocalNotification variant.
 */
package it.brinotor.localnotification.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClearNotification(
    @SerialName("notificationID")
    val notificationId: Int
) : LocalNotification() {
    /**
     * Prints the JSON key name notificationID instead of the property name.
     */
    override fun toString(): String {
        return "ClearNotification(notificationID=$notificationId)"
    }
}
