/*
 * Tests the shop activity against a local DestinationResolveServer, whose URL is given through the
 * "store.url" system property, and against starts made while Constants.connectionState is
 * CONNECTION_GONE. The server test seeds three products, waits for the list adapter to fill, then
 * checks the rows, the product map by type, the bought flags and the Nav+ pairing for a chart. The
 * offline tests check the alert and the map button, and that a tap on a bought upgrade reaches the
 * row's handler.
 */
package it.brinotor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import destinationresolve.DestinationResolveServer;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.navinapp.productsscrollview.FeatureProductsHorizontalScrollView;
import it.brinotor.resources.R;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The legacy shop lists the store server's products by row; the store answers every product unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    /**
     * Collects the text of every TextView in a view tree, depth first and in child order, into the
     * list.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
    }

    @Test
    public void theShopShowsTheProductsOfThisAppByRowAndNoneIsBought() throws Exception {
        DestinationResolveServer server = new DestinationResolveServer(0, Collections.<String, String>emptyMap());
        // The server's base URL is set as the store.url property before the activity starts;
        // finally clears it and stops the server.
        System.setProperty("store.url", server.url(""));
        try {
            // Three products: a chart served as bought, an npl product for the same region, and a
            // product for another app.
            server.setProducts("[{storeId: 'chart.med', name: 'Mediterranean', type: 'chart', productId: 4, price: '9.99',"
                    + " regionCode: 'MED', bought: true},"
                    + " {storeId: 'npl.med', name: 'Nav+ Med', type: 'npl', productId: 1, price: '4.99', regionCode: 'MED'},"
                    + " {storeId: 'app.other', name: 'Other app', type: 'app', productId: 6, app: 'another'}]");
            Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
            NavSharedPreferencesHelper.init(RuntimeEnvironment.getApplication());

            ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.fragmentList);
            // Polls for up to ten seconds of real time, 20 ms apart, idling the main looper until
            // the adapter has rows, since the products arrive after the activity starts.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && (list.getAdapter() == null || list.getAdapter().getCount() == 0); Thread.sleep(20))
                shadowOf(Looper.getMainLooper()).idle();

            ListAdapter rows = list.getAdapter();
            // The row count is the four sections named in the message, not the three products.
            assertEquals("charts, upgrades, devices, apps", 4, rows.getCount());
            // The other app's product is left out of the APP list.
            assertEquals(0, InAppProductsManager.getProductsMap().get("APP").size());
            InAppBillingProduct chart = InAppProductsManager.getProductsMap().get("CHART").get(0);
            // The chart was served with bought: true, yet it reads as not bought.
            assertFalse("the store answers unpaid", chart.isBought());
            assertFalse(InAppProductsManager.getInstance().hasPurchasedProduct());
            // The Nav+ product found for the chart is the npl.med product given above with the
            // same region code.
            assertEquals("npl.med", InAppProductsManager.getInstance().getNavPlusForChart(chart).getStoreID());

            List<String> chartsRow = new ArrayList<>();
            // The first row's view is built straight from the adapter, with no view to reuse, and
            // searched for the chart's name and price.
            texts(rows.getView(0, null, list), chartsRow);
            assertTrue(chartsRow.toString(), chartsRow.contains("Mediterranean") && chartsRow.contains("9.99"));
        } finally {
            System.clearProperty("store.url");
            server.stop();
        }
    }

    @Test
    public void offlineTheAlertClosesAndTheMapButtonLeavesTheShop() {
        // Offline, the shop opens with an alert; its negative button closes it before the map
        // button is tried.
        ShopActivity activity = startOffline();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.productListMapButton).performClick();
        assertTrue(activity.isFinishing());
    }

    private static ShopActivity startOffline() {
        // The offline state holds only while the activity starts, and the previous state is put
        // back afterwards.
        ConnectionState was = Constants.connectionState;
        Constants.connectionState = ConnectionState.CONNECTION_GONE;
        try {
            NavSharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
            return Robolectric.buildActivity(ShopActivity.class).setup().get();
        } finally {
            Constants.connectionState = was;
        }
    }

    @Test
    public void aTapOnABoughtUpgradeReachesTheUpgradesRowsProductHandler() throws Exception {
        // The offline shop serves as the host activity for the row built below.
        ShopActivity activity = startOffline();
        Vector<InAppBillingProduct> upgrades = new Vector<>();
        // The product is served with bought: true, which hasPurchasedFeatures then reports.
        upgrades.add(new InAppBillingProduct(new JSONObject(
                "{storeId: 'feature.enm', name: 'Route console', type: 'feature', productId: 2, inAppType: 1, bought: true}")));
        List<String> tapped = new ArrayList<>();

        // The handler records the type and store id of each product tapped.
        FeatureProductsHorizontalScrollView row = new FeatureProductsHorizontalScrollView(activity, null,
                (type, product) -> tapped.add(type + " " + product.getStoreID()), upgrades);
        assertTrue(row.hasPurchasedFeatures());
        row.findViewById(R.id.productImage).performClick();
        // FEATURE is the type the row passes to its handler for this product.
        assertEquals("[FEATURE feature.enm]", tapped.toString());
    }
}
