package it.brinotor.uds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import destinationresolve.DestinationResolveServer;
import destinationresolve.UdsBackend;
import engine.standin.EngineState;
import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.common.GeoIcon;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.photoManagement.GeoPhoto;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** User data sync: a marker saved on this device is sent, as GPX, to the sync server. */
@RunWith(RobolectricTestRunner.class)
public class UdsWorkerTest {

    private DestinationResolveServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
        System.clearProperty("uds.url");
        EngineState.reset();
    }

    @Test
    public void savedMarkerIsSentToTheSyncServer() throws Exception {
        // The app's start: location and network managers, then the engine.
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initUVMiddleware();
        server = new DestinationResolveServer(0, new HashMap<>());
        System.setProperty("uds.url", server.url("/uds"));
        // A signed-in user, online: the sync service starts its sync as it is created.
        EngineState.put("sso_login_status", SSOAuthController.LOGIN_STATUS.USER_LOGGED_IN.ordinal());
        EngineState.put("sso_jwt", "user-token");
        DeviceToken.getInstance().setToken("device-token");
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        Robolectric.buildService(UdsManager.class).create();

        GeoIcon marker = new GeoIcon(1000, 2000, -1, 0, "Harbour", "");
        marker.uuid = "m2";
        assertTrue(marker.saveItem(BrinotorApplication.getContext(), false));

        // The saved marker is queued and sent by the service's workers.
        for (int i = 0; i < 200 && server.uds.get("m2") == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        UdsBackend.Entry sent = server.uds.get("m2");
        assertEquals(1, sent.objType);
        assertEquals("the save's time stamp", marker.modDate, sent.modDate);
        assertTrue(sent.gpx, sent.gpx.contains("<name>Harbour</name>") && sent.gpx.contains("<uuid>m2</uuid>"));
    }

    @Test
    public void aPhotoGpxDatesThePhotoByItsCreation() throws Exception {
        GeoPhoto photo = GpxParser.parsePhoto("<gpx><extensions><photoItem lat=\"1\" lon=\"2\" alt=\"0\">"
                + "<creation_date>2024-05-01T10:00:00Z</creation_date><uuid>p1</uuid></photoItem></extensions></gpx>");
        assertEquals("1714557600000", photo.creationDate);
        assertEquals("seconds, as every item's modification date", 1714557600L, photo.modDate);
    }

    @Test
    public void aRouteGpxWithoutExtensionsIsSentUnchanged() {
        // A route in plain GPX form (as an imported route with no points is stored) has no extensions.
        String gpx = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<gpx><rte><name>Bay</name></rte></gpx>";
        assertEquals(gpx, UdsWorker.addRestoredMarker(gpx, false));
    }
}
