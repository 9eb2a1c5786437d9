package it.brinotor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import it.brinotor.BrinotorApplication;
import it.brinotor.newsstand.NewsStandActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The old menu: its newsstand entry opens the newsstand. */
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
}
