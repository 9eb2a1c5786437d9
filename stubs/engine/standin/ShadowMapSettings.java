/*
 * Stand-in for the native side of it.brinotor.nativelib.MapSettings (the map engine's chart
 * settings in library navnative, not rebuilt), used under Robolectric: every value the app sets
 * reads back, and the JSON getters answer with those values. Nothing is drawn.
 */
package engine.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "it.brinotor.nativelib.MapSettings")
public class ShadowMapSettings {

    private static final String PREFIX = "MapSettings.";

    private static void put(String key, Object value) {
        EngineState.put(PREFIX + key, value);
    }

    private static <T> T get(String key, T fallback) {
        return EngineState.get(PREFIX + key, fallback);
    }

    @Implementation
    protected static boolean Load(String path) {
        return true;
    }

    @Implementation
    protected static boolean Save(String path) {
        return true;
    }

    @Implementation
    protected static void SetPresentationType(int value) {
        put("presentationType", value);
    }

    @Implementation
    protected static int GetPresentationType() {
        return get("presentationType", 0);
    }

    @Implementation
    protected static void SetMapMode(int value) {
        put("mapMode", value);
    }

    @Implementation
    protected static void SetDisplayMode(int value) {
        put("displayMode", value);
    }

    @Implementation
    protected static int GetDisplayMode() {
        return get("displayMode", 0);
    }

    @Implementation
    protected static void SetOverlayMode(int value) {
        put("overlayMode", value);
    }

    @Implementation
    protected static void SetTopdownIndex(int value) {
        put("topdownIndex", value);
    }

    @Implementation
    protected static int GetTopdownIndex() {
        return get("topdownIndex", 0);
    }

    @Implementation
    protected static void SetFairwayHighlight(int value) {
        put("fairwayHighlight", value);
    }

    @Implementation
    protected static int GetFairwayHighlight() {
        return get("fairwayHighlight", 0);
    }

    @Implementation
    protected static void SetLightSectorsEnabled(boolean value) {
        put("lightSectors", value);
    }

    @Implementation
    protected static boolean GetLightSectorsEnabled() {
        return get("lightSectors", false);
    }

    @Implementation
    protected static void SetPoolWaterLevel(int value) {
        put("poolWaterLevel", value);
    }

    @Implementation
    protected static void SetMultiDepthShadingEnabled(boolean value) {
        put("multiDepthShadingEnabled", value);
    }

    @Implementation
    protected static void SetDepthUnit(int value) {
        put("depthUnit", value);
    }

    @Implementation
    protected static void SetMultiDepthShadingRanges(String ranges) {
        put("ranges", ranges);
    }

    @Implementation
    protected static int GetMinPoolWaterLevel(int pool) {
        return -10;
    }

    @Implementation
    protected static int GetMaxPoolWaterLevel(int pool) {
        return 10;
    }

    /** The map settings the app has set, in the facade's JSON form. */
    @Implementation
    protected static String GetMapSettings() {
        JsonObject json = new JsonObject();
        int mode = get("mapMode", 0);
        json.addProperty("selectedMapMode", mode == 2 ? "GOV" : mode == 1 ? "SONAR" : "NAV");
        json.addProperty("s57Mode", mode == 2);
        json.addProperty("poolWaterLevel", get("poolWaterLevel", 0));
        json.addProperty("minPoolWaterLevel", GetMinPoolWaterLevel(0));
        json.addProperty("maxPoolWaterLevel", GetMaxPoolWaterLevel(0));
        json.addProperty("overlayMode", get("overlayMode", 0));
        json.addProperty("multiDepthShadingEnabled", get("multiDepthShadingEnabled", false));
        json.addProperty("minMultiDepthShadingRanges", 0);
        json.addProperty("maxMultiDepthShadingRanges", 100);
        JsonArray ranges = JsonParser.parseString(get("ranges", "[]")).getAsJsonArray();
        json.add("multiDepthShadingRanges", ranges);
        json.add("multiDepthShadingDistincsRanges", ranges.deepCopy());
        return json.toString();
    }

    @Implementation
    protected static String GetGlobalSettings() {
        JsonObject json = new JsonObject();
        json.addProperty("depthUnit", get("depthUnit", 0));
        return json.toString();
    }

    @Implementation
    protected static String GetDefaultRange() {
        return "{\"lower\":0,\"upper\":10,\"name\":\"\",\"enabled\":true,\"colorIndex\":0}";
    }

    /** The engine's palette for fishing ranges, one colour a range (the panel allows five). */
    @Implementation
    protected static String GetFishingRangesColors() {
        return "[" + color(254, 36, 145) + "," + color(255, 152, 0) + "," + color(76, 175, 80) + ","
                + color(33, 150, 243) + "," + color(156, 39, 176) + "]";
    }

    private static String color(int red, int green, int blue) {
        return "{\"alpha\":255,\"red\":" + red + ",\"green\":" + green + ",\"blue\":" + blue + "}";
    }

    @Implementation
    protected static String GetPoolWaterLevelSliderColorLand() {
        return color(160, 140, 100);
    }

    @Implementation
    protected static String GetPoolWaterLevelSliderColorWater() {
        return color(60, 120, 200);
    }

    @Implementation
    protected static String GetDepthShadingSliderColor() {
        return color(60, 120, 200);
    }

    @Implementation
    protected static String GetDepthContoursSliderColor() {
        return color(40, 40, 40);
    }
}
