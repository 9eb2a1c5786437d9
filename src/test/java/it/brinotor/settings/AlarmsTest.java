package it.brinotor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.settings.alarms.domain.model.AlarmStatus;
import it.brinotor.settings.alarms.presentation.AisAlarmFragment;
import it.brinotor.settings.alarms.presentation.AlarmsMenuFragment;
import it.brinotor.settings.alarms.presentation.AutoGuidanceAlarmFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uv.middleware.UVMiddleware;

/** Main menu -> settings menu -> alarms -> AIS: the alarm turned on is kept by the engine and the alarms menu shows it on;
 * -> auto guidance: turned on, kept by the engine. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    @Test
    public void aisAlarmTurnedOnIsSavedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UVMiddleware.SetAISNotificationOption(AlarmStatus.OFF.ordinal());
        UVMiddleware.SetWarningNotificationOption(AlarmStatus.OFF.ordinal());

        ActivityController<MainMenuHostActivity> host = UnitSettingsTest.openSettingsMenu();
        UnitSettingsTest.tapCell(host.get(), it.brinotor.singleAppMarineLakesHD.R.string.alarms);
        UnitSettingsTest.shown(host.get(), AlarmsMenuFragment.class);
        View window = host.get().getWindow().getDecorView();
        String on = app.getString(it.brinotor.singleAppMarineLakesHD.R.string.alarm_settings_on_value);
        String ais = app.getString(it.brinotor.singleAppMarineLakesHD.R.string.ais_title);

        ComposeNodes.click(window, ais);
        UnitSettingsTest.shown(host.get(), AisAlarmFragment.class);
        ComposeNodes.click(window, on);
        assertEquals(AlarmStatus.ON.ordinal(), UVMiddleware.GetAISNotificationOption());

        host.get().onBackPressed();
        UnitSettingsTest.shown(host.get(), AlarmsMenuFragment.class);
        ComposeNodes.settle();
        boolean shownOn = false;
        for (String row : ComposeNodes.clickables(window)) shownOn |= row.contains(ais) && row.contains(on);
        assertTrue("AIS row does not read on: " + ComposeNodes.clickables(window), shownOn);

        ComposeNodes.click(window, app.getString(it.brinotor.singleAppMarineLakesHD.R.string.alarm_auto_guidance_label));
        UnitSettingsTest.shown(host.get(), AutoGuidanceAlarmFragment.class);
        ComposeNodes.click(window, on);
        assertEquals(AlarmStatus.ON.ordinal(), UVMiddleware.GetWarningNotificationOption());
    }
}
