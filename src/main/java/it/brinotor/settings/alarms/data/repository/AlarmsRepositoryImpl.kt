/*
 * Moves the alarm settings between the native middleware and the domain model. The two alarm
 * statuses are stored in UVMiddleware as integer ordinals, while the two enabled flags come from
 * the app's notification channels. loadAlarmsData decodes both sources into one AlarmsDataModel,
 * and saveAlarmsData encodes the statuses back. resetSnoozedAlarms uses both to switch snoozed
 * alarms back on.
 */
package it.brinotor.settings.alarms.data.repository

import android.app.NotificationManager

import it.brinotor.BrinotorApplication
import it.brinotor.settings.alarms.domain.model.AlarmStatus
import it.brinotor.settings.alarms.domain.model.AlarmsDataModel
import it.brinotor.settings.alarms.domain.repository.IAlarmsRepository

import uv.middleware.UVMiddleware

class AlarmsRepositoryImpl: IAlarmsRepository {

    override fun loadAlarmsData(): AlarmsDataModel {
        // Decodes by ordinal: any value that matches neither the ON nor the SNOOZE ordinal, such
        // as a negative one, becomes OFF.
        val goodAisStatus = UVMiddleware.GetAISNotificationOption()
        val aisAlarm = if (goodAisStatus == AlarmStatus.ON.ordinal) {
            AlarmStatus.ON
        } else if (goodAisStatus == AlarmStatus.SNOOZE.ordinal) {
            AlarmStatus.SNOOZE
        } else {
            AlarmStatus.OFF
        }

        val goodWarningStatus = UVMiddleware.GetWarningNotificationOption()
        val autoGuidanceAlarm= if (goodWarningStatus== AlarmStatus.ON.ordinal) {
            AlarmStatus.ON
        } else if (goodWarningStatus == AlarmStatus.SNOOZE.ordinal) {
            AlarmStatus.SNOOZE
        } else {
            AlarmStatus.OFF
        }

        // If the channel does not exist, the safe call yields null, which differs from
        // IMPORTANCE_NONE, so a missing channel counts as enabled.
        val alarmChannelEnabled =
            BrinotorApplication.instance.getLocalNotificationManager().notificationManager.getNotificationChannel("Alarms ID")?.importance != NotificationManager.IMPORTANCE_NONE

        val generalMessageChannelEnabled =
            BrinotorApplication.instance.getLocalNotificationManager().notificationManager.getNotificationChannel("Message ID")?.importance != NotificationManager.IMPORTANCE_NONE

        // The Message ID channel flag fills the model's fourth field, warningChannelEnabled.
        return AlarmsDataModel(aisAlarm,autoGuidanceAlarm,alarmChannelEnabled,generalMessageChannelEnabled)
    }

    override fun resetSnoozedAlarms() {
        if(!UVMiddleware.isCreated()){
            // Nothing to reset while the middleware has not been created
            return
        }
        val alarms = loadAlarmsData()
        // Only snoozed alarms change; ON and OFF are left as they are.
        if (alarms.aisAlarm == AlarmStatus.SNOOZE) {
            UVMiddleware.SetAISNotificationOption(AlarmStatus.ON.ordinal)
        }
        if (alarms.autoGuidanceAlarm == AlarmStatus.SNOOZE) {
            UVMiddleware.SetWarningNotificationOption(AlarmStatus.ON.ordinal)
        }
    }

    override fun saveAlarmsData(alarmsData: AlarmsDataModel) {
        // Writes each status's ordinal, which is the encoding loadAlarmsData decodes, so ON,
        // SNOOZE and OFF all read back unchanged.
        when (alarmsData.aisAlarm) {
            AlarmStatus.ON -> UVMiddleware.SetAISNotificationOption(
                AlarmStatus.ON.ordinal)
            AlarmStatus.SNOOZE -> UVMiddleware.SetAISNotificationOption(
                AlarmStatus.SNOOZE.ordinal)
            AlarmStatus.OFF -> UVMiddleware.SetAISNotificationOption(
                AlarmStatus.OFF.ordinal)
        }

        when (alarmsData.autoGuidanceAlarm) {
            AlarmStatus.ON -> UVMiddleware.SetWarningNotificationOption(
                AlarmStatus.ON.ordinal)
            AlarmStatus.SNOOZE -> UVMiddleware.SetWarningNotificationOption(
                AlarmStatus.SNOOZE.ordinal)
            AlarmStatus.OFF -> UVMiddleware.SetWarningNotificationOption(
                AlarmStatus.OFF.ordinal)
        }
    }

}
