/*
 * Opens the boat settings page the way the app does: the old settings screen's boat row starts
 * BoatSettingsActivity, which in turn starts MainMenuHostActivity hosting BoatSettingsFragment.
 * The draft field is found by its label among the page's Compose nodes and typed into, then the
 * boatSettings JSON held in EngineState is checked and a reopened page must show the value again.
 * startApp marks the app initialized before each test and forgetEngine clears EngineState after
 * it, so stored values never carry between tests.
 */
package it.brinotor.settings;

import static it.brinotor.ComposeNodesKt.composeNodes;
import static it.brinotor.ComposeNodesKt.fieldHolding;
import static it.brinotor.ComposeNodesKt.fieldText;
import static it.brinotor.ComposeNodesKt.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.compose.ui.semantics.SemanticsNode;

import it.brinotor.BrinotorApplication;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.settings.boat.BoatSettingsActivity;
import it.brinotor.settings.boat.BoatSettingsFragment;

import engine.standin.EngineState;
import it.brinotor.watcher.Watcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The boat settings page, as the settings screen's boat row opens it: the draft typed in is kept by the engine and
 * shown again; a value the engine refuses is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class BoatDraftTest {

    static ActivityController<MainMenuHostActivity> openBoatSettings(Application app) {
        // The class check makes a tap on the wrong row fail here rather than while building the
        // activity.
        Intent boat = OldMenuTest.tapRow(OldMenuTest.openSettings(), it.brinotor.resources.R.id.boat_settingsL);
        assertEquals(BoatSettingsActivity.class.getName(), boat.getComponent().getClassName());
        BoatSettingsActivity opener = Robolectric.buildActivity(BoatSettingsActivity.class, boat).setup().get();
        // The opener is only set up; what is tested is the activity it starts, taken from
        // Robolectric's record.
        Intent next = shadowOf(opener).getNextStartedActivity();
        assertEquals(MainMenuHostActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainMenuHostActivity> host = Robolectric.buildActivity(MainMenuHostActivity.class, next).setup();
        // Fails early if the host shows another fragment; settle then lets the page finish before
        // its fields are searched.
        UnitSettingsTest.shown(host.get(), BoatSettingsFragment.class);
        UnitSettingsTest.settle();
        return host;
    }

    static SemanticsNode draftField(ActivityController<MainMenuHostActivity> host, String draft) {
        View page = UnitSettingsTest.shown(host.get(), BoatSettingsFragment.class).requireView();
        // fieldHolding picks the field whose node set shows the draft label; null means the label
        // was not found, which the assertion reports.
        SemanticsNode field = fieldHolding(composeNodes(page), n -> UnitSettingsTest.shows(n, draft));
        assertNotNull("no draft field", field);
        return field;
    }

    @Before
    public void startApp() throws Exception {
        // Initializes the app and its UVMiddleware link and sets both start flags as a finished
        // app start would, so the activities built here see an initialized app.
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initUVMiddleware();
        BrinotorApplication.initStarted = true;
        BrinotorApplication.initialized = true;
    }

    @After
    public void forgetEngine() {
        EngineState.reset();
    }

    @Test
    public void draftIsSavedAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String draft = app.getString(it.brinotor.singleAppMarineLakesHD.R.string.boat_settings_draft);

        ActivityController<MainMenuHostActivity> host = openBoatSettings(app);
        type(draftField(host, draft), "2.5");
        UnitSettingsTest.settle();
        // The host is torn down before reading, giving any save on pause or stop its turn; the
        // stored JSON must hold 2.5 as a number, not a quoted string.
        host.pause().stop().destroy();
        assertTrue(EngineState.get("boatSettings", "").contains("\"draft\":2.5"));

        // A fresh host reads the draft back, so the 2.5 shown comes from what was stored, not from
        // the old field.
        host = openBoatSettings(app);
        assertEquals("2.5", fieldText(draftField(host, draft)));
    }

    @Test
    public void valueTheEngineRefusesIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        openBoatSettings(app);
        // An error code on the boat-settings notification channel, sent as the engine sends it;
        // the page must turn it into the invalid-value toast.
        Watcher.getInstance().dataChanged("BOAT SETTINGS NOTIF", "{\"errorCode\":2}".getBytes());
        // The toast is posted, so the looper is idled before the latest one is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(it.brinotor.singleAppMarineLakesHD.R.string.boat_settings_invalid_value),
                ShadowToast.getTextOfLatestToast());
    }
}
