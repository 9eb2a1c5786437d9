/*
 * Keeps the service in the foreground with a persistent notification whose tap opens the launcher
 * activity. onCreate builds that notification, registering its channel first on API 26 and later,
 * then promotes the service to foreground. Binding is refused, and start requests ask the system
 * not to recreate the service after a kill.
 */
package it.brinotor.sharelivelocation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import it.brinotor.SplashActivity
import it.brinotor.resources.R

internal class ShareLiveLocationService : Service() {

    private val serviceNotificationId = 10
    private val channelId = "SHARE_LIVE_LOCATION_SERVICE_NOTIFICATION"
    private val channelName = "SHARE LIVE LOCATION SERVICE"

    private fun getNotification(): Notification {
        val notificationIntent = Intent(this, SplashActivity::class.java)
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // FLAG_IMMUTABLE stops the receiver of the PendingIntent from changing the wrapped Intent.
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        val contentText = resources.getString(R.string.live_location_sharing_in_progress)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_stat_notify_msg)
            .setContentTitle("Boating")
            .setContentText(contentText)
            .setContentIntent(pendingIntent)

        // Notification channels exist only from API 26, and there the builder's channelId must
        // name a registered channel; registering the same id again changes nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            val nm = getSystemService(NotificationManager::class.java)
            nm.createNotificationChannel(channel)
        }

        return notificationBuilder.build()
    }

    override fun onCreate() {
        super.onCreate()
        // Going foreground in onCreate means every start, including one through
        // startForegroundService, posts the notification before onStartCommand runs.
        startForeground(serviceNotificationId, getNotification())
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service unless new start intents are pending.
        return Service.START_NOT_STICKY
    }

}
