/*
 * Runs the contribution flow one screen at a time. The header's add action starts the category
 * picker for a point, and each picker's started intent is used to build the next screen. The
 * form's send returns the contribution as JSON. Results are then passed back by hand so each
 * picker finishes with the form's result code.
 */
package it.brinotor.quickInfo.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.widget.EditText;

import com.evvetro.core.internal.CoreActivity;

import engine.standin.EngineState;
import it.brinotor.BrinotorApplication;
import it.brinotor.quickInfo.header.actions.AddAction;
import it.brinotor.singleAppMarineLakesHD.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The add action of an info header opens the contribution pickers: category, object, then the form that hands the contribution back. */
@RunWith(RobolectricTestRunner.class)
public class UgcContributionTest {

    /**
     * A bare CoreActivity to host AddAction; it is public and static so that Robolectric can
     * instantiate it.
     */
    public static class Host extends CoreActivity {
    }

    @After
    public void signOut() {
        // Clears the sign-in entries and the started flag that the test sets.
        EngineState.reset();
        BrinotorApplication.initStarted = false;
    }

    @Test
    public void signedInUserPicksCategoryAndObjectAndSendsTheForm() throws Exception {
        EngineState.put("sso_login_status", 2);
        EngineState.put("sso_nickname", "skipper");
        BrinotorApplication.initStarted = true;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AddAction add = new AddAction();
        // The action's context and point are set directly. The x of 1200.7 is expected as 1200 in
        // XCoord, so the fraction is cut off, not rounded.
        add.context = host;
        add.point = new PointF(1200.7f, 3400f);
        add.performAction(null);

        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        // The category picker must be started for a result with request code 16464.
        assertEquals(16464, picker.requestCode);
        assertEquals(1200, picker.intent.getIntExtra("XCoord", 0));
        UgcCategoriesButtonActivity categories = Robolectric.buildActivity(UgcCategoriesButtonActivity.class, picker.intent).setup().get();
        categories.findViewById(R.id.ugc_preferencesShopsAndRepairs).performClick();

        Intent objects = shadowOf(categories).getNextStartedActivityForResult().intent;
        // Tapping shops and repairs opens the second level with that category's layout; tapping
        // bar there opens UgcFinalLayout2 with restaurant_layout.
        assertEquals(R.layout.ugc_shopsandrepairs, objects.getIntExtra("layoutId", 0));
        UgcSecondLevel second = Robolectric.buildActivity(UgcSecondLevel.class, objects).setup().get();
        second.findViewById(R.id.ugc_shopsAndRepairsBar).performClick();

        Intent form = shadowOf(second).getNextStartedActivityForResult().intent;
        assertEquals(UgcFinalLayout2.class.getName(), form.getComponent().getClassName());
        assertEquals(R.layout.restaurant_layout, form.getIntExtra("layoutId", 0));
        UgcFinalLayout2 last = Robolectric.buildActivity(UgcFinalLayout2.class, form).setup().get();
        ((EditText) last.findViewById(R.id.ugc_name)).setText("Harbour bar");
        last.send();

        // send() finishes the form with result 4128 and a data extra holding JSON. In it, category
        // is the id of the bar button tapped, x and y are the point's whole coordinates, and
        // ugc_name is the typed name.
        assertEquals(4128, shadowOf(last).getResultCode());
        JSONObject data = new JSONObject(shadowOf(last).getResultIntent().getStringExtra("data"));
        assertEquals(R.id.ugc_shopsAndRepairsBar, data.getInt("category"));
        assertEquals(1200, data.getInt("x"));
        assertEquals(3400, data.getInt("y"));
        assertEquals("Harbour bar", data.getString("ugc_name"));

        // The pickers under the form close with it, handing 4128 up to the header's host.
        shadowOf(second).receiveResult(form, 4128, shadowOf(last).getResultIntent());
        // receiveResult replays each finished screen's result to the screen below it, along with
        // the intent that started it.
        assertEquals(4128, shadowOf(second).getResultCode());
        shadowOf(categories).receiveResult(objects, 4128, shadowOf(second).getResultIntent());
        assertTrue(categories.isFinishing());
        assertEquals(4128, shadowOf(categories).getResultCode());
    }
}
