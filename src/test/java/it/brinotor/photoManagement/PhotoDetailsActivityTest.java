/*
 * Follows a stored photo from its viewer to the details screen and saves a new description there.
 * The photo is committed with a position converted by NavManager.latLongToMm, and then
 * PhotoActivity is opened with its extras. Tapping the title bar's right button starts
 * PhotoDetailsActivity for a result, and that exact intent builds the details screen. After the
 * save, the test checks the result code, the markerId extra and a fresh read from the database.
 */
package it.brinotor.photoManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.Utils;
import it.brinotor.resources.R;

/** A stored photo marker opens from its photo screen into the details, which show its position; a new description is saved. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailsActivityTest {

    @Test
    public void theDetailsOfAPhotoSaveItsNewDescription() {
        Application app = RuntimeEnvironment.getApplication();
        // latLongToMm returns two ints, which GeoPhoto takes in that order as its first two
        // arguments.
        int[] genoa = it.brinotor.nativelib.NavManager.latLongToMm(44.5, 9.25);
        GeoPhoto photo = new GeoPhoto(genoa[0], genoa[1], -1, 0, "Harbour");
        photo.setDescr("old");
        assertTrue(photo.commitOnDb(app));

        Intent open = new Intent(app, PhotoActivity.class);
        open.putExtra("dbId", photo.dbId);
        open.putExtra("Name", "Harbour");
        open.putExtra("descr", "old");
        open.putExtra("path", "/none/p1");
        PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, open).setup().get();
        viewer.findViewById(R.id.titleRightButton).performClick();
        // The started intent is taken as is, so the details screen gets exactly the extras the
        // viewer sends.
        Intent details = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(PhotoDetailsActivity.class.getName(), details.getComponent().getClassName());

        PhotoDetailsActivity screen = Robolectric.buildActivity(PhotoDetailsActivity.class, details).setup().get();
        // The stored position, in degrees and minutes (FormattingUtils).
        String latitude = ((android.widget.TextView) screen.findViewById(R.id.LatitudeValue)).getText().toString();
        // 44.5° is 44°30.000'. The pattern also accepts 44°29.99x', so a position that comes back
        // just under the exact value after the conversion still passes.
        assertTrue(latitude, latitude.matches("44°(29\\.99\\d|30\\.000)' N"));
        ((EditText) screen.findViewById(R.id.phDescr)).setText("moored at the north pier");
        screen.findViewById(R.id.saveButton).performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(PhotoDetailsActivity.PHOTOMODIFIED, shadow.getResultCode());
        assertEquals(photo.dbId, shadow.getResultIntent().getIntExtra("markerId", -1));
        // Reading the photo back by dbId shows the description reached the database, not only the
        // screen.
        GeoPhoto stored = (GeoPhoto) Utils.buildGeoIconFromId(app, photo.dbId);
        assertEquals("moored at the north pier", stored.description);
    }
}
