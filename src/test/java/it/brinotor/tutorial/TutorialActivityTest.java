/*
 * Drives TutorialActivity under Robolectric in two tests. The first clicks the get-charts button
 * while online, then checks a static configured flag on InAppProductsManager and the class of the
 * next started Intent. The second replays a stop and restart, then counts the views in the page
 * container.
 */
package it.brinotor.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.resources.R;
import it.brinotor.shop.ShopActivity;

/** The tutorial's "get charts" configures the in-app store and opens the shop's products page. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
    @Test
    public void getChartsOpensTheShop() {
        // Set before the activity is built, so anything that reads the connection state during
        // setup or during the click sees it as online.
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        activity.findViewById(R.id.btnTutorialGetCharts).performClick();
        assertTrue(InAppProductsManager.isConfigured());
        // getNextStartedActivity returns the Intent the activity launched; only its component
        // class is compared, not its extras.
        assertEquals(ShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackKeepsOnePage() {
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class).setup();
        // A full pause-to-resume round trip; the check below expects exactly one child afterwards,
        // so a page added again on restart or start would fail it.
        controller.pause().stop().restart().start().resume();
        ViewGroup pages = controller.get().findViewById(R.id.internalToHorizontalLinearLayout);
        assertEquals(1, pages.getChildCount());
    }
}
