package it.brinotor.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import it.brinotor.appmenu.api.AppMenuController;
import it.brinotor.appmenu.api.AppMenuHost;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The privacy page's "share tracks" switch is saved, and the page shows the saved value when it opens the switch again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsMenuFragmentTest {

    /** A menu host whose pages fill the window. */
    public static class Host extends FragmentActivity implements AppMenuHost {
        final AppMenuController controller = new AppMenuController() {
            @Override
            public boolean deliverMainMenuResult(int code, Intent data, boolean keepControllerOpen) {
                return false;
            }
        };

        @Override
        public AppMenuController getAppMenuController() {
            controller.containerId = android.R.id.content;
            return controller;
        }
    }

    @Test
    public void shareTracksSwitchIsSavedAndReadBack() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getAppMenuController().startMenu(host, PrivacySettingsMenuFragment.class, null);
        ShadowLooper.idleMainLooper();

        ToggleFragment toggle = openShareTracks(host);
        assertTrue(toggle.getToggleSwitch().isChecked());
        toggle.getToggleSwitch().performClick();
        assertFalse(NavSharedPreferencesHelper.getBoolean("SHARE_TRACKS_KEY", true));

        host.getAppMenuController().handleBackPressed(host, false);
        ShadowLooper.idleMainLooper();
        assertFalse(openShareTracks(host).getToggleSwitch().isChecked());
    }

    private static ToggleFragment openShareTracks(Host host) {
        PrivacySettingsMenuFragment page = (PrivacySettingsMenuFragment) host.getAppMenuController().findFragment(host);
        int row = page.adapter.items.indexOf(page.shareTracksCell);
        page.listView.performItemClick(page.shareTracksCell, row, row);
        ShadowLooper.idleMainLooper();
        return (ToggleFragment) host.getAppMenuController().findFragment(host);
    }
}
