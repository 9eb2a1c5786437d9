/*
 * Exercises the old menu and settings screens and provides helpers other settings tests build on:
 * entry and tagged find a view by its tag in a tree, click taps a menu entry and returns the
 * intent it started, openSettings goes from the menu to a set-up SettingsActivity, and inRows and
 * tapRow reach the settings list's rows through its adapter. Each step takes the started intent
 * from Robolectric's record and builds the next activity from it, so the test follows the real
 * navigation. startApp marks the app initialized before each test.
 */
package it.brinotor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import it.brinotor.BrinotorApplication;
import it.brinotor.newsstand.NewsStandActivity;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The old menu: its newsstand entry opens the newsstand; its settings entry opens the settings, whose keep-screen-on box is kept
 * and whose units row opens the unit editor; its archive's rows open the archive lists. */
@RunWith(RobolectricTestRunner.class)
public class OldMenuTest {

    static View entry(View v, int id) {
        // Menu entries carry their id as an Integer tag, so the id is boxed and compared with
        // equals; the tree is searched depth first and null is returned when nothing matches.
        if (Integer.valueOf(id).equals(v.getTag())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = entry(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    static Intent click(MenuActivity menu, int id) {
        // An id with no entry makes entry return null, and this line then throws a
        // NullPointerException.
        entry(menu.getWindow().getDecorView(), id).performClick();
        // Idles so a click handled through a posted message has started its activity before the
        // record is read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the recorded intent off the record, so each call returns
        // the next one, or null when none is left.
        return shadowOf(menu).getNextStartedActivity();
    }

    /** The old settings screen, as the old menu's settings entry opens it. */
    static SettingsActivity openSettings() {
        Intent next = click(Robolectric.buildActivity(MenuActivity.class).setup().get(), MenuActivity.SETTINGS_ID);
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }

    /** The view of the given id among the settings screen's rows, shown or not. */
    static View inRows(SettingsActivity settings, int id) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh from the adapter with no recycled view, so rows out of
            // sight are found too, though the view returned is not the one on screen.
            View found = list.getAdapter().getView(i, null, list).findViewById(id);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the settings screen's row of the given id: the screen it opens. */
    static Intent tapRow(SettingsActivity settings, int id) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows are matched by their own id and only the first match is clicked;
            // performItemClick fires the list's item listener as a real tap would.
            if (row.getId() == id) {
                list.performItemClick(row, i, i);
                break;
            }
        }
        // Null when no row matched or the clicked row started nothing.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Before
    public void startApp() throws Exception {
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initUVMiddleware();
        BrinotorApplication.initialized = true;
    }

    @Test
    public void newsstandEntryOpensTheNewsstand() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Intent next = click(menu, MenuActivity.NEWSSTAND_ID);
        assertEquals(NewsStandActivity.class.getName(), next.getComponent().getClassName());
        // Opening the newsstand also finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void settingsEntryOpensSettingsThatKeepTheScreenOnChoice() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Intent next = click(menu, MenuActivity.SETTINGS_ID);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        CheckBox keepOn = (CheckBox) inRows(settings, it.brinotor.resources.R.id.screenSaverCheckBox);
        // Ticking the box must store SCREEN_OFF as true at once, with no separate save step.
        keepOn.performClick();
        assertTrue(NavSharedPreferencesHelper.getBoolean(SettingsActivity.SCREEN_OFF, false));

        // A second activity built from the same intent must read the stored choice back into the
        // box.
        settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertTrue(((CheckBox) inRows(settings, it.brinotor.resources.R.id.screenSaverCheckBox)).isChecked());
    }

    @Test
    public void unitsRowOpensTheUnitEditorThatSavesTheDistanceUnit() {
        Intent next = tapRow(openSettings(), it.brinotor.resources.R.id.unit_settingsL);
        assertEquals(UnitSettingsActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<UnitSettingsActivity> units = Robolectric.buildActivity(UnitSettingsActivity.class, next).setup();
        ((RadioButton) units.get().findViewById(it.brinotor.resources.R.id.distance_km)).performClick();
        units.pause();
        // The default 0 differs from the expected 1, so a missing key fails the check.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("BRINOTOR_SETTINGS_DATA", Context.MODE_PRIVATE)
                .getInt("distance_units", 0));
    }

    /** The view whose tag reads as the text (the archive rows carry their category). */
    static View tagged(View v, String tag) {
        // Compares the tag's string form, so any tag whose toString equals the text matches; views
        // without a tag are skipped.
        if (v.getTag() != null && tag.equals(v.getTag().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tagged(((ViewGroup) v).getChildAt(i), tag);
                if (found != null) return found;
            }
        return null;
    }

    /** Its archive's markers row opens the markers list, a fragment, in the menu host. */
    @Test
    public void archiveMarkersRowOpensTheMarkersListInTheMenuHost() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        tagged(menu.getWindow().getDecorView(), "MARKERS").performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // Marked started, as the app's start would, before the host is built from the recorded
        // intent.
        BrinotorApplication.initStarted = true;
        it.brinotor.appmenu.MainMenuHostActivity host = Robolectric.buildActivity(it.brinotor.appmenu.MainMenuHostActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // isResumed shows the markers list reached the resumed state, not merely that it was
        // added.
        assertTrue(it.brinotor.start.AppStartTest.findFragment(host.getSupportFragmentManager(),
                it.brinotor.digitalSearch.MarkersSearch.class).isResumed());
    }
}
