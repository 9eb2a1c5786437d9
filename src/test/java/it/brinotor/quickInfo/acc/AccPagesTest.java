/*
 * Builds a community POI page from seeded EngineState entries and checks its object id and details
 * HTML. It then follows a reviews link that the entries mark as needing sign-in, while the app is
 * online and signed in. Finally it checks that the reviews page shows the seeded HTML.
 */
package it.brinotor.quickInfo.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import engine.standin.EngineState;
import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.common.activity.WrapperActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Community POI pages, opened in the wrapper screen as the map does on tablets: the POI's page shows its details; a link to a page that needs sign-in is retried with the user's token and shown. */
@RunWith(RobolectricTestRunner.class)
public class AccPagesTest {

    @After
    public void forgetEngine() {
        // The engine entries, connection state and started flag are all static, so each is reset
        // after the test.
        EngineState.reset();
        Constants.connectionState = ConnectionState.UNKNOWN;
        BrinotorApplication.initStarted = false;
    }

    /**
     * Searches only the activity's top-level fragments, not child managers, and returns the first
     * of the given type; finding none fails the test.
     */
    private static <T extends Fragment> T shown(AppCompatActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void reviewsLinkNeedingSignInIsRetriedWithTheTokenAndShown() throws Exception {
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initStarted = true;
        EngineState.put("item:poi://7", "{\"x\": 100, \"y\": 200, \"name\": \"Marina Blu\", \"category\": \"Marina\", \"id\": 5}");
        // Fields are separated by U+001E: an ACCOBJECT marker, then DETAILS with its HTML and ID
        // with 42. The page is expected to expose 42 as objectId and load the HTML into its web
        // view.
        EngineState.put("details:poi://7", "ACCOBJECT\u001eDETAILS\u001e<p>Berths: 300</p>\u001eID\u001e42");
        EngineState.put("acc:reviews://all", "{\"acdb::reviews_html\": \"<p>Great staff</p>\"}");
        EngineState.put("acc_login:reviews://all", true);
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        EngineState.put("sso_login_status", 2);
        EngineState.put("sso_jwt", "user-token");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class)
                .putExtra("fragment_package_name", AccObjectInfoContainerFragment.class.getName())
                .putExtra("url", "poi://7");
        AppCompatActivity activity = Robolectric.buildActivity(WrapperActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AccObjectInfoFragment poi = shown(activity, AccObjectInfoFragment.class);
        assertEquals("42", poi.objectId);
        assertTrue(shadowOf(poi.webView).getLastLoadDataWithBaseURL().data.contains("Berths: 300"));

        // The link is followed directly through openLink, and the looper then runs so the new page
        // is added before shown() looks for it.
        poi.openLink(Uri.parse("reviews://all"));
        shadowOf(Looper.getMainLooper()).idle();

        AccGenericPageFragment reviews = shown(activity, AccGenericPageFragment.class);
        assertTrue(shadowOf(reviews.webView).getLastLoadDataWithBaseURL().data.contains("Great staff"));
    }
}
