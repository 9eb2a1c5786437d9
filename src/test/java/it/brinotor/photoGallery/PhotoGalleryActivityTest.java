/*
 * Drives the photo gallery the way a tapped photo marker opens it, and checks that confirming a
 * delete closes the gallery and removes the stored photo. The photo is committed first so it has a
 * dbId and a uuid. The gallery gets one element that refers to the photo only by that uuid, so the
 * file path need not exist. The delete button raises a SimpleAlertDialog whose left-button
 * listener is called directly; then the finishing activity's result and a fresh lookup by dbId are
 * checked.
 */
package it.brinotor.photoGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import it.brinotor.common.Utils;
import it.brinotor.photoManagement.GeoPhoto;
import it.brinotor.resources.R;
import it.brinotor.ui.dialogs.SimpleAlertDialog;

/** A photo marker opened from quick info shows in the gallery; deleting it there removes the stored photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

    @Test
    public void deletingTheShownPhotoRemovesItsMarker() {
        Application app = RuntimeEnvironment.getApplication();
        GeoPhoto photo = new GeoPhoto(1000, 2000, -1, 0, "Harbour");
        // The commit must succeed so that dbId and getUuid() name a stored row; the final null
        // lookup only shows a delete if the row existed.
        assertTrue(photo.commitOnDb(app));

        // The extras QuickInfoHelper gives the gallery for a tapped photo marker.
        ArrayList<PhotoGalleryElement> list = new ArrayList<>();
        list.add(new PhotoGalleryElement("file:///none/p1.jpg", 1700000000000L, photo.getUuid(), -1, ""));
        Intent open = new Intent(app, PhotoGalleryActivity.class);
        open.putExtra("index", 0);
        open.putParcelableArrayListExtra("photoObject", list);
        open.putExtra("dbId", -1);
        open.putExtra("fromquickinfo", true);
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, open).setup().get();
        // Runs what setup posted to the main looper, so the shown element and the delete button
        // are ready before the click.
        shadowOf(Looper.getMainLooper()).idle();

        gallery.findViewById(R.id.galleryDeleteButton).performClick();
        SimpleAlertDialog confirm = (SimpleAlertDialog) ShadowDialog.getLatestDialog();
        confirm.leftButtonListener.onLeftButtonClick(confirm);

        ShadowActivity shadow = shadowOf(gallery);
        assertTrue(gallery.isFinishing());
        // 20 is the result code the gallery finishes with after this delete, with the photo's dbId
        // under markerId.
        assertEquals(20, shadow.getResultCode());
        assertEquals(photo.dbId, shadow.getResultIntent().getIntExtra("markerId", -1));
        assertNull(Utils.buildGeoIconFromId(app, photo.dbId));
    }
}
