package it.brinotor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import it.brinotor.BrinotorApplication;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.settings.boat.BoatSettingsActivity;
import it.brinotor.settings.boat.BoatSettingsFragment;

import engine.standin.EngineState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The boat settings page, as the settings screen opens it: the draft typed in is kept by the engine and shown again. */
@RunWith(RobolectricTestRunner.class)
public class BoatDraftTest {

    static ActivityController<MainMenuHostActivity> openBoatSettings(Application app) {
        BoatSettingsActivity opener = Robolectric.buildActivity(BoatSettingsActivity.class).setup().get();
        Intent next = shadowOf(opener).getNextStartedActivity();
        assertEquals(MainMenuHostActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainMenuHostActivity> host = Robolectric.buildActivity(MainMenuHostActivity.class, next).setup();
        UnitSettingsTest.shown(host.get(), BoatSettingsFragment.class);
        ComposeNodes.settle();
        return host;
    }

    @Test
    public void draftIsSavedAndReadBack() throws Exception {
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initUVMiddleware();
        BrinotorApplication.initStarted = true;
        Application app = RuntimeEnvironment.getApplication();
        String draft = app.getString(it.brinotor.singleAppMarineLakesHD.R.string.boat_settings_draft);

        ActivityController<MainMenuHostActivity> host = openBoatSettings(app);
        ComposeNodes.setText(host.get().getWindow().getDecorView(), draft, "2.5");
        host.pause().stop().destroy();
        assertTrue(EngineState.get("boatSettings", "").contains("\"draft\":2.5"));

        host = openBoatSettings(app);
        assertEquals("2.5", ComposeNodes.fieldText(host.get().getWindow().getDecorView(), draft));
    }
}
