package it.brinotor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.brinotor.MainActivity;
import it.brinotor.MainMapFragment;
import it.brinotor.route.RouteEditTest;
import it.brinotor.singleAppMarineLakesHD.R;

/** The map options' "download maps" row puts the map in area selection; starting the download asks the engine for it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAreaTest {

    @Test
    public void chosenAreaIsDownloadedAndTheMapReturnsToNormal() throws Exception {
        MainMapFragment map = RouteEditTest.openMainMap();
        NMainView mainView = ((MainActivity) map.getActivity()).mainView;
        // What the map options' download row does (DeviceClickListener, after its delay).
        mainView.setSelectDownloadAreaMode();
        RouteEditTest.idle();
        assertEquals(MODE.SELECT_DOWNLOAD_AREA, mainView.getCurrentMode());
        assertTrue("the area to download is shown", mainView.getOverlayView().isDownloadAreaVisible());
        assertEquals(View.INVISIBLE, map.getView().findViewById(R.id.routeButton).getVisibility());

        View start = map.getView().getRootView().findViewById(R.id.btnMapDownloadStart);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        RouteEditTest.idle();
        // The engine stand-in finds nothing to fetch and reports the download ended.
        assertEquals(MODE.NORMAL_MODE, mainView.getCurrentMode());
    }
}
