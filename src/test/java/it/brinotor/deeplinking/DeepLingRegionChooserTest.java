/*
 * Checks under Robolectric that the deep-link region chooser opens its subscribe dialog showing
 * the no-product notice and hiding the green button when no product covers the map's regions. The
 * app core is initialised first. The chooser then gets a supplier of a freshly set-up activity,
 * and the newest dialog recorded by ShadowDialog is inspected.
 */
package it.brinotor.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import it.brinotor.BrinotorApplication;
import it.brinotor.resources.R;

/** The region chooser of a deep link opens the subscribe dialog; with no product for the map's regions it says so. */
@RunWith(RobolectricTestRunner.class)
public class DeepLingRegionChooserTest {
    @Test
    public void withNoProductForTheRegionsTheSubscribeDialogSaysSo() throws Exception {
        BrinotorApplication.initBrinotor();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The chooser takes a lambda that returns the activity, not the activity itself; the
        // dialog it shows is read back as the latest one recorded.
        DeepLingRegionChooser.showRegionChooser(() -> activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.noProductAvailable).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.green_button).getVisibility());
    }
}
