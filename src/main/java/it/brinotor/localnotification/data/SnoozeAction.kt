/*
 * Snoozes the sender's alarm notification by sending the SNOOZE value to the middleware; any
 * sender other than "ais" or "warning" does nothing.
 */
package it.brinotor.localnotification.data

import it.brinotor.settings.alarms.domain.model.AlarmStatus
import uv.middleware.UVMiddleware

data class SnoozeAction(
    val sender: String
) : LocalNotificationAction() {
    override fun execute() {
        if (sender == "ais") {
            // Sends the enum ordinal, so reordering AlarmStatus changes the value sent.
            UVMiddleware.SetAISNotificationOption(AlarmStatus.SNOOZE.ordinal)
        } else if (sender == "warning") {
            UVMiddleware.SetWarningNotificationOption(AlarmStatus.SNOOZE.ordinal)
        }
    }
}
