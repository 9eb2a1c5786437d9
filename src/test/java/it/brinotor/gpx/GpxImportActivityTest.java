/*
 * Each test writes a file into the cache directory, opens GpxImportActivity with a view intent for
 * it and presses the import button of the dialog it shows. Robolectric only records a started
 * service, so the test builds GpxDbService itself and calls onHandleIntent with that intent, then
 * counts archive rows through DBUtils. The counts are absolute because every Robolectric test gets
 * a fresh application with its own files.
 */
package it.brinotor.gpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import it.brinotor.common.DBUtils;
import it.brinotor.gpx.service.GpxDbService;
import it.brinotor.gpx.ui.GpxImportActivity;
import it.brinotor.singleAppMarineLakesHD.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** GPX import: a GPX file opened with the app lands in the archive of markers and routes. */
@RunWith(RobolectricTestRunner.class)
public class GpxImportActivityTest {

    @Test
    public void openedGpxFileIsImportedIntoTheArchive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "trip.gpx");
        // One waypoint, Harbour, and one route, Lagoon run, with two points.
        Files.write(file.toPath(), ("<?xml version=\"1.0\"?><gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
                + "<wpt lat=\"45.5\" lon=\"12.25\"><name>Harbour</name></wpt>"
                + "<rte><name>Lagoon run</name><rtept lat=\"45.4\" lon=\"12.3\"/><rtept lat=\"45.45\" lon=\"12.35\"/></rte>"
                + "</gpx>").getBytes(StandardCharsets.UTF_8));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/gpx+xml");
        ResolveInfo entry = app.getPackageManager().resolveActivity(view, 0);
        assertNotNull("no entry opens a GPX file", entry);
        // The manifest sends GPX files to GpxActivity; the test then builds GpxImportActivity
        // directly with the same intent.
        assertEquals("it.brinotor.gpx.ui.GpxActivity", entry.activityInfo.name);

        GpxImportActivity activity = Robolectric.buildActivity(GpxImportActivity.class, view).setup().get();
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> buttons = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, not only buttons, so
        // the list is narrowed to Button before the first one is clicked.
        decor.findViewsWithText(buttons, activity.getString(R.string.gpx_import), View.FIND_VIEWS_WITH_TEXT);
        buttons.removeIf(v -> !(v instanceof Button));
        buttons.get(0).performClick();
        // Idling runs the work the click posted before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GpxDbService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called directly on a service built with the recorded intent, since a
        // started service doesn't run by itself here.
        Robolectric.buildService(GpxDbService.class, started).create().get().onHandleIntent(started);

        // Kind 0 holds the waypoint and kind 2 the route, one row each; isNameAvailable returning
        // false shows both names are now taken.
        assertEquals(1, DBUtils.countItems(app, 0));
        assertEquals(1, DBUtils.countItems(app, 2));
        assertFalse(DBUtils.isNameAvailable(app, "Harbour", 0, -1));
        assertFalse(DBUtils.isNameAvailable(app, "Lagoon run", 2, -1));
    }

    @Test
    public void aRotationWhileTheImportIsAskedStillImportsTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "mark.gpx");
        Files.write(file.toPath(), ("<?xml version=\"1.0\"?><gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
                + "<wpt lat=\"45.5\" lon=\"12.25\"><name>Harbour</name></wpt></gpx>").getBytes(StandardCharsets.UTF_8));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/gpx+xml");

        // recreate destroys and rebuilds the activity as a rotation does; the rebuilt one must not
        // finish and must show the dialog again, read through its alertDialog field.
        GpxImportActivity activity = Robolectric.buildActivity(GpxImportActivity.class, view).setup().recreate().get();
        assertFalse(activity.isFinishing());
        ArrayList<View> buttons = new ArrayList<>();
        activity.alertDialog.getWindow().getDecorView().findViewsWithText(buttons, activity.getString(R.string.gpx_import), View.FIND_VIEWS_WITH_TEXT);
        buttons.removeIf(v -> !(v instanceof Button));
        buttons.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GpxDbService.class, started).create().get().onHandleIntent(started);
        // The single waypoint still lands in kind 0 after the rebuild.
        assertEquals(1, DBUtils.countItems(app, 0));
    }

    @Test
    public void fileThatIsNoGpxShowsTheCorruptFileError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "notes.gpx");
        Files.write(file.toPath(), "not a gpx file".getBytes(StandardCharsets.UTF_8));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/gpx+xml");

        GpxImportActivity activity = Robolectric.buildActivity(GpxImportActivity.class, view).setup().get();
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view carries the corrupt-file text, and neither kind gains a row.
        decor.findViewsWithText(found, activity.getString(R.string.gpx_error_file), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertEquals(0, DBUtils.countItems(app, 0) + DBUtils.countItems(app, 2));
    }
}
