package it.brinotor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import it.brinotor.BrinotorApplication;
import it.brinotor.newsstand.NewsStandActivity;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The old menu: its newsstand entry opens the newsstand; its settings entry opens the settings, whose keep-screen-on box is kept; its archive's rows open the archive lists. */
@RunWith(RobolectricTestRunner.class)
public class OldMenuTest {

    static View entry(View v, int id) {
        if (Integer.valueOf(id).equals(v.getTag())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = entry(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    static Intent click(MenuActivity menu, int id) {
        entry(menu.getWindow().getDecorView(), id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(menu).getNextStartedActivity();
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
        assertTrue(menu.isFinishing());
    }

    @Test
    public void settingsEntryOpensSettingsThatKeepTheScreenOnChoice() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Intent next = click(menu, MenuActivity.SETTINGS_ID);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        CheckBox keepOn = settings.findViewById(it.brinotor.resources.R.id.screenSaverCheckBox);
        keepOn.performClick();
        assertTrue(NavSharedPreferencesHelper.getBoolean(SettingsActivity.SCREEN_OFF, false));

        settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertTrue(((CheckBox) settings.findViewById(it.brinotor.resources.R.id.screenSaverCheckBox)).isChecked());
    }

    /** The view whose tag reads as the text (the archive rows carry their category). */
    static View tagged(View v, String tag) {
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
        BrinotorApplication.initStarted = true;
        it.brinotor.appmenu.MainMenuHostActivity host = Robolectric.buildActivity(it.brinotor.appmenu.MainMenuHostActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(it.brinotor.start.AppStartTest.findFragment(host.getSupportFragmentManager(),
                it.brinotor.digitalSearch.MarkersSearch.class).isResumed());
    }
}
