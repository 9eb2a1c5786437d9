/*
 * Before each test, the preferences helper is initialised and a local server is filled with three
 * external products and one bought "npl" product. InAppProductsManager is pointed at that server
 * and asked for products, and the setup polls until its callback fires. Each test then opens
 * SonarChartsLiveDetailsActivity, whose list shows only the three external products. It asks the
 * adapter for cells, presses their buttons and reads the activities started, the dialogs shown and
 * the trials recorded in BackedupCountersManager.
 */
package it.brinotor.navinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import destinationresolve.DestinationResolveServer;
import it.brinotor.MainActivity;
import it.brinotor.ProductDemoFullscreenActivity;
import it.brinotor.backup.BackedupCountersManager;
import it.brinotor.navinapp.productpreview.InAppProductPreviewCell;
import it.brinotor.resources.R;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

/** The sonar-charts page lists the store's external products in preview cells; the cells' trials start behind their checks. */
@RunWith(RobolectricTestRunner.class)
public class ProductPreviewCellsTest {
    private DestinationResolveServer server;

    @Before
    public void loadProducts() throws Exception {
        NavSharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
        server = new DestinationResolveServer(0, Collections.<String, String>emptyMap());
        // The route console has inAppType 2, the same id the second test later checks with
        // isTrialStartedForFeature.
        server.setProducts("[{storeId: 'https://sonar.example/buy', name: 'Sonar one', type: 'external', inAppType: 3,"
                + " description: 'Fish finder', videoUrl: 'https://sonar.example/demo.mp4'},"
                + " {storeId: 'feature.enm', name: 'Route console', type: 'external', inAppType: 2, price: '2.99'},"
                + " {storeId: 'feature.mo', name: 'Map options', type: 'external', inAppType: 1, price: '1.99'},"
                + " {storeId: 'npl.med', name: 'Nav+ Med', type: 'npl', bought: true}]");
        InAppProductsManager.getInstance().Configure("app", "1", "EN", "", "", null, null, server.url(""), 1, "");
        AtomicReference<HashMap<String, Vector<InAppBillingProduct>>> read = new AtomicReference<>();
        // GetProducts answers through a callback, so read::set stores the map, and the loop below
        // waits up to 10 seconds in 20 ms steps for it.
        InAppProductsManager.getInstance().GetProducts(null, true, read::set);
        for (long end = System.currentTimeMillis() + 10000; read.get() == null && System.currentTimeMillis() < end; )
            Thread.sleep(20);
        // A null here means the callback never came within the wait.
        assertNotNull(read.get());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Passes null as the view to reuse, so each call builds a fresh cell for that position.
     */
    private static InAppProductPreviewCell cell(ListView list, int position) {
        return (InAppProductPreviewCell) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void sonarChartsPageListsExternalProductsWhoseButtonsOpenTheStoreAndTheDemo() {
        SonarChartsLiveDetailsActivity activity = Robolectric.buildActivity(SonarChartsLiveDetailsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.sonar_listview);
        // Only the three "external" products are listed; the "npl" one is left out, and the rows
        // keep the server's order.
        assertEquals(3, list.getAdapter().getCount());

        InAppProductPreviewCell sonar = cell(list, 0);
        assertEquals("Fish finder", ((TextView) sonar.findViewById(R.id.productDetail)).getText().toString());
        sonar.findViewById(R.id.buyProductButton).performClick();
        // The buy button opens the product's storeId as an ACTION_VIEW intent.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://sonar.example/buy", store.getDataString());

        // no sonar device is connected, so the phone sonar offers its demo video
        View video = sonar.findViewById(R.id.tryProductButton);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        Intent demo = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDemoFullscreenActivity.class.getName(), demo.getComponent().getClassName());
        // Opening the demo counts one appearance in SCL_DETAILS_APPEARANCES, which starts from 0.
        assertEquals(1, NavSharedPreferencesHelper.getInt("SCL_DETAILS_APPEARANCES", 0));
    }

    @Test
    public void theRouteConsoleTrialStartsOnYesAndTheMapOptionsTrialNeedsABoughtNavPlus() {
        SonarChartsLiveDetailsActivity activity = Robolectric.buildActivity(SonarChartsLiveDetailsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.sonar_listview);
        // the store answers unpaid, so no Nav+ is bought and the map-options trial is not offered
        assertEquals(View.GONE, cell(list, 2).findViewById(R.id.tryProductButton).getVisibility());

        // Cell 1 is the route console, whose trial is offered without a Nav+.
        InAppProductPreviewCell enm = cell(list, 1);
        View tryButton = enm.findViewById(R.id.tryProductButton);
        assertEquals(View.VISIBLE, tryButton.getVisibility());
        tryButton.performClick();
        // The try button only asks: the dialog is up, and no trial is recorded yet.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse("no trial before yes", BackedupCountersManager.getInstance().isTrialStartedForFeature(2));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The work behind the positive answer is posted, so the looper is drained before the trial
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BackedupCountersManager.getInstance().isTrialStartedForFeature(2));
        // Starting the trial opens MainActivity and hides the try button.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, tryButton.getVisibility());
    }
}
