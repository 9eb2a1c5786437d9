/*
 * When executed, passes a notification tap, with its ID and payload, on to the middleware.
 */
package it.brinotor.localnotification.data

import uv.middleware.UVMiddleware

class TapAction(
    private val notificationId: Int,
    private val payload: String
) : LocalNotificationAction() {
    override fun execute() {
        UVMiddleware.LocalNotificationTapAction(notificationId, payload)
    }
}
