package uv.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import it.brinotor.common.WayPoint;
import it.brinotor.map.MapType;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.nativelib.MapSettings;
import uv.models.Consents;
import uv.models.MapSettingsModel;
import uv.models.Route;

/** The facade's own Java logic, with the engine answering through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UVMiddlewareTest {

    @Test
    public void initializeAppCreatesTheEngine() {
        assertTrue(UVMiddleware.initializeApp(1080, 1920, 2f, false, "t", "c", "u", "d", "l", 0, 0, 0, 256,
                "http://localhost", "1", "app", "id", true, "product", "device"));
        assertTrue(UVMiddleware.isCreated());
    }

    @Test
    public void consentsGoToTheEngineAndComeBack() {
        engine.standin.EngineState.put("sso_login_status", 2);  // kept for a signed-in user
        Consents consents = new Consents(true, true, null, false, null, true, null);
        assertTrue(UVMiddleware.setConsents(consents));

        Consents read = UVMiddleware.getConsents();
        engine.standin.EngineState.reset();
        assertEquals(consents.toMap(), read.toMap());
        assertFalse(read.isOneConsentMandatoryNeedToBeSet());
    }

    @Test
    public void engineMapAnswersBecomeModels() {
        MapSettings.SetPoolWaterLevel(3);
        MapSettings.SetSelectedMap(MapType.GOV);

        MapSettingsModel settings = MapSettings.getCurrentSetting();
        assertEquals(3, settings.getPoolWaterLevel());
        assertEquals(MapType.GOV, settings.getSelectedMapMode());
    }

    @Test
    public void trackInfoFillsTheMapOnlyFromAJsonObject() {
        Map<String, String> info = new HashMap<>();
        assertTrue(UVMiddleware.fillMap("{\"key_Total_Distance\":12.5,\"detail\":{\"a\":1}}", info));
        assertEquals("12.5", info.get("key_Total_Distance"));
        assertEquals("{\"a\":1}", info.get("detail"));

        Map<String, String> untouched = new HashMap<>();
        assertFalse(UVMiddleware.fillMap(null, untouched));
        assertFalse(UVMiddleware.fillMap("[1,2]", untouched));
        assertFalse(UVMiddleware.fillMap("{not json", untouched));
        assertTrue(untouched.isEmpty());
    }

    @Test
    public void missingOrBadEngineAnswersReadAsNull() {
        assertNull(UVMiddleware.toPoint(null));
        assertNull(UVMiddleware.toPoint(new int[] {1}));
        assertEquals(4, UVMiddleware.toPoint(new int[] {4, 5}).x);
        assertNull(UVMiddleware.fromJson("", Consents.class));
        assertNull(UVMiddleware.fromJson("{broken", Consents.class));
    }

    @Test
    public void storedRouteWaypointsBecomeRoutePointsInOrder() {
        MercatorPoint venice = UVMiddleware.fromLatLon(45.43, 12.33);
        MercatorPoint trieste = UVMiddleware.fromLatLon(45.65, 13.77);
        Vector<WayPoint> stored = new Vector<>();
        stored.add(new WayPoint(venice.x, venice.y, 1, 0));
        stored.add(new WayPoint(trieste.x, trieste.y, 2, 1));

        Route route = new Route();
        route.loadWaypoints(stored);

        assertEquals(2, route.getPointCount());
        assertTrue(route.waypoints.get(0).isBegin());
        assertFalse(route.waypoints.get(0).isEnd());
        assertTrue(route.waypoints.get(1).isEnd());
        assertEquals(45.65, route.waypoints.get(1).coordinate.lat, 0.01);
        assertEquals(13.77, route.waypoints.get(1).coordinate.lon, 0.01);
    }
}
