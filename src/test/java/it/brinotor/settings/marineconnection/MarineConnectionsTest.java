/*
 * Checks the connections feature through the main menu, a start-up link and a push tap, all
 * against connection lists seeded in EngineState as JSON. openedMenu builds the
 * MainMenuHostActivity that the started app launched on its own, and fragments are then found in
 * its manager after idling. The last test skips the screens. It builds the view model directly and
 * calls the engine's connection listener, which it reads from the controller's shadow.
 */
package it.brinotor.settings.marineconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import engine.standin.EngineState;
import it.brinotor.BrinotorApplication;
import it.brinotor.MainActivity;
import it.brinotor.marineconnection.MCDynamicLink;
import it.brinotor.marineconnection.MarineConnectionsInterface;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.appmenu.MainMenuTest;
import it.brinotor.publicprofile.PublicProfileFragment;
import it.brinotor.common.viewholder.CircleImageSingleLineDoubleTextTwoActionsViewHolder;
import it.brinotor.settings.MainMenuFragment;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.start.AppStartTest;
import uv.models.MarineConnectionModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** The main menu's connections row: it counts the user's connections and lists them with the requests received; one is accepted, another
 * one's profile opened. A connection-request link opens the page when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class MarineConnectionsTest {

    @After
    public void forgetEngine() {
        // EngineState keeps its entries across tests, so they are cleared after each one.
        EngineState.reset();
    }

    /** The menu host that the started app opened by itself, set up. */
    private static MainMenuHostActivity openedMenu(MainActivity main) {
        // Takes the activity that the app started by itself, not one opened through a button. The
        // link and push tests rely on that.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing was opened", opened);
        MainMenuHostActivity menu = Robolectric.buildActivity(MainMenuHostActivity.class, opened).setup().get();
        // Idles so the fragment that the host's intent asks for is committed before callers search
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /**
     * Builds one connection's JSON. The id is "guid-" plus the name, so "Ann" gives "guid-Ann",
     * the value the assertions look for.
     */
    private static String user(String name, String status) {
        return "{\"url_image\":\"\",\"path_image\":\"\",\"name\":\"" + name + "\",\"total_connections\":2,"
                + "\"mutual_connections\":1,\"status\":\"" + status + "\",\"id\":\"guid-" + name + "\"}";
    }

    @Test
    public void requestReceivedIsListedFirstAndAccepted() throws Exception {
        // Ann is connected and Bob's request is received, with Ann listed first.
        EngineState.put("connections", "[" + user("Ann", "CONNECTED") + "," + user("Bob", "PENDING_RECEIVED") + "]");
        MainMenuHostActivity menu = MainMenuTest.openMenu(MainMenuTest.startApp());
        android.view.View row = menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame).requireView()
                .findViewWithTag(MainMenuFragment.ArchiveCategory.CONNECTIONS);
        // With one connected entry and one received request, the row's counter reads 1, not the
        // list's 2.
        assertEquals("1", ((TextView) row.findViewById(R.id.txtCellViewCounter)).getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MarineConnectionFragment page = AppStartTest.findFragment(menu.getSupportFragmentManager(), MarineConnectionFragment.class);
        assertNotNull("the connections page is not shown", page);
        RecyclerView list = page.requireView().findViewById(R.id.connections_recycler_view);
        MarineConnectionAdapter rows = (MarineConnectionAdapter) list.getAdapter();
        assertEquals(2, rows.getItemCount());
        // Bob was second in the seed but comes first here, so received requests are sorted ahead
        // of connections.
        assertEquals("guid-Bob", rows.getModels().get(0).getId());

        ((CircleImageSingleLineDoubleTextTwoActionsViewHolder) list.findViewHolderForAdapterPosition(0)).getMainAction().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The accepted model stays at position 0 with its status changed in place.
        assertEquals(MarineConnectionModel.CONNECTED_STATUS, rows.getModels().get(0).getStatus());
        assertEquals(1, rows.getItemViewType(0)); // a plain row: no accept or decline any more

        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // Ann's row opens her profile
        shadowOf(Looper.getMainLooper()).idle();
        PublicProfileFragment profile = AppStartTest.findFragment(menu.getSupportFragmentManager(), PublicProfileFragment.class);
        assertNotNull("Ann's profile is not shown", profile);
        // The profile page is told whom to show through its "guid" argument.
        assertEquals("guid-Ann", profile.requireArguments().getString("guid"));
    }

    @Test
    public void connectionRequestLinkOpensTheConnectionsAtStart() throws Exception {
        BrinotorApplication.getInstance().getMarineConnectionDynamicLinkController()
                .setPendingLink(MCDynamicLink.MCDynamicLinkAction.RequestCreate.INSTANCE); // as the link's entry leaves it
        // The system creates the manifest's providers as the process starts (Robolectric leaves that to the test):
        // the start-up one starts the process lifecycle that tells the app it is starting up.
        Robolectric.setupContentProvider(InitializationProvider.class, "it.brinotor.singleAppMarineLakesHD.androidx-startup");
        MainActivity main = MainMenuTest.startApp();
        MainMenuHostActivity menu = openedMenu(main);
        MarineConnectionFragment page = AppStartTest.findFragment(menu.getSupportFragmentManager(), MarineConnectionFragment.class);
        assertNotNull("the connections page is not shown", page);
        // Opened from the link, the page gets a close button, passed as the "close_button"
        // argument.
        assertTrue(page.requireArguments().getBoolean("close_button"));
    }

    /** A connections push message's tap: the app starts with its payload and opens that person's profile; an unknown id shows the not-found dialog. */
    @Test
    public void aConnectionsPushTapOpensThatPersonsProfile() throws Exception {
        EngineState.put("connections", "[" + user("Ann", "CONNECTED") + "]");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // What the message's notification opens (FirebaseMessService copies the payload into the extras).
        Intent tap = new Intent(app, it.brinotor.SplashActivity.class).putExtra("type", "REQUEST_ACCEPTED").putExtra("connectionId", "guid-Ann");
        // startApp is given the tap's intent, so the app starts with the payload in its extras.
        MainActivity main = MainMenuTest.startApp(tap);
        MainMenuHostActivity menu = openedMenu(main);
        PublicProfileFragment profile = AppStartTest.findFragment(menu.getSupportFragmentManager(), PublicProfileFragment.class);
        assertNotNull("Ann's profile is not shown", profile);
        assertEquals("guid-Ann", profile.requireArguments().getString("guid"));

        // A later tap names someone who is no connection of mine: the app, opened again, tells so.
        main = MainMenuTest.startApp(new Intent(tap).putExtra("connectionId", "guid-Nobody"));
        // Idles so the dialog the second start posts is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog notFound = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(notFound);
        assertTrue(notFound.isShowing());
        // alertTitle is the title view of appcompat's AlertDialog layout, so its text is the
        // dialog's title.
        assertEquals(main.getString(R.string.share_guid_not_found_title),
                ((TextView) notFound.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    /** The engine tells a search has started before the first list has come: the page switches to the search's start. */
    @Test
    public void aSearchStartedBeforeTheFirstListShowsItsStart() {
        MarineConnectionsViewModel model = new MarineConnectionsViewModel();
        // The controller's shadow holds the listener the view model registered in its
        // connectionsPeer field, so calling it plays the engine's side.
        MarineConnectionsInterface peer = ReflectionHelpers.getField(Shadow.extract(model.getConnectionsController()), "connectionsPeer");
        peer.searchStarted();
        // The state change is posted to the main looper, so it is only visible after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MarineConnectionUIType.START, model.getState().getValue().getUiType());
    }
}
