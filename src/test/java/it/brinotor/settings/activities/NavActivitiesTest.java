package it.brinotor.settings.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import engine.standin.EngineState;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.settings.circleselector.CircleSelectorPanelLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Activity picker: the user's boating activities come from the engine, a tap selects one, and the choice goes back to the engine. */
@RunWith(RobolectricTestRunner.class)
public class NavActivitiesTest {

    @After
    public void reset() {
        EngineState.reset();
    }

    @Test
    public void tappedActivityIsSavedAsSelected() {
        EngineState.put("activities", "{\"activities\": ["
                + "{\"name\": \"fishing\", \"localizedLabel\": \"Fishing\", \"imagePath\": \"\", \"isSelected\": false},"
                + "{\"name\": \"sailing\", \"localizedLabel\": \"Sailing\", \"imagePath\": \"\", \"isSelected\": true}],"
                + "\"localizedOthers\": \"Others\", \"othersImagePath\": \"\"}");
        ActivityController<NavActivitiesActivity> controller = Robolectric.buildActivity(NavActivitiesActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CircleSelectorPanelLayout panel = controller.get().findViewById(R.id.Fragment_NavActivities_Panel);
        assertEquals(2, panel.circleViews.size());

        panel.findViewForItem(((NavActivitiesFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(NavActivitiesActivity.TAG)).activities.get(0)).performClick();
        controller.pause().stop();

        String saved = EngineState.get("activities", "");
        assertTrue(saved, saved.contains("\"name\":\"fishing\",\"localizedLabel\":\"Fishing\",\"imagePath\":\"\",\"isSelected\":true"));
        assertTrue(saved, saved.contains("\"name\":\"sailing\",\"localizedLabel\":\"Sailing\",\"imagePath\":\"\",\"isSelected\":true"));
    }
}
