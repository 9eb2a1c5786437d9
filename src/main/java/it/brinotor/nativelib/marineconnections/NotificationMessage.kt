/*
 * Turns the integer codes 0 to 3 into refresh or set outcomes, and logs any other code as an
 * invalid value.
 */
package it.brinotor.nativelib.marineconnections

import unnamed.ErrorLog

enum class NotificationMessage(val value: Int) {
    REFRESH_FAILED(0),
    REFRESH_SUCCEDED(1),
    SET_FAILED(2),
    SET_SUCCEDED(3);

    companion object {
        fun getNotificationMessageOf(value: Int): NotificationMessage {
            // Searches the four entries by their value, so for example 2 gives SET_FAILED.
            val message = values().find { it.value ==  value}
            if (message != null) return message
            ErrorLog.log("Invalid value from SDK")
        }
    }
}
