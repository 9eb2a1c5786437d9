package it.brinotor.localnotification.data

class LocalNotificationActionFactory {
    companion object {
        /**
         * Creates a LocalNotificationAction instance based on the provided parameters.
         *
         * @param sender The sender of the notification. Only "ais" and "warning" senders are allowed.
         * @param notificationId The ID of the notification. Use Int.MIN_VALUE for snooze action.
         * @param payload The payload of the notification. Use an empty string for snooze action.
         * @return A LocalNotificationAction instance, or null if the sender is not allowed.
         */
        fun create(sender: String, notificationId: Int, payload: String): LocalNotificationAction? {
            // Any other sender returns null before snooze or tap is considered.
            val allowedSenders = listOf("ais", "warning")
            if (!allowedSenders.contains(sender)) {
                return null // Invalid sender, not an error but not a valid action
            }

            // Either marker alone means snooze. For example, ID 7 with an empty payload still
            // snoozes, and the ID is dropped.
            if (notificationId == Int.MIN_VALUE || payload.isEmpty()) {
                return SnoozeAction(sender)
            }

            return TapAction(notificationId, payload)
        }
    }
}
