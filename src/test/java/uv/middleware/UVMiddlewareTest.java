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

import it.brinotor.map.MapType;
import it.brinotor.nativelib.MapSettings;
import uv.models.Consents;
import uv.models.MapSettingsModel;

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
        Consents consents = new Consents(true, true, null, false, null, true, null);
        assertTrue(UVMiddleware.setConsents(consents));

        Consents read = UVMiddleware.getConsents();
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
}
