/*
 * Static facade over native map rendering settings. Most getters and setters pass plain values
 * straight to native code. Settings that cross the boundary as JSON (colors, shading ranges and
 * whole settings snapshots) are converted with one shared Gson instance. Color models read from
 * native code are packed into ARGB ints by GetIntColorValue, and a MapType choice is turned into
 * one of the map mode constants before it reaches native code.
 */
package it.brinotor.nativelib;

import com.google.gson.Gson;

import it.brinotor.map.MapType;
import it.brinotor.utils.GRMNLog;

import java.util.ArrayList;

import unnamed.DataClassHashHelpers;

import uv.models.FishingRangesColorsModel;
import uv.models.GlobalSettingsModel;
import uv.models.MapOptionsColorModelItem;
import uv.models.MapSettingsModel;
import uv.models.MultiDepthShadingRange;

public class MapSettings 
{
    /**
     * Map mode values that SetSelectedMap sends to native code through the private SetMapMode.
     */
    public final static int	MapModeSonarCharts = 1;
    public final static int MapModeDefault = 0;
    public final static int MapModeS57 = 2;
    public final static int MapOverlayModeNone = 0;
    public final static int MapOverlayModeTopdown = 1;

    private final static String			TAG = MapSettings.class.getSimpleName();
    private static final Gson gson = new Gson();

    /**
     * Load and Save take a path and return the native side's boolean result.
     */
    static public native boolean Load(String path);
    static public native boolean Save(String path);

    static public native int GetPresentationType();
    static public native	void	SetPresentationType(int presentationType);

    /**
     * Private, so map mode changes in this class go through SetSelectedMap and its MapType
     * mapping.
     */
    static private native void SetMapMode(int value);
    static public native int GetDisplayMode();
    static public native void SetDisplayMode(int value);

    static public native void SetSatelliteOnLandEnabled(boolean satelliteOnLandEnabled);

    static public native void SetOverlayMode(int value);
    static public native int GetTopdownIndex();
    static public native void SetTopdownIndex(int topdownIndex);

    static public native void SetUgcMode(boolean ugcMode);

    static public native void SetFairwayHighlight(int fairwayHighlight);
    static public native int GetFairwayHighlight();
    static public native void SetSeabedAreaEnabled(boolean seabedAreaEnabled);
    static public native void SetShallowOverlayEnabled(boolean shallowOverlayEnabled);
    static public native void SetCablesAndPipesEnabled(boolean cablesAndPipesEnabled);
    static public native void SetDynamicTideAndCurrent(boolean dynamicCurrentTideInfo);

    static public native void SetShallowDepthLimit(int shallowDepthLimit);
    static public native void SetDepthContoursDensity(int value);
    static public native void SetDepthAreas(int depthAreas);
    static public native void SetDepthContours(int depthContours);
    static public native void SetLightSectorsEnabled(boolean lightSectorsEnabled);
    static public native boolean GetLightSectorsEnabled();

    /**
     * Fixed opaque colors packed as 0xAARRGGBB rather than read from native code; the green and
     * blue variants below work the same way.
     */
    static public Integer GetLscRedUiColor()
    {
        return 0xFFFF0000;
    }

    static public Integer GetLscGreenUiColor()
    {
        return 0xFF00FF00;
    }

    static public Integer GetLscBlueUiColor()
    {
        return 0xFF0000FF;
    }


    static public native void SetEasyViewMode(boolean easyViewMode);

    static public native int GetMinPoolWaterLevel(int pool);
    static public native int GetMaxPoolWaterLevel(int pool);

    static private native String GetPoolWaterLevelSliderColorLand();
    /**
     * Reads the slider color as JSON from native code, parses it into a MapOptionsColorModelItem
     * and packs it with GetIntColorValue. Nothing is caught, so a parse failure, or a null model
     * reaching GetIntColorValue, surfaces to the caller as an exception.
     */
    static public Integer GetPoolWaterLevelUIColorLand()
    {
        final String colorOptionModelString = GetPoolWaterLevelSliderColorLand();
        final MapOptionsColorModelItem colorOptionModel = gson.fromJson(colorOptionModelString, MapOptionsColorModelItem.class);
        final Integer color = GetIntColorValue(colorOptionModel);
        return color;
    }

    static private native String GetPoolWaterLevelSliderColorWater();
    /**
     * Same read, parse and pack steps as the land color, applied to the water slider color.
     */
    static public Integer GetPoolWaterLevelUIColorWater()
    {
        final String colorOptionModelString = GetPoolWaterLevelSliderColorWater();
        final MapOptionsColorModelItem colorOptionModel = gson.fromJson(colorOptionModelString, MapOptionsColorModelItem.class);
        final Integer color = GetIntColorValue(colorOptionModel);
        return color;
    }

    static public native void SetPoolWaterLevel(int value);

    static public native void SetInvertDepthShadingEnabled(boolean value);

    /**
     * Same steps applied to the depth shading slider color; GetDepthContoursUIColor below repeats
     * them for the contours slider.
     */
    static public Integer GetDepthShadingUIColor()
    {
        final String colorOptionModelString = GetDepthShadingSliderColor();
        final MapOptionsColorModelItem colorOptionModel = gson.fromJson(colorOptionModelString, MapOptionsColorModelItem.class);
        final Integer color = GetIntColorValue(colorOptionModel);
        return color;
    }

    static public Integer GetDepthContoursUIColor()
    {
        final String colorOptionModelString = GetDepthContoursSliderColor();
        final MapOptionsColorModelItem colorOptionModel = gson.fromJson(colorOptionModelString, MapOptionsColorModelItem.class);
        final Integer color = GetIntColorValue(colorOptionModel);
        return color;
    }

    static public native void SetSpeedUnit(int speedUnit);
    static public native void SetTemperatureUnit(int temperatureUnit);
    static public native void SetDistanceUnit(int distanceUnit);
    static public native void SetDepthUnit(int distanceUnit);

    static public native void SetMultiDepthShadingEnabled(boolean multiDepthShadingEnabled);
    static public native void SetFishingModeEnabled(boolean fishingModeEnabled);
    static public native void SetFishingAreaRangeUpper(int fishingAreaRangeUpper);
    static public native void SetFishingAreaRangeLower(int fishingAreaRangeLower);

    /**
     * These private natives return JSON strings, or in the case of SetMultiDepthShadingRanges take
     * one; only the public wrappers in this class call them.
     */
    static private native String GetMapSettings();

    static private native void SetMultiDepthShadingRanges(String ranges);
    static private native String GetDepthShadingSliderColor();
    static private native String GetDepthContoursSliderColor();
    static private native String GetFishingRangesColors();
    static private native String GetGlobalSettings();
    static private native String GetDefaultRange();


    static public native void        SetAccMode(boolean accMode);
    static public native void        SetAisMode(boolean aisMode);

    static public native void        SetLanguage(String language);

    static public native void        SetWindSpeedUnit(int index);

    /**
     * GOV selects MapModeS57 (2) and NAV selects MapModeDefault (0). Every other value, including
     * null, falls through to MapModeSonarCharts (1), because the comparisons use == and never
     * dereference type.
     */
    static public void SetSelectedMap(final MapType type) {
        if (type == MapType.GOV)
            SetMapMode(MapModeS57);
        else if (type == MapType.NAV)
            SetMapMode(MapModeDefault);
        else
            SetMapMode(MapModeSonarCharts);
    }
    static public native void SetAllDepthContours(boolean allDepthContours);
    static public native void        SetAdvancedSubscriber(boolean isAdvancedSubscriber);
    /**
     * Passes all the advanced map option defaults to native code in one call, so the argument
     * order must match the native signature.
     */
    static public native void        SetAdvancedMapOptionsDefaults(	int depthAreasDefault,		boolean onlyDepthAreasMode,	int contourDefault,
                                                                    boolean isAdvancedInitialization,	int shallowIntervalUpperLimitDefault,
                                                                    boolean isShallowDepthIntervalHighlightedDefault,
                                                                    boolean cablesAndPipesDefault, boolean seabedAreasDefault);

    /**
     * Logs the raw JSON at debug level and then parses it. A null parse result is logged together
     * with the JSON and returned as null. Any Exception is logged together with the last value
     * read, and null is returned.
     */
    public static MapSettingsModel getCurrentSetting() {

        MapSettingsModel currentSetting = null;
        // Starts out assigned so the catch block has a string to log even when GetMapSettings
        // itself throws.
        String value = "";
        try {
            value=GetMapSettings();
            GRMNLog.Companion.d(TAG, value);
            currentSetting = gson.fromJson(value, MapSettingsModel.class);
            if (currentSetting == null) {
                GRMNLog.Companion.logError(TAG, "null object:"+value);
                return null;
            }
            return currentSetting;
        } catch (Exception e) {
            GRMNLog.Companion.logError(TAG, value);
            DataClassHashHelpers.appendAndLog(e, new StringBuilder("Fatal exception getting settings:"), TAG, e);
            return null;
        }
    }

    /**
     * Same read, log, parse and null-on-failure pattern as getCurrentSetting, applied to the
     * global settings JSON.
     */
    public static GlobalSettingsModel getCurrentGlobalSetting() {

        GlobalSettingsModel globalSettingsModel = null;
        String value = "";
        try {
            value=GetGlobalSettings();
            GRMNLog.Companion.d(TAG, value);
            globalSettingsModel = gson.fromJson(value, GlobalSettingsModel.class);
            if (globalSettingsModel == null) {
                GRMNLog.Companion.logError(TAG, "null object:"+value);
                return null;
            }
            return globalSettingsModel;
        } catch (Exception e) {
            GRMNLog.Companion.logError(TAG, value);
            DataClassHashHelpers.appendAndLog(e, new StringBuilder("Fatal exception getting global settings:"), TAG, e);
            return null;
        }
    }

    /**
     * The parse result is not checked, so it can be null when Gson yields null for the returned
     * string.
     */
    public static MultiDepthShadingRange GetDefaultMultiDepthRange()
    {
        final String colorOptionModelString = GetDefaultRange();
        final MultiDepthShadingRange colorOptionRangeModel = gson.fromJson(colorOptionModelString, MultiDepthShadingRange.class);
        return  colorOptionRangeModel;

    }

    /**
     * Fixed ARGB value returned as is, not read from native code.
     */
    public static int getDefaultColor()
    {
        return 0xFFFE2491;
    }

    /**
     * FishingRangesColorsModel is assigned to an ArrayList, so it is a list type. Each element is
     * cast to MapOptionsColorModelItem and packed in list order, giving one color per range; an
     * empty list gives an empty result.
     */
    public static  ArrayList<Integer> GetMultiDepthShadingRangesColors()
    {
        final String colorOptionRangesString = GetFishingRangesColors();
        final ArrayList ranges = gson.fromJson(colorOptionRangesString, FishingRangesColorsModel.class);
        final ArrayList<Integer> colors = new ArrayList<Integer>();

        Integer color = 0;
        for (int k = 0; k < ranges.size(); ++k)
        {
            color = GetIntColorValue((MapOptionsColorModelItem) ranges.get(k));
            colors.add(color);
        }
        return colors;
    }

    /**
     * Masks each channel to its low 8 bits and shifts it into the 0xAARRGGBB layout. For example,
     * alpha 255, red 16, green 32 and blue 48 give 0xFF102030, which as an int is -15720400
     * because the alpha byte sets the sign bit. A channel value of 300 would be masked to 44.
     */
    private static Integer GetIntColorValue(final MapOptionsColorModelItem item)
    {
        int b, g, r, a = 0;
        a = item.getAlpha() & 0xFF;
        r = item.getRed() & 0xFF;
        g = item.getGreen() & 0xFF;
        b = item.getBlue() & 0xFF;
        int c = 0;
        c |= a << 24;
        c |= r << 16;
        c |= g << 8;
        c |= b;

        return c;
    }

    /**
     * Serializes the whole list into one JSON array and hands it to native code in a single call.
     */
    public static void SetMultiDepthShadingAllRanges(ArrayList<MultiDepthShadingRange> ranges)
    {
        String jsonString = gson.toJson(ranges);
        SetMultiDepthShadingRanges(jsonString);

    }

    /**
     * Fixed ARGB value returned as is.
     */
    static public Integer GetSafetyDepthUIColor()
    {
        return 0xFFE06D6D;
    }

}
