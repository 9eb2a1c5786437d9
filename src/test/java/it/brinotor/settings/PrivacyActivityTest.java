/*
 * Marks the app initialized, opens the privacy page from the old settings screen's privacy row,
 * and finds the share-data box among the page's list rows by its privacy tag. Unticking the box
 * brings up a confirmation dialog whose negative button is the opt-out. The choice must land in
 * the ANONYMOUS_TRACK_SYNC preference, and a page opened again must read it back unticked.
 */
package it.brinotor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import it.brinotor.BrinotorApplication;
import it.brinotor.resources.R;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen's privacy row: turning data sharing off takes the confirmation's opt-out button; the choice is saved and the page shows it when opened again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void sharingOptOutIsConfirmedSavedAndReadBack() throws Exception {
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initUVMiddleware();
        BrinotorApplication.initialized = true;
        Intent opened = OldMenuTest.tapRow(OldMenuTest.openSettings(), R.id.privacyLL);
        assertEquals(PrivacyActivity.class.getName(), opened.getComponent().getClassName());
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, opened).setup().get();
        CheckBox share = shareDataBox(page);
        // Sharing starts ticked, so the click below turns it off.
        assertTrue(share.isChecked());

        share.performClick();
        // Idles so the confirmation is shown before it is fetched as the latest dialog.
        ShadowLooper.idleMainLooper();
        Dialog confirmation = ShadowDialog.getLatestDialog();
        confirmation.findViewById(R.id.settingsConfirmationNegative).performClick();
        ShadowLooper.idleMainLooper();
        // The default is true, so only a stored false passes.
        assertFalse(NavSharedPreferencesHelper.getBoolean("ANONYMOUS_TRACK_SYNC", true));

        // Built again from the same intent, so the box's state can only come from the stored
        // preference.
        PrivacyActivity again = Robolectric.buildActivity(PrivacyActivity.class, opened).setup().get();
        assertFalse(shareDataBox(again).isChecked());
    }

    /** The check box that carries the share-data tag (1). */
    private static CheckBox shareDataBox(PrivacyActivity page) {
        ListAdapter rows = page.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is inflated fresh from the adapter; rows without a check box give null and
            // are skipped.
            CheckBox box = rows.getView(i, null, page.getListView()).findViewById(R.id.checkBox);
            // The tag is read under the privacy_tag key and compared boxed, so a box with no tag
            // there never matches.
            if (box != null && Integer.valueOf(1).equals(box.getTag(R.string.privacy_tag))) {
                return box;
            }
        }
        throw new AssertionError("no share-data row");
    }
}
