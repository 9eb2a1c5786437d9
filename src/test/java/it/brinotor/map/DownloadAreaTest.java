/*
 * Opens the main map and drives NMainView through its two area modes. Each time it presses the
 * start button and drains the main looper, then reads the mode and the dialogs. Selecting a
 * download area hides the route button, and a start press brings the map back to normal once the
 * engine reports the end. Purging shows a confirmation dialog and then a wait dialog. The engine's
 * end report closes the wait dialog, while the view stays in area selection.
 */
package it.brinotor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import it.brinotor.MainActivity;
import it.brinotor.MainMapFragment;
import it.brinotor.route.RouteEditTest;
import it.brinotor.singleAppMarineLakesHD.R;

/** The map options' "download maps" row puts the map in area selection; starting the download asks the engine for it.
 * The purge area deletes the charts of an area behind a wait dialog until the engine reports the end. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAreaTest {

    @Test
    public void chosenAreaIsDownloadedAndTheMapReturnsToNormal() throws Exception {
        MainMapFragment map = RouteEditTest.openMainMap();
        NMainView mainView = ((MainActivity) map.getActivity()).mainView;
        // What the map options' download row does (DeviceClickListener, after its delay).
        mainView.setSelectDownloadAreaMode();
        // Mode changes and view updates are posted, so the looper is drained before each
        // assertion.
        RouteEditTest.idle();
        assertEquals(MODE.SELECT_DOWNLOAD_AREA, mainView.getCurrentMode());
        assertTrue("the area to download is shown", mainView.getOverlayView().isDownloadAreaVisible());
        assertEquals(View.INVISIBLE, map.getView().findViewById(R.id.routeButton).getVisibility());

        // Looked up from the root view, so the button is found anywhere in the window and not only
        // inside the fragment's layout.
        View start = map.getView().getRootView().findViewById(R.id.btnMapDownloadStart);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        RouteEditTest.idle();
        // The engine stand-in finds nothing to fetch and reports the download ended.
        assertEquals(MODE.NORMAL_MODE, mainView.getCurrentMode());
    }

    @Test
    public void purgedAreaClosesTheWaitDialogWhenTheEngineReportsTheEnd() throws Exception {
        MainMapFragment map = RouteEditTest.openMainMap();
        NMainView mainView = ((MainActivity) map.getActivity()).mainView;
        mainView.setPurgeAreaMode();
        RouteEditTest.idle();
        // Purge mode uses the same start button as download mode.
        map.getView().getRootView().findViewById(R.id.btnMapDownloadStart).performClick();
        RouteEditTest.idle();
        // In purge mode the start press only asks first; the purge begins on the confirmation's
        // positive button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouteEditTest.idle();
        // The wait dialog came up, and the engine stand-in's report of the purge's end closed it; the area stays for more.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertNotSame(confirm, wait);
        assertFalse(wait.isShowing());
        assertEquals(MODE.SELECT_DOWNLOAD_AREA, mainView.getCurrentMode());
    }
}
