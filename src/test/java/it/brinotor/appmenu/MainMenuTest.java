package it.brinotor.appmenu;

import it.brinotor.start.AppStartTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import it.brinotor.MainActivity;
import it.brinotor.SplashActivity;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.map.MODE;
import it.brinotor.settings.MainMenuFragment;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.uds.UdsManager;
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment;
import it.brinotor.firebase.analytics.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Main menu: the map's menu button opens the full-screen menu, whose entries hand their choice back to the map. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** The app's start, as the launcher runs it: the splash, then the main activity with the map. */
    public static MainActivity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system hands a bound service's name and binder to the client.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UdsManager.class), new Binder());
        MainActivity main = AppStartTest.startMainActivity().get();
        return main;
    }

    @Test
    public void menuButtonOpensTheMenuWhoseEntryReturnsToTheMap() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.settingsButton).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MainMenuHostActivity.class.getName(), opened.getComponent().getClassName());

        MainMenuHostActivity menu = Robolectric.buildActivity(MainMenuHostActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame);
        assertTrue(page instanceof MainMenuFragment);

        View weatherEntry = page.requireView().findViewWithTag(1001);
        assertNotNull(weatherEntry);
        weatherEntry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu closes and hands the chosen page back to the map.
        assertTrue(menu.isFinishing());
        assertEquals(12827, shadowOf(menu).getResultCode());
        assertTrue(shadowOf(menu).getResultIntent().getBooleanExtra("WEATHER_OPEN_LAST_SELECTED_PAGE", false));
    }

    @Test
    public void downloadMapsEntryPutsTheMapInAreaSelection() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.settingsButton).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        MainMenuHostActivity menu = Robolectric.buildActivity(MainMenuHostActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame).requireView().findViewWithTag(1006).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The menu's result reaches the map, which lets the user choose the area to download.
        shadowOf(main).receiveResult(opened, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MODE.SELECT_DOWNLOAD_AREA, main.mainView.getCurrentMode());
    }

    @Test
    public void updateMapsEntryInvitesAnUnpaidUserToPurchaseAndLogsIt() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.settingsButton).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        MainMenuHostActivity menu = Robolectric.buildActivity(MainMenuHostActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame).requireView().findViewWithTag(1010).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(menu.getSupportFragmentManager().findFragmentByTag(InvitationToPurchaseDialogFragment.class.getName()));
        assertEquals(Event.PremiumFeature.MAP_UPDATE, InvitationToPurchaseDialogFragment.premiumFeature);
        // The analytics of the funnel: the app hands Firebase Analytics the invitation's event.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("NavFirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("logEvent: event: invitation_purchase_shown")));
    }
}
