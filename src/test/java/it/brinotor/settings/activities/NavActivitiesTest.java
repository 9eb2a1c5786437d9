/*
 * Checks the boating-activity picker against the engine's key-value store, EngineState. The store
 * is seeded with two activities before the app starts. With the login status set to logged in,
 * AccountRequests must start the picker for a result with NAV_ACTIVITIES_REQUEST_CODE. The
 * recorded intent is built into a MainMenuHostActivity, one circle is tapped, and pausing and
 * stopping the host must write the choice back under "activities".
 */
package it.brinotor.settings.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import engine.standin.EngineState;
import it.brinotor.MainActivity;
import it.brinotor.account.AccountRequests;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.appmenu.MainMenuTest;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.settings.circleselector.CircleSelectorPanelLayout;
import it.brinotor.start.AppStartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Activity picker, as the sign-in opens it for a signed-in user who has chosen none yet: the user's boating activities
 * come from the engine, a tap selects one, and the choice goes back to the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class NavActivitiesTest {

    @After
    public void reset() {
        // EngineState is reached through static calls, so its entries outlive a test unless they
        // are cleared here.
        EngineState.reset();
    }

    @Test
    public void tappedActivityIsSavedAsSelected() throws Exception {
        // Fishing starts unselected and sailing selected. The final assertions expect both to be
        // selected, so a tap adds to the selection rather than replacing it.
        EngineState.put("activities", "{\"activities\": ["
                + "{\"name\": \"fishing\", \"localizedLabel\": \"Fishing\", \"imagePath\": \"\", \"isSelected\": false},"
                + "{\"name\": \"sailing\", \"localizedLabel\": \"Sailing\", \"imagePath\": \"\", \"isSelected\": true}],"
                + "\"localizedOthers\": \"Others\", \"othersImagePath\": \"\"}");
        MainActivity main = MainMenuTest.startApp();
        // The sign-in service is not rebuilt: the user signs in as its stand-in is told, and the login's success
        // step asks for the activities, as the app's login manager does on the map.
        EngineState.put("sso_login_status", SSOAuthController.LOGIN_STATUS.USER_LOGGED_IN.ordinal());
        // showActivitiesFragment returns true only when it starts the picker, and the next lines
        // check that start.
        assertTrue(new AccountRequests(main, "LoginManager").showActivitiesFragment());
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AccountRequests.NAV_ACTIVITIES_REQUEST_CODE, picker.requestCode);

        ActivityController<MainMenuHostActivity> controller = Robolectric.buildActivity(MainMenuHostActivity.class, picker.intent).setup();
        // Idles so the picker fragment is attached and its panel has built its circles.
        shadowOf(Looper.getMainLooper()).idle();
        CircleSelectorPanelLayout panel = controller.get().findViewById(R.id.Fragment_NavActivities_Panel);
        // Two circles for the two seeded entries, so the "Others" label does not add a circle of
        // its own.
        assertEquals(2, panel.circleViews.size());

        NavActivitiesFragment page = AppStartTest.findFragment(controller.get().getSupportFragmentManager(), NavActivitiesFragment.class);
        // Item 0 is fishing, in the order the seeded JSON lists the activities.
        panel.findViewForItem(page.activities.get(0)).performClick();
        // The write to EngineState is only checked after pause and stop, so that is where the
        // choice must be saved.
        controller.pause().stop();

        // The empty default makes a missing key fail the assertions below, with the saved text as
        // the message.
        String saved = EngineState.get("activities", "");
        // The expected JSON has no spaces after colons, unlike the seed, so the saved value is
        // serialized anew rather than the seed text edited.
        assertTrue(saved, saved.contains("\"name\":\"fishing\",\"localizedLabel\":\"Fishing\",\"imagePath\":\"\",\"isSelected\":true"));
        assertTrue(saved, saved.contains("\"name\":\"sailing\",\"localizedLabel\":\"Sailing\",\"imagePath\":\"\",\"isSelected\":true"));
    }
}
