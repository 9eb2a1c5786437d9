/*
 * Settings for one notification channel; importance defaults to high, and priority must be given.
 */
package it.brinotor.localnotification.data

import android.app.NotificationManager

data class LocalNotificationChannelData(
    val id: String,
    val name: String,
    val importance: Int = NotificationManager.IMPORTANCE_HIGH,
    val priority: Int
)
