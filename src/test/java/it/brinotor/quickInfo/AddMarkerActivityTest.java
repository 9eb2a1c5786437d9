/*
 * Opens the add-marker screen for a point with no database id, types a name and saves. It then
 * reads the stored marker back by the id the screen returns as its result code. Its name, icon and
 * x coordinate are checked against what was typed and sent.
 */
package it.brinotor.quickInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.Utils;
import it.brinotor.singleAppMarineLakesHD.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uv.middleware.UVResource;

/** The add-marker dialog: the first marker gets the home icon, and saving stores it under the typed name and answers its id. */
@RunWith(RobolectricTestRunner.class)
public class AddMarkerActivityTest {

    @After
    public void forgetStart() {
        // BrinotorApplication.initialized is static, so it is cleared after each test to keep one
        // test's started state out of the next test in the same process.
        BrinotorApplication.initialized = false;
    }

    @Test
    public void savingANewMarkerStoresItWithTheHomeIcon() {
        Application app = RuntimeEnvironment.getApplication();
        BrinotorApplication.initialized = true;
        // A dbId of -1 opens the screen for a new marker at x 1500000 and y 5000000, and the test
        // expects x 1500000 back from the database.
        Intent open = new Intent(app, AddMarkerActivity.class)
                .putExtra("dbId", -1).putExtra("XCoord", 1500000).putExtra("YCoord", 5000000);
        AddMarkerActivity screen = Robolectric.buildActivity(AddMarkerActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.EditText01)).setText("Reef");
        screen.findViewById(R.id.saveButton).performClick();

        // The result code carries the saved marker's id, which buildGeoIconFromId then loads from
        // storage.
        int id = shadowOf(screen).getResultCode();
        assertTrue(screen.isFinishing());
        GeoIcon stored = Utils.buildGeoIconFromId(app, id);
        assertEquals("Reef", stored.getName());
        assertEquals(UVResource.Home.getId(), stored.iconId);
        assertEquals(1500000, stored.getX());
    }
}
