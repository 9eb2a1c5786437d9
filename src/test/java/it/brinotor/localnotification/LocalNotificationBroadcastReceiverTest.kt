/*
 * Calls LocalNotificationBroadcastReceiver.onReceive directly with a snooze intent and reads the
 * AIS option back from UVMiddleware. The tap case starts the main activity, posts a notification
 * request through Watcher, and launches the notification's content intent as its activity; what
 * the engine received is then read from EngineState under notificationTap.
 */
package it.brinotor.localnotification

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import engine.standin.EngineState
import it.brinotor.settings.alarms.domain.model.AlarmStatus
import it.brinotor.start.AppStartTest
import it.brinotor.watcher.Watcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uv.middleware.UVMiddleware

/** Local notifications: the snooze button snoozes the alarm in the engine; a tap hands the notification back to the engine. */
@RunWith(RobolectricTestRunner::class)
class LocalNotificationBroadcastReceiverTest {

    @Test
    fun snoozeActionOfAnAisNotificationSnoozesTheAisAlarm() {
        // The option starts at ON so the change to SNOOZE can only come from this action.
        UVMiddleware.SetAISNotificationOption(AlarmStatus.ON.ordinal)
        val intent = Intent("it.brinotor.ACTION_SNOOZE_AIS").putExtra("sender", "ais")

        LocalNotificationBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), intent)

        assertEquals(AlarmStatus.SNOOZE.ordinal, UVMiddleware.GetAISNotificationOption())
    }

    @Test
    fun tappingAnEngineNotificationRunsItsTapActionInTheRunningApp() {
        AppStartTest.startMainActivity()
        // The engine (played here) asks for an AIS alarm notification.
        Watcher.getInstance().statusChanged("CENTRALIZED NOTIFICATION CONTROLLER",
            """{"description":"Vessel close","notificationID":7,"payload":"ais:247","priority":1,"sender":"ais","title":"AIS"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // The notification is found by tag ais, the request's sender, and ID 7, its
        // notificationID.
        val tap = shadowOf(shadowOf(manager).getNotification("ais", 7).contentIntent).savedIntent

        Robolectric.buildActivity(LocalNotificationActivity::class.java, tap).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // The expected value is ID 7 followed by the request's payload ais:247, joined by a colon.
        assertEquals("7:ais:247", EngineState.get("notificationTap", ""))
    }
}
