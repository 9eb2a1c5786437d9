package uv.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** Rules of the engine's JSON models that the app's jobs decide on. */
public class EngineModelsTest {

    @Test
    public void mandatoryConsentsAreTermsAndPrivacy() {
        Consents consents = new Consents();
        assertTrue(consents.isAllNull());
        assertTrue(consents.isOneConsentMandatoryNeedToBeSet());

        consents.termsOfService = true;
        consents.marketingConsent = false;
        assertFalse(consents.isAllNull());
        assertTrue(consents.isOneConsentMandatoryNeedToBeSet());
        assertEquals(2, consents.toMap().size());

        consents.privacyPolicy = false;
        assertFalse(consents.isOneConsentMandatoryNeedToBeSet());
    }

    @Test
    public void routeStatusStatesAndRoutingTypes() {
        RouteStatus empty = new RouteStatus();
        assertTrue(empty.isDisabled());
        assertFalse(empty.isEnabled());

        RouteStatus editing = new Gson().fromJson("{\"state\":\"Editing\",\"type\":\"auto\",\"visible\":true}", RouteStatus.class);
        assertTrue(editing.isEnabled());
        assertTrue(editing.isEditing());
        assertFalse(editing.isNavigating());
        assertTrue(editing.isAuto());

        assertEquals(Route.RoutingType.Enhanced, Route.RoutingType.fromInteger(Route.RoutingType.Enhanced.getValue()));
        assertEquals(Route.RoutingType.Manual, Route.RoutingType.fromInteger(99));
        assertEquals(Route.RoutingType.Manual, Route.RoutingType.fromString(null));
    }

    @Test
    public void shadingRangeColourPacksItsChannels() {
        MultiDepthShadingRange range = new MultiDepthShadingRange();
        assertEquals(0, range.getIntColor());
        range.setColor(0x80102030);
        assertEquals(0x80102030, range.getIntColor());
        assertEquals(0x10, range.color.getRed());
        assertEquals(0x30, range.color.getBlue());
    }
}
