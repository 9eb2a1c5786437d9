package it.brinotor.localnotification

import android.content.Intent
import it.brinotor.settings.alarms.domain.model.AlarmStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uv.middleware.UVMiddleware

/** The snooze button of an AIS alarm notification snoozes the AIS alarm in the engine. */
@RunWith(RobolectricTestRunner::class)
class LocalNotificationBroadcastReceiverTest {

    @Test
    fun snoozeActionOfAnAisNotificationSnoozesTheAisAlarm() {
        UVMiddleware.SetAISNotificationOption(AlarmStatus.ON.ordinal)
        val intent = Intent("it.brinotor.ACTION_SNOOZE_AIS").putExtra("sender", "ais")

        LocalNotificationBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), intent)

        assertEquals(AlarmStatus.SNOOZE.ordinal, UVMiddleware.GetAISNotificationOption())
    }
}
