package it.brinotor.publicprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import engine.standin.EngineState;
import it.brinotor.BrinotorApplication;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.singleAppMarineLakesHD.R;

/** Another user's public profile, opened from the connections page, shows what the engine fetched for them. */
@RunWith(RobolectricTestRunner.class)
public class PublicProfileTest {

    private static PublicProfileInfoFragment findInfo(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof PublicProfileInfoFragment) return (PublicProfileInfoFragment) fragment;
            PublicProfileInfoFragment inner = findInfo(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @After
    public void forgetEngine() {
        EngineState.reset();
    }

    @Test
    public void theProfileShowsTheFetchedBoatAndActivities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EngineState.put("publicProfile:guid-ann", "{\"status\":\"FRIEND\",\"guid\":\"guid-ann\",\"name\":\"Ann\","
                + "\"picturePath\":\"\",\"boatName\":\"Blue Moon\",\"boatType\":\"Sailboat\",\"boatThumbPath\":\"\","
                + "\"boatFullPath\":\"\",\"activities\":[\"Sailing\",\"Fishing\"],\"totalConnections\":3,\"connections\":[]}");
        BrinotorApplication.initBrinotor();  // the app has started: the menu opens over the map
        BrinotorApplication.initStarted = true;

        // As MarineConnectionFragment opens a connection's profile in the menu.
        MainMenuHostActivity host = Robolectric.buildActivity(MainMenuHostActivity.class, MainMenuHostActivity.createIntent(app,
                PublicProfileFragment.class, PublicProfileFragment.Companion.newInstance("guid-ann", false))).setup().get();
        PublicProfileInfoFragment info = null;
        for (int i = 0; i < 50 && info == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            info = findInfo(host.getSupportFragmentManager());
        }
        assertNotNull("the profile opens on its info page", info);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Blue Moon", ((TextView) info.requireView().findViewById(R.id.boat_name_text_view)).getText().toString());
        assertEquals("Sailing, Fishing", ((TextView) info.requireView().findViewById(R.id.activities_text_view)).getText().toString());
    }
}
