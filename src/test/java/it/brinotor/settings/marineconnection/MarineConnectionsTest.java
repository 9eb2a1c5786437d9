package it.brinotor.settings.marineconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import engine.standin.EngineState;
import it.brinotor.MainActivity;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.appmenu.MainMenuTest;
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

/** The main menu's connections row: it counts the user's connections and lists them with the requests received; one is accepted. */
@RunWith(RobolectricTestRunner.class)
public class MarineConnectionsTest {

    @After
    public void forgetEngine() {
        EngineState.reset();
    }

    private static String user(String name, String status) {
        return "{\"url_image\":\"\",\"path_image\":\"\",\"name\":\"" + name + "\",\"total_connections\":2,"
                + "\"mutual_connections\":1,\"status\":\"" + status + "\",\"id\":\"guid-" + name + "\"}";
    }

    @Test
    public void requestReceivedIsListedFirstAndAccepted() throws Exception {
        EngineState.put("connections", "[" + user("Ann", "CONNECTED") + "," + user("Bob", "PENDING_RECEIVED") + "]");
        MainActivity main = MainMenuTest.startApp();
        main.findViewById(R.id.settingsButton).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        MainMenuHostActivity menu = Robolectric.buildActivity(MainMenuHostActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame).requireView()
                .findViewWithTag(MainMenuFragment.ArchiveCategory.CONNECTIONS);
        assertEquals("1", ((TextView) row.findViewById(R.id.txtCellViewCounter)).getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MarineConnectionFragment page = AppStartTest.findFragment(menu.getSupportFragmentManager(), MarineConnectionFragment.class);
        assertNotNull("the connections page is not shown", page);
        RecyclerView list = page.requireView().findViewById(R.id.connections_recycler_view);
        MarineConnectionAdapter rows = (MarineConnectionAdapter) list.getAdapter();
        assertEquals(2, rows.getItemCount());
        assertEquals("guid-Bob", rows.getModels().get(0).getId());

        ((CircleImageSingleLineDoubleTextTwoActionsViewHolder) list.findViewHolderForAdapterPosition(0)).getMainAction().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MarineConnectionModel.CONNECTED_STATUS, rows.getModels().get(0).getStatus());
        assertEquals(1, rows.getItemViewType(0)); // a plain row: no accept or decline any more
    }
}
