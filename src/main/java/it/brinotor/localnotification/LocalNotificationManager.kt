/*
 * Turns JSON commands from the Watcher into system notifications. On construction it registers
 * with the Watcher and creates two high-importance channels, each with its own raw sound. Each
 * status from the centralized notification controller is decoded as a user notification, a single
 * clear or a group clear, tried in that order. User notifications are posted with their sender as
 * tag, so the clear commands and cancelListedNotifications can find them later by id or by tag.
 */
package it.brinotor.localnotification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationCompat
import it.brinotor.BrinotorApplication
import it.brinotor.localnotification.data.ClearNotification
import it.brinotor.localnotification.data.ClearNotificationGroup
import it.brinotor.localnotification.data.LocalNotification
import it.brinotor.localnotification.data.LocalNotificationChannelData
import it.brinotor.localnotification.data.NotificationNotHandled
import it.brinotor.localnotification.data.UserNotification
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.watcher.Watcher
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class LocalNotificationManager(private val context: Context) : Watcher.WatcherInterface {

    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Tags that mark a notification as local; tags are compared against this list when deciding
     * which active notifications to cancel.
     */
    val senders = listOf("ais", "warning")
    /**
     * Keyed by "alarm" and "message"; onStatusChanged maps priority 1 to the alarm channel id and
     * priority 2 to the message channel id.
     */
    val channelData: Map<String, LocalNotificationChannelData>

    init {
        // Registering to the Watcher
        Watcher.getInstance().addListener(this)

        channelData = mapOf(
            "alarm" to LocalNotificationChannelData(
                id = "Alarms ID",
                name = context.getString(R.string.local_alarms_channel_name),
                priority = 1
            ),
            "message" to LocalNotificationChannelData(
                id = "Message ID",
                name = context.getString(R.string.local_warnings_channel_name),
                priority = 2
            )
        )

        channelData.values.forEach {
            val channelid = it.id
            val channelname = it.name
            // A channel with an empty id or name is not created.
            if (channelid.isNotEmpty() && channelname.isNotEmpty()) {
                val notificationChannel = NotificationChannel(
                    channelid, channelname,
                    NotificationManager.IMPORTANCE_HIGH
                )
                // sound channel based on priority
                notificationChannel.setShowBadge(false)
                // Priority 1 gets the alarm sound, 2 the message sound; any other priority leaves
                // the channel's default sound.
                val sound = when (it.priority) {
                    // The numeric resource id becomes the URI path, which the android.resource
                    // scheme resolves as a resource id.
                    1 -> R.raw.alarm.toString()
                    2 -> R.raw.message.toString()
                    else -> ""
                }
                if (sound.isNotEmpty()) {
                    val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build()

                    notificationChannel.setSound(
                        Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                            .authority(context.getPackageName())
                            .appendPath(sound)
                            .build(), audioAttributes
                    )
                }

                // Creating a channel whose id already exists only updates its name and
                // description, so a changed sound applies only under a new channel id.
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
    }


    /**
     * Reacts only to the centralized notification controller module; statuses from other modules
     * are ignored.
     */
    override fun onStatusChanged(moduleId: Watcher.Modules?, status: String?) {
        // parsing service payload JSON, if present
        if (Watcher.Modules.CENTRALIZED_NOTIFICATION_CONTROLLER == moduleId) {
            // Stays NotificationNotHandled for a null status or a payload none of the three shapes
            // accepts, and then no branch below runs.
            var customNotification: LocalNotification = NotificationNotHandled
            status?.let {
                try {
                    // The default Json configuration rejects unknown keys, so a payload decodes
                    // only to a type whose fields it fits. When more than one type would accept
                    // it, the try order decides.
                    customNotification = Json.decodeFromString(
                        UserNotification.serializer(),
                        it
                    )
                } catch (e: SerializationException) {
                    try {
                        customNotification = Json.decodeFromString(
                            ClearNotification.serializer(),
                            it
                        )
                    } catch (e: SerializationException) {
                        // If the group shape fails too, the exception is swallowed and nothing is
                        // posted or cleared.
                        try {
                            customNotification = Json.decodeFromString(
                                ClearNotificationGroup.serializer(),
                                it
                            )
                        } catch (e: SerializationException) {
                        }
                    }
                }
            }

            if (customNotification is UserNotification) {
                val notificationText = customNotification.description
                val notificationId = customNotification.notificationId
                val sender = customNotification.sender
                val notIsAis = sender == "ais"
                // Only "ais" and "warning" senders get a tap intent; other senders get a
                // notification that opens nothing.
                val pendingIntent =
                    if (notIsAis || sender == "warning") {
                        val resultIntent = Intent(context, LocalNotificationActivity::class.java)
                        resultIntent.apply {
                            // Starts the entry activity in a fresh task, clearing any existing
                            // one.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            val bundle = Bundle()
                            // LocalNotificationActivity stores this intent, so the launched screen
                            // reads payload, sender and id from these extras.
                            bundle.putString("payload", customNotification.payload)
                            bundle.putString("sender", sender)
                            bundle.putInt("notification_id", notificationId)
                            putExtras(bundle)
                            // Extras are not part of intent equality. Without a unique action, a
                            // second notification with the same id would get back the earlier
                            // PendingIntent with its old extras.
                            action = System.currentTimeMillis().toString()
                        }
                        // The notification id is the request code, so each id gets its own tap
                        // intent.
                        PendingIntent.getActivity(context, notificationId, resultIntent, PendingIntent.FLAG_IMMUTABLE)
                    } else {
                        null
                    }

                val snoozeAction: NotificationCompat.Action? = if (notIsAis || sender == "warning") {
                    val snoozeIntent = Intent(context, LocalNotificationBroadcastReceiver::class.java).apply {
                        // Fixed per sender, so the receiver's contains check can tell AIS snoozes
                        // from warning snoozes.
                        action = if (notIsAis) "ACTION_SNOOZE_AIS" else "ACTION_SNOOZE_WARNING"
                        val bundle = Bundle()
                        bundle.putString("sender", sender)
                        putExtras(bundle)
                    }
                    // If an equal snooze intent already exists it is reused. This is harmless,
                    // because its only extra, the sender, is fixed by the action.
                    val snoozePendingIntent = PendingIntent.getBroadcast(context, notificationId, snoozeIntent, PendingIntent.FLAG_IMMUTABLE)
                    val actionText = context.getString(R.string.snooze)
                    NotificationCompat.Action.Builder(null, actionText, snoozePendingIntent).build()
                } else {
                    null
                }

                // For example, priority 2 resolves to "Message ID"; a failed map lookup or any
                // other priority gives an empty channel id.
                val channelId = when (customNotification.priority) {
                    1 -> {
                        channelData["alarm"]?.id ?: ""
                    }
                    2 -> {
                        channelData["message"]?.id ?: ""
                    }
                    else -> {
                        ""
                    }
                }
                val builder = NotificationCompat.Builder(context, channelId).apply {
                    setSmallIcon(R.drawable.ic_launchericon_round)
                    setContentTitle(customNotification.title)
                    setContentText(notificationText)
                    setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
                    // Tapping removes the notification.
                    setAutoCancel(true)
                    setDefaults(Notification.DEFAULT_VIBRATE)
                    if (pendingIntent != null) {
                        setContentIntent(pendingIntent)
                    }
                    if (snoozeAction != null) {
                        addAction(snoozeAction)
                    }
                }
                val notification = builder.build()
                // Tag plus id identify the notification, so a repeat of the same sender and id
                // replaces the one already shown.
                notificationManager.notify(sender, notificationId, notification)
            }
            else if (customNotification is ClearNotification) {
                val clearNotificationId = customNotification.notificationId
                // activeNotifications lists only this app's posted notifications.
                val actNotifications = this.notificationManager.activeNotifications.toList()
                // Matches by id alone, so every sender's notification with that id is cancelled,
                // whatever its tag.
                val selectedNotifications = actNotifications.filter { n -> n.id == clearNotificationId }
                selectedNotifications.forEach {
                    this.notificationManager.cancel(it.tag, it.id)
                }
            }
            else if (customNotification is ClearNotificationGroup) {
                val clearForSender = customNotification.sender
                val actNotifications = this.notificationManager.activeNotifications.toList()
                // Matches by tag, for example sender "ais" clears every AIS notification at once.
                val selectedNotifications = actNotifications.filter { n -> n.tag == clearForSender }
                selectedNotifications.forEach {
                    this.notificationManager.cancel(it.tag, it.id)
                }
            }
        }
    }

    /**
     * Cancels all local notifications that appear on notification list
     */
    fun cancelListedNotifications() {
        val actNotifications = this.notificationManager.activeNotifications.toList()

        // Only notifications tagged with a local sender are cancelled; pushed notifications with
        // other tags stay.
        val selectedNotifications = actNotifications.filter { n -> BrinotorApplication.instance.getLocalNotificationManager().senders.contains(n.tag) }
        selectedNotifications.forEach {
            this.notificationManager.cancel(it.tag, it.id)
        }
    }

    /**
     * Data changes are ignored; only status changes drive notifications.
     */
    override fun onDataChanged(moduleId: Watcher.Modules?, status: String?) {}
}
