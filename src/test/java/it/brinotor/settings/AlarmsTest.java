/*
 * Walks the main menu to the alarms pages and taps Compose nodes by their visible text, using
 * UnitSettingsTest's helpers to find the shown fragment, tap a node and read its semantics. Both
 * engine options are set OFF through UVMiddleware first, so any ON read afterwards can only come
 * from the taps. After going back, the alarms menu's AIS row must read on, and the auto guidance
 * page then turns its own option on the same way.
 */
package it.brinotor.settings;

import static it.brinotor.ComposeNodesKt.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.compose.ui.semantics.SemanticsNode;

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
        // Options are exchanged as AlarmStatus ordinals, so ON and OFF compare as ints.
        UVMiddleware.SetAISNotificationOption(AlarmStatus.OFF.ordinal());
        UVMiddleware.SetWarningNotificationOption(AlarmStatus.OFF.ordinal());

        ActivityController<MainMenuHostActivity> host = UnitSettingsTest.openSettingsMenu();
        UnitSettingsTest.tapCell(host.get(), it.brinotor.singleAppMarineLakesHD.R.string.alarms);
        // Labels come from the same resources the pages render, so the taps find the exact text.
        String on = app.getString(it.brinotor.singleAppMarineLakesHD.R.string.alarm_settings_on_value);
        String ais = app.getString(it.brinotor.singleAppMarineLakesHD.R.string.ais_title);

        UnitSettingsTest.tap(UnitSettingsTest.shown(host.get(), AlarmsMenuFragment.class).requireView(), ais);
        UnitSettingsTest.tap(UnitSettingsTest.shown(host.get(), AisAlarmFragment.class).requireView(), on);
        assertEquals(AlarmStatus.ON.ordinal(), UVMiddleware.GetAISNotificationOption());

        // Back must return to the alarms menu, whose AIS row is checked next.
        host.get().onBackPressed();
        View alarms = UnitSettingsTest.shown(host.get(), AlarmsMenuFragment.class).requireView();
        SemanticsNode row = UnitSettingsTest.clickable(alarms, ais);
        boolean shownOn = false;
        // The row's label and its value can sit in separate descendant nodes, so every node all
        // yields for the row is checked and any match counts.
        for (SemanticsNode n : all(row)) shownOn |= UnitSettingsTest.shows(n, on);
        assertTrue("AIS row does not read on", shownOn);

        UnitSettingsTest.tap(alarms, app.getString(it.brinotor.singleAppMarineLakesHD.R.string.alarm_auto_guidance_label));
        UnitSettingsTest.tap(UnitSettingsTest.shown(host.get(), AutoGuidanceAlarmFragment.class).requireView(), on);
        assertEquals(AlarmStatus.ON.ordinal(), UVMiddleware.GetWarningNotificationOption());
    }
}
