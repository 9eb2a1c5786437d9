/*
 * Robolectric tests of the privacy page's rows, hosted in a bare FragmentActivity whose
 * AppMenuController puts each page into the window's content view. clickRow and open find the page
 * now on top, turn a row field into its adapter position and perform an item click, which pushes a
 * switch page or a two-choice page. Each test changes a value, goes back with handleBackPressed,
 * and reopens or rereads the row to show the saved value is read back. Values go either to
 * NavSharedPreferencesHelper or to SSOAuthController, whose login status is held in EngineState
 * and reset after each test.
 */
package it.brinotor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import engine.standin.EngineState;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.appmenu.api.AppMenuController;
import it.brinotor.appmenu.api.AppMenuHost;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.profile.ProfileFragmentAppMenu;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import java.util.function.Function;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The privacy page's switches are saved, and the page shows the saved value when it opens a switch again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsMenuFragmentTest {

    /** A menu host whose pages fill the window. */
    public static class Host extends FragmentActivity implements AppMenuHost {
        /**
         * deliverMainMenuResult answers false for every code; these tests only push and pop pages
         * through the controller.
         */
        final AppMenuController controller = new AppMenuController() {
            @Override
            public boolean deliverMainMenuResult(int code, Intent data, boolean keepControllerOpen) {
                return false;
            }
        };

        @Override
        public AppMenuController getAppMenuController() {
            // containerId is set on every call before returning, and the same controller instance
            // is always returned, so the page stack it keeps survives between calls.
            controller.containerId = android.R.id.content;
            return controller;
        }
    }

    @After
    public void signOut() {
        // The login status put into EngineState by the signed-in tests is cleared so it does not
        // reach the next test.
        EngineState.reset();
    }

    @Test
    public void shareTracksSwitchIsSavedAndReadBack() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getAppMenuController().startMenu(host, PrivacySettingsMenuFragment.class, null);
        ShadowLooper.idleMainLooper();

        // The switch starts checked, which matches the true default used when SHARE_TRACKS_KEY is
        // read back below.
        ToggleFragment toggle = open(host, page -> page.shareTracksCell);
        assertTrue(toggle.getToggleSwitch().isChecked());
        toggle.getToggleSwitch().performClick();
        // The click writes false to the preference at once; no looper idle is needed before
        // reading it.
        assertFalse(NavSharedPreferencesHelper.getBoolean("SHARE_TRACKS_KEY", true));

        // Going back and reopening the row builds a new switch page, so its checked state comes
        // from the saved value, not from the old view.
        host.getAppMenuController().handleBackPressed(host, false);
        ShadowLooper.idleMainLooper();
        assertFalse(open(host, page -> page.shareTracksCell).getToggleSwitch().isChecked());
    }

    /**
     * A signed-in user opens the privacy page from the profile page once the consents and the privacy settings have
     * come; the promotional-content consent goes to the sign-in module and is read back from it.
     */
    @Test
    public void promotionalConsentIsSetAndReadBack() throws InterruptedException {
        // The login status is stored as the enum's ordinal.
        EngineState.put("sso_login_status", SSOAuthController.LOGIN_STATUS.USER_LOGGED_IN.ordinal());
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getAppMenuController().startMenu(host, ProfileFragmentAppMenu.class, null);
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.profile_privacy_settings).performClick();
        // Up to 100 tries of 20 ms each (about 2 s); the loop stops as soon as the page on top is
        // the privacy page.
        for (int i = 0; i < 100 && !(host.getAppMenuController().findFragment(host) instanceof PrivacySettingsMenuFragment); i++) {
            Thread.sleep(20); // the privacy settings answer on the profile service's thread
            ShadowLooper.idleMainLooper();
        }

        ToggleFragment toggle = open(host, page -> page.promotionalCell);
        // The promotional switch starts unchecked, matching a marketing consent that is still
        // false.
        assertFalse(toggle.getToggleSwitch().isChecked());
        // The sign-in module refuses a request of a session it no longer accepts: the switch goes back and takes
        // touches again.
        EngineState.put("sso_login_status", SSOAuthController.LOGIN_STATUS.USER_NOT_LOGGED_IN.ordinal());
        toggle.getToggleSwitch().performClick();
        ShadowLooper.idleMainLooper();
        // After the refused request the switch must be unchecked and still enabled, so it is
        // neither left on nor locked while waiting.
        assertFalse(toggle.getToggleSwitch().isChecked());
        assertTrue(toggle.getToggleSwitch().isEnabled());

        // Signed in again, the same click now reaches the module and marketingConsent becomes
        // true.
        EngineState.put("sso_login_status", SSOAuthController.LOGIN_STATUS.USER_LOGGED_IN.ordinal());
        toggle.getToggleSwitch().performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SSOAuthController.GetConsents().marketingConsent);

        host.getAppMenuController().handleBackPressed(host, false);
        ShadowLooper.idleMainLooper();
        // The reopened switch reads the consent back from the module and shows it checked.
        assertTrue(open(host, page -> page.promotionalCell).getToggleSwitch().isChecked());
    }

    /** The boats' visibility chosen on the two-choice page is kept by the profile service and shown on the privacy page. */
    @Test
    public void boatVisibilityIsSetAndReadBack() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getAppMenuController().startMenu(host, PrivacySettingsMenuFragment.class, null);
        ShadowLooper.idleMainLooper();
        clickRow(host, page -> page.boatSettingsCell);

        // second_choice_container picks the second option on the two-choice page; back is then
        // pressed without idling in between.
        host.findViewById(R.id.second_choice_container).performClick();
        host.getAppMenuController().handleBackPressed(host, false);
        ShadowLooper.idleMainLooper();
        // The page is fetched again after back because the row text must be read from the fragment
        // now on top.
        PrivacySettingsMenuFragment page = (PrivacySettingsMenuFragment) host.getAppMenuController().findFragment(host);
        assertEquals(host.getString(R.string.everyone), page.boatSettingsCellText.getText().toString());
    }

    /** The nickname's sharing chosen on the two-choice page goes to the sign-in module; once it answers, the page waits no more. */
    @Test
    public void nicknameSharingIsSentAndThePageWaitsNoMore() {
        EngineState.put("sso_login_status", SSOAuthController.LOGIN_STATUS.USER_LOGGED_IN.ordinal());
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getAppMenuController().startMenu(host, PrivacySettingsMenuFragment.class, null);
        ShadowLooper.idleMainLooper();
        clickRow(host, page -> page.nicknameCell);

        host.findViewById(R.id.second_choice_container).performClick();
        ShadowLooper.idleMainLooper();
        // ugcNicknameShareConsent being true shows the choice reached the module; the hidden
        // progress bar shows the page handled its answer.
        assertTrue(SSOAuthController.GetConsents().ugcNicknameShareConsent);
        assertEquals(View.GONE, host.findViewById(R.id.waitProgressBar).getVisibility());
    }

    /** Clicks a row of the privacy page and returns the switch page it opens. */
    private static ToggleFragment open(Host host, Function<PrivacySettingsMenuFragment, ViewGroup> row) {
        clickRow(host, row);
        return (ToggleFragment) host.getAppMenuController().findFragment(host);
    }

    /** Clicks a row of the privacy page. */
    private static void clickRow(Host host, Function<PrivacySettingsMenuFragment, ViewGroup> row) {
        PrivacySettingsMenuFragment page = (PrivacySettingsMenuFragment) host.getAppMenuController().findFragment(host);
        ViewGroup cell = row.apply(page);
        // The position is the cell's index in the adapter's items list and is passed as both
        // position and id, the way a tap on that row would report it; a cell missing from items
        // gives -1.
        int position = page.adapter.items.indexOf(cell);
        page.listView.performItemClick(cell, position, position);
        // Idling commits the opened page, so open() finds it as the page on top.
        ShadowLooper.idleMainLooper();
    }
}
