package it.brinotor.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import it.brinotor.BrinotorApplication
import it.brinotor.singleAppMarineLakesHD.R

/**
 * Manager class that will handle the following aspects of Push Notifications management:
 * Creating different channels for the different types of notifications,
 * and clearing the displayed notifications not sent by local senders from device's notification center
 * when the app goes to background or foreground.
 */
class PushNotificationsManager(val context: Context) : LifecycleObserver {
    /**
     * Not read by any of the methods below, so setting it does not stop channel setup or clearing.
     */
    var enabled = false
    val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    /**
     * Channel creation is idempotent per id. Re-creating an existing id updates only its name and
     * description; importance set here does not change on an installed channel.
     */
    init {
        // Creating the notification channels
        val defaultChannelId = "Default_Channel"
        val defaultChannelName =
            context.getString(R.string.default_channel_name)
        val defaultChannelDescription =
            context.getString(R.string.default_channel_desc)
        val defaultImportance = NotificationManager.IMPORTANCE_DEFAULT
        val defaultChannel = NotificationChannel(defaultChannelId, defaultChannelName, defaultImportance).apply {
            description = defaultChannelDescription
        }

        // Register the channel with the system
        notificationManager.createNotificationChannel(defaultChannel)

        // Create the channel related to messages sent by MC
        val mcChannel = NotificationChannel(
            "MC_Channel",
            context.getString(R.string.push_mc_channel_name), NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = context.getString(R.string.push_mc_channel_desc)
        }

        // Register the channel with the system
        notificationManager.createNotificationChannel(mcChannel)

        // Deleting other channels
        notificationManager.deleteNotificationChannel(context.getString(R.string.notification_channel_navigation_assistance_id)) // channel related to on board navigation assistance
        notificationManager.deleteNotificationChannel(context.getString(R.string.notification_channel_charts_update_id)) // channel related to charts' update
        notificationManager.deleteNotificationChannel(context.getString(R.string.notification_channel_promotions_id)) // channel related to promotions
        notificationManager.deleteNotificationChannel(context.getString(R.string.notification_channel_news_id)) // channel related to news
    }

    /**
     * Clearing on both stop and start also removes notifications that arrived while the app was in
     * the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onBackground() {
        clearStaleNotifications()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onForeground() {
        clearStaleNotifications()
    }

    /**
     * Cancels every active notification whose tag is not a local sender ("ais", "warning"). A null
     * tag is never in that list, so untagged notifications are cancelled too.
     */
    fun clearStaleNotifications() {
        val notifs = notificationManager.activeNotifications
        val notifsToClear = mutableListOf<StatusBarNotification>()
        // Candidates are collected first and cancelled in a second pass.
        notifs.forEach { notif ->
            if (!BrinotorApplication.instance.getLocalNotificationManager().senders.contains(notif.tag)) {
                notifsToClear += notif
            }
        }
        notifsToClear.forEach { n ->
            notificationManager.cancel(n.tag, n.id)
        }
    }
}
