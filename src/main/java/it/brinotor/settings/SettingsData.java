/*
 * Holds the app's unit, boat and chart settings in one lazily created singleton. getInstance
 * builds it, the constructor sets the boat values' defaults, and doLoad then replaces fields with
 * whatever the private preference file holds. doLoad and doSave both go through a Hashtable keyed
 * by preference name. The seven SettingsValue objects read or write their own entries first, then
 * the plain fields follow. Setters change the in-memory state and, in most cases, push the value
 * to MapSettings or notify the units-changed listeners; nothing reaches the file until doSave
 * runs, which setBoatSettingsBackwardCompatHandled triggers itself. Static helpers turn unit codes
 * into labels and convert depths between metres, feet and fathoms.
 */
package it.brinotor.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import it.brinotor.map.MapType;
import it.brinotor.nativelib.MapSettings;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

/**
 * The user's units, boat values and chart settings. Values live in memory, doSave writes them to
 * their own preference file and doLoad reads them back. Unit codes: depth and boat lengths 1 = m,
 * 2 = ft, 3 = fathoms; distance 1 = km, 2 = nm, 3 = mi; speed 1 = km/h, 2 = kn, 3 = mph; fuel
 * 1 = litres, 2 = gallons; temperature 1 = C, 2 = F; wind speed 1 = kn, 2 = mph, 3 = km/h.
 * Changes that the chart engine draws are also handed to MapSettings.
 */
public class SettingsData {

    /** Units that SettingsValue keeps speed, lengths and fuel consumption in. */
    public static final int SUDefault = 2;
    public static final int DUunitDefault = 1;
    public static final int FUunitDefault = 1;

    /**
     * Name of the preference file that doSave and doLoad use; isUpdateAllowed and
     * getSonarSensorDepthInMeters read NavSharedPreferencesHelper instead, so those keys never
     * pass through the load and save tables.
     */
    static final String PREFERENCES_NAME = "BRINOTOR_SETTINGS_DATA";
    /** depthContours value that stands for "all contours". */
    public static final float ALL_DEPTH_CONTOURS = 255f;
    /**
     * Base of getMaxDepthByUnit, in unit code 1 (metres), converted to the requested unit on each
     * call.
     */
    private static final int MAX_DEPTH_METERS = 100;

    /**
     * Fired by notifyUnitsChanged after a unit setter that saw a real change; setUnitType fires
     * nothing.
     */
    public interface OnUnitsChangedListener {
        void onUnitsChanged();
    }

    /**
     * Fired by setSelectedMap after MapSettings has been told, for every non-null map, even the
     * one already selected.
     */
    public interface OnMapSelectedListener {
        void onMapSelected();
    }

    public interface OnInvertedSeaColoursChanged {
        void onInvertedSeaColoursChanged();
    }

    /**
     * Fired at the end of every doSave, after commit has returned.
     */
    public interface OnSettingsSavedListener {
        void onSettingsSaved();
    }

    /**
     * Created and loaded once by getInstance; the private constructor leaves no other way to get
     * one.
     */
    private static SettingsData instance;

    /**
     * Each list is kept free of duplicates by its add method; the lists that get notified are
     * copied first, so a listener may add or remove listeners from inside its callback without a
     * ConcurrentModificationException.
     */
    private final List<OnUnitsChangedListener> unitsChangedListeners = new ArrayList<>();
    private final List<OnMapSelectedListener> mapSelectedListeners = new ArrayList<>();
    private final List<OnInvertedSeaColoursChanged> invertedSeaColoursListeners = new ArrayList<>();
    private final List<OnSettingsSavedListener> settingsSavedListeners = new ArrayList<>();

    /**
     * These seven values travel together through values(), which doLoad and doSave walk before the
     * plain fields.
     */
    private final SettingsValue boatLength = new SettingsValue.LengthUnitValue("boat_length");
    private final SettingsValue boatBeam = new SettingsValue.LengthUnitValue("boat_beam");
    private final SettingsValue boatMaxHeight = new SettingsValue.LengthUnitValue("boat_max_height");
    /**
     * draftDepth's unit is tied to depthUnits (doLoad and setDepthUnits set it), while
     * draftBoatSettingsDepth keeps its own unit, changed only through setDepthBoatSettingsUnit.
     */
    private final SettingsValue draftDepth = new SettingsValue.LengthUnitValue("draft_depth");
    private final SettingsValue draftBoatSettingsDepth = new SettingsValue.LengthUnitValue("draft_boat_settings_depth");
    /**
     * cruisingSpeed and fuelConsumption likewise follow speedUnits and fuelUnits.
     */
    private final SettingsValue cruisingSpeed = new SettingsValue.SpeedUnitValue("cruising_speed");
    private final SettingsValue fuelConsumption = new SettingsValue.FuelConsumptionUnitValue("fuel_consumption");

    /**
     * These initial values are the first-run defaults: doLoad passes each field's current value as
     * the fallback, so a missing key leaves, for example, distanceUnits at 2 (nm).
     */
    private int distanceUnits = 2;
    private int depthUnits = 1;
    private int unitType = 1;
    private int speedUnits = 2;
    private int fuelUnits = 1;
    private int temperatureUnits = 1;
    private int windspeedUnits = 1;

    private String boatName;
    private int boatType = 1;
    private int shoreLineDistance = 2;
    private boolean boatSettingsBackwardCompatHandled;

    /**
     * Stays NAV when the stored name matches no MapType constant.
     */
    private MapType selectedMap = MapType.NAV;
    private int safetyDepths = 2;
    private int shallowArea = 1;
    private int waterLevel;
    private int sonarDensity;
    /**
     * Kept as a float so 255 can mark all contours; other values reach MapSettings cut down to an
     * int.
     */
    private float depthContours = ALL_DEPTH_CONTOURS;
    private boolean fishingMode;
    private boolean invertSeaColours;
    private boolean lscWritingEnabled = true;
    private boolean lscDrawingEnabled = true;
    private boolean waterLevelCorrection;
    private int liveSonarColorRed = 36;
    private int liveSonarColorGreen = 181;
    private int liveSonarColorBlue = 254;
    private int liveSonarTransparency = 0;

    /**
     * Synchronized so two threads cannot both see null and build two instances; the first caller
     * also pays for doLoad, which reads the preference file.
     */
    public static synchronized SettingsData getInstance() {
        if (instance == null) {
            instance = new SettingsData();
            instance.doLoad();
        }
        return instance;
    }

    /** Chart update offers are shown unless turned off (preference UPDATE_ALLOWED). */
    public boolean isUpdateAllowed() {
        return NavSharedPreferencesHelper.getBoolean("UPDATE_ALLOWED", true);
    }

    private SettingsData() {
        // Each default is given with the unit code it is in: 6 in code 1 (m) for the length,
        // cruising speed 15 in SUDefault (2, kn), and fuel 20 in FUunitDefault (1, litres). These
        // run before doLoad, so stored values replace them.
        boatLength.setDefaultValue(1, 6f);
        boatBeam.setDefaultValue(1, 2.5f);
        boatMaxHeight.setDefaultValue(1, 3f);
        draftDepth.setDefaultValue(1, 1f);
        draftBoatSettingsDepth.setDefaultValue(1, 1f);
        cruisingSpeed.setDefaultValue(SUDefault, 15f);
        fuelConsumption.setDefaultValue(FUunitDefault, 20f);
    }

    private static SharedPreferences preferences() {
        // Looked up again on every call through NavSharedPreferencesHelper's context, in private
        // mode.
        return NavSharedPreferencesHelper.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    // ---- persistence

    public void doLoad() {
        // Hashtable rejects null values, so entries whose value is null are dropped while copying.
        Hashtable<String, Object> table = new Hashtable<>();
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            if (entry.getValue() != null)
                table.put(entry.getKey(), entry.getValue());
        }
        // SettingsValue entries load first; the three values tied to a unit field get their unit
        // overwritten at the end of this method.
        for (SettingsValue value : values())
            value.load(table);
        // Each read falls back to the field's current value when the key is missing or not a
        // Number; a stored 2.7f would become 2.
        distanceUnits = intOf(table, "distance_units", distanceUnits);
        depthUnits = intOf(table, "depth_units", depthUnits);
        unitType = intOf(table, "unit_type", unitType);
        speedUnits = intOf(table, "speed_units", speedUnits);
        fuelUnits = intOf(table, "fuel_units", fuelUnits);
        temperatureUnits = intOf(table, "temperature_units", temperatureUnits);
        windspeedUnits = intOf(table, "windspeed_units", windspeedUnits);
        // A boat_name that is not a String is ignored, and the in-memory name is kept.
        Object name = table.get("boat_name");
        boatName = name instanceof String ? (String) name : boatName;
        boatType = intOf(table, "boat_type", boatType);
        shoreLineDistance = intOf(table, "shoreline_distance", shoreLineDistance);
        boatSettingsBackwardCompatHandled = boolOf(table, "boat_settings_backward_compat", boatSettingsBackwardCompatHandled);
        Object map = table.get("selected_map");
        if (map instanceof String) {
            // valueOf throws on a name that matches no constant; the catch keeps the previous map
            // instead of failing the whole load.
            try {
                selectedMap = MapType.valueOf((String) map);
            } catch (IllegalArgumentException ignore) {
            }
        }
        safetyDepths = intOf(table, "safety_depths", safetyDepths);
        shallowArea = intOf(table, "shallow_area", shallowArea);
        waterLevel = intOf(table, "water_level", waterLevel);
        sonarDensity = intOf(table, "sonar_density", sonarDensity);
        Object contours = table.get("depth_contours");
        // Any Number is accepted here, so an int stored under this key loads as, for example, 12f.
        depthContours = contours instanceof Number ? ((Number) contours).floatValue() : depthContours;
        fishingMode = boolOf(table, "fishing_mode", fishingMode);
        invertSeaColours = boolOf(table, "invert_sea_colours", invertSeaColours);
        lscWritingEnabled = boolOf(table, "lsc_writing_enabled", lscWritingEnabled);
        lscDrawingEnabled = boolOf(table, "lsc_drawing_enabled", lscDrawingEnabled);
        waterLevelCorrection = boolOf(table, "water_level_correction", waterLevelCorrection);
        liveSonarColorRed = intOf(table, "live_sonar_color_red", liveSonarColorRed);
        liveSonarColorGreen = intOf(table, "live_sonar_color_green", liveSonarColorGreen);
        liveSonarColorBlue = intOf(table, "live_sonar_color_blue", liveSonarColorBlue);
        liveSonarTransparency = intOf(table, "live_sonar_transparency", liveSonarTransparency);
        // Each boat value follows the unit it is shown in.
        draftDepth.setUnit(depthUnits);
        cruisingSpeed.setUnit(speedUnits);
        fuelConsumption.setUnit(fuelUnits);
    }

    public void doSave() {
        // Same Hashtable route as doLoad, so every value put below must be non-null.
        Hashtable<String, Object> table = new Hashtable<>();
        for (SettingsValue value : values())
            value.save(table);
        table.put("distance_units", distanceUnits);
        table.put("depth_units", depthUnits);
        table.put("unit_type", unitType);
        table.put("speed_units", speedUnits);
        table.put("fuel_units", fuelUnits);
        table.put("temperature_units", temperatureUnits);
        table.put("windspeed_units", windspeedUnits);
        // Skipped when null because Hashtable.put rejects null; the preference file then keeps any
        // boat_name it held before.
        if (boatName != null)
            table.put("boat_name", boatName);
        table.put("boat_type", boatType);
        table.put("shoreline_distance", shoreLineDistance);
        table.put("boat_settings_backward_compat", boatSettingsBackwardCompatHandled);
        // Stored by constant name, which doLoad turns back into a MapType with valueOf.
        table.put("selected_map", selectedMap.name());
        table.put("safety_depths", safetyDepths);
        table.put("shallow_area", shallowArea);
        table.put("water_level", waterLevel);
        table.put("sonar_density", sonarDensity);
        // Autoboxed to Float, so it is written with putFloat and read back as a Number.
        table.put("depth_contours", depthContours);
        table.put("fishing_mode", fishingMode);
        table.put("invert_sea_colours", invertSeaColours);
        table.put("lsc_writing_enabled", lscWritingEnabled);
        table.put("lsc_drawing_enabled", lscDrawingEnabled);
        table.put("water_level_correction", waterLevelCorrection);
        table.put("live_sonar_color_red", liveSonarColorRed);
        table.put("live_sonar_color_green", liveSonarColorGreen);
        table.put("live_sonar_color_blue", liveSonarColorBlue);
        table.put("live_sonar_transparency", liveSonarTransparency);

        // The editor only adds or replaces keys; nothing is cleared, so keys missing from table
        // keep their stored values.
        SharedPreferences.Editor editor = preferences().edit();
        for (Map.Entry<String, Object> entry : table.entrySet()) {
            Object v = entry.getValue();
            // The boxed type chooses the typed put; every other value, such as the map name, is
            // written with String.valueOf.
            if (v instanceof Integer) editor.putInt(entry.getKey(), (Integer) v);
            else if (v instanceof Float) editor.putFloat(entry.getKey(), (Float) v);
            else if (v instanceof Boolean) editor.putBoolean(entry.getKey(), (Boolean) v);
            else editor.putString(entry.getKey(), String.valueOf(v));
        }
        // commit writes synchronously before the listeners run, so an onSettingsSaved callback
        // that reads the file sees the new values.
        editor.commit();
        for (OnSettingsSavedListener l : new ArrayList<>(settingsSavedListeners))
            l.onSettingsSaved();
    }

    /**
     * Built fresh on each call; its order is the order in which load and save visit the values.
     */
    private SettingsValue[] values() {
        return new SettingsValue[]{boatLength, boatBeam, boatMaxHeight, draftDepth, draftBoatSettingsDepth, cruisingSpeed, fuelConsumption};
    }

    /**
     * A Float under an int key is cut down (2.9f gives 2); a String or a missing key gives def.
     */
    private static int intOf(Hashtable<String, Object> table, String key, int def) {
        Object v = table.get(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    private static boolean boolOf(Hashtable<String, Object> table, String key, boolean def) {
        Object v = table.get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    // ---- listeners

    /** Returns whether l was not listening yet. */
    public boolean addOnUnitsChangedListener(OnUnitsChangedListener l) {
        // ArrayList.add always returns true, so the result is true only when l was absent and has
        // now been added.
        return !unitsChangedListeners.contains(l) && unitsChangedListeners.add(l);
    }

    public void removeOnUnitsChangedListener(OnUnitsChangedListener l) {
        unitsChangedListeners.remove(l);
    }

    /** Returns whether l was not listening yet. */
    public boolean addOnMapSelectedListener(OnMapSelectedListener l) {
        return !mapSelectedListeners.contains(l) && mapSelectedListeners.add(l);
    }

    public void removeOnMapSelectedListener(OnMapSelectedListener l) {
        mapSelectedListeners.remove(l);
    }

    /** Returns whether l was not listening yet. */
    public boolean addOnInvertedSeaColoursChangedListener(OnInvertedSeaColoursChanged l) {
        return !invertedSeaColoursListeners.contains(l) && invertedSeaColoursListeners.add(l);
    }

    public void removeOnInvertedSeaColoursChangedListener(OnInvertedSeaColoursChanged l) {
        invertedSeaColoursListeners.remove(l);
    }

    /**
     * Same duplicate guard, but it does not report whether l was added.
     */
    public void addOnSettingsSavedListener(OnSettingsSavedListener l) {
        if (!settingsSavedListeners.contains(l)) settingsSavedListeners.add(l);
    }

    public void removeOnSettingsSavedListener(OnSettingsSavedListener l) {
        settingsSavedListeners.remove(l);
    }

    private void notifyUnitsChanged() {
        for (OnUnitsChangedListener l : new ArrayList<>(unitsChangedListeners))
            l.onUnitsChanged();
    }

    // ---- units

    public int getDistanceUnits() {
        return distanceUnits;
    }

    public void setDistanceUnits(int units) {
        // Equal codes return early, so MapSettings and the listeners hear nothing for a change
        // that changes nothing.
        if (units == distanceUnits) return;
        distanceUnits = units;
        MapSettings.SetDistanceUnit(units);
        notifyUnitsChanged();
    }

    public int getDepthUnits() {
        return depthUnits;
    }

    /** Also the unit the draft is shown in. */
    public void setDepthUnits(int units) {
        if (units == depthUnits) return;
        depthUnits = units;
        // The draft's unit is switched before the listeners run, so a listener reading
        // getDraftDepth already gets it in the new unit.
        draftDepth.setUnit(units);
        MapSettings.SetDepthUnit(units);
        notifyUnitsChanged();
    }

    /**
     * Stored only: no early return, no MapSettings call and no listeners.
     */
    public void setUnitType(int type) {
        unitType = type;
    }

    public int getSpeedUnitsInt() {
        return speedUnits;
    }

    /** Also the unit the cruising speed is shown in. */
    public void setSpeedUnits(int units) {
        if (units == speedUnits) return;
        speedUnits = units;
        cruisingSpeed.setUnit(units);
        MapSettings.SetSpeedUnit(units);
        notifyUnitsChanged();
    }

    public int getFuelUnits() {
        return fuelUnits;
    }

    /** Also the unit the fuel consumption is shown in. */
    public void setFuelUnits(int units) {
        if (units == fuelUnits) return;
        fuelUnits = units;
        fuelConsumption.setUnit(units);
        notifyUnitsChanged();
    }

    public int getTemperatureUnits() {
        return temperatureUnits;
    }

    public void setTemperatureUnits(int units) {
        if (units == temperatureUnits) return;
        temperatureUnits = units;
        MapSettings.SetTemperatureUnit(units);
        notifyUnitsChanged();
    }

    public int getWindspeedUnits() {
        return windspeedUnits;
    }

    public void setWindspeedUnits(int units) {
        if (units == windspeedUnits) return;
        windspeedUnits = units;
        MapSettings.SetWindSpeedUnit(units);
        notifyUnitsChanged();
    }

    // ---- unit labels and conversions

    public static String getShortDepthUnits(int depthUnit) {
        // Codes other than 2 and 3, including 1 and out-of-range codes, fall to metres; 7, for
        // example, gives "m".
        switch (depthUnit) {
            case 2:
                return "ft";
            case 3:
                return "fa";
            default:
                return "m";
        }
    }

    public String getShortDepthUnits() {
        return getShortDepthUnits(depthUnits);
    }

    public String getDepthUnitsAsString() {
        return getShortDepthUnits(depthUnits);
    }

    public String getSpeedUnitsLabel() {
        // Code 2 and unknown codes read as knots.
        switch (speedUnits) {
            case 1:
                return "km/h";
            case 3:
                return "mph";
            default:
                return "kn";
        }
    }

    /** The name of a fuel unit code, as written in analytics events. */
    public static String getFuelUnits(int fuelUnit) {
        // Any code other than 2, not only 1, is named litres.
        return fuelUnit == 2 ? "Gallons" : "Liters";
    }

    public String getFuelUnitAsLabel() {
        return fuelUnits == 2 ? "gal" : "L";
    }

    public String getFuelUnitWithHoursAsLabel() {
        return getFuelUnitAsLabel() + "/h";
    }

    /**
     * Size of one unit in metres: a fathom is six feet, 6 × 0.3048 = 1.8288; unknown codes count
     * as metres.
     */
    private static double metersPerUnit(int depthUnit) {
        switch (depthUnit) {
            case 2:
                return 0.3048;
            case 3:
                return 1.8288;
            default:
                return 1.0;
        }
    }

    /** Converts a depth between unit codes, rounded to the nearest whole unit. */
    public static int doDepthConversion(int value, int oldUnit, int newUnit) {
        // Math.round on the float result gives the nearest int: 10 ft to m is 3.048, giving 3, and
        // 5 m to ft is 16.40, giving 16.
        return Math.round(doDepthConversionFloat(value, oldUnit, newUnit));
    }

    /** The same conversion for a whole-number value, such as the stored water level. */
    public static float doDepthConversionFloat(int value, int oldUnit, int newUnit) {
        return doDepthConversionFloat((float) value, oldUnit, newUnit);
    }

    public static float doDepthConversionFloat(float value, int oldUnit, int newUnit) {
        if (oldUnit == newUnit) return value;
        // Converts through metres, as value × metres per old unit / metres per new unit; 2 fathoms
        // to feet is 2 × 1.8288 / 0.3048 = 12.
        return (float) (value * metersPerUnit(oldUnit) / metersPerUnit(newUnit));
    }

    /** The deepest value the depth editors offer, in the given unit. */
    public static int getMaxDepthByUnit(int depthUnit) {
        // 100 m gives 100 in metres, 328 in feet (328.08) and 55 in fathoms (54.68 rounded).
        return doDepthConversion(MAX_DEPTH_METERS, 1, depthUnit);
    }

    /** Turns a 0-100 transparency into a 0-255 alpha: 0 % is opaque, 100 % invisible. */
    public static int convertTransparencyToAlpha(int transparency) {
        // Out-of-range input is clamped first: 40 gives 255 × 60 / 100 = 153, -5 gives 255, and
        // 150 gives 0.
        int t = Math.max(0, Math.min(100, transparency));
        return Math.round(255f * (100 - t) / 100f);
    }

    // ---- boat

    public String getBoatName() {
        return boatName;
    }

    public int getBoatType() {
        return boatType;
    }

    public boolean isBoatSettingsBackwardCompatHandled() {
        return boatSettingsBackwardCompatHandled;
    }

    public void setBoatSettingsBackwardCompatHandled(boolean handled) {
        // Unlike the other setters, this one writes the whole settings file at once, which also
        // fires the settings-saved listeners.
        boatSettingsBackwardCompatHandled = handled;
        doSave();
    }

    public int getBoatLengthUnits() {
        return boatLength.getUnit();
    }

    public Float getBoatLengthInSelectedUnits(boolean returnNullIfUnset) {
        return boatLength.getValueInSelectedUnit(returnNullIfUnset);
    }

    public int getBoatBeamUnits() {
        return boatBeam.getUnit();
    }

    public Float getBoatBeamInSelectedUnits(boolean returnNullIfUnset) {
        return boatBeam.getValueInSelectedUnit(returnNullIfUnset);
    }

    public int getBoatMaxHeightUnits() {
        return boatMaxHeight.getUnit();
    }

    public Float getBoatMaxHeightInSelectedUnit(boolean returnNullIfUnset) {
        return boatMaxHeight.getValueInSelectedUnit(returnNullIfUnset);
    }

    public void setMaxHeightBoatSettingsUnit(int unit) {
        // Changes only the unit of this one value, not depthUnits or any other unit field.
        boatMaxHeight.setUnit(unit);
    }

    public void setMaxHeightBoatSettings(Float value) {
        boatMaxHeight.setValueInSelectedUnit(value);
    }

    public float getDraftDepth() {
        return draftDepth.getValueInSelectedUnit(false);
    }

    public Float getDraftDepthInSelectedUnit(boolean returnNullIfUnset) {
        return draftDepth.getValueInSelectedUnit(returnNullIfUnset);
    }

    public void setDraftDepth(float value) {
        draftDepth.setValueInSelectedUnit(value);
    }

    public int getDepthBoatSettingsUnits() {
        return draftBoatSettingsDepth.getUnit();
    }

    public void setDepthBoatSettingsUnit(int unit) {
        draftBoatSettingsDepth.setUnit(unit);
    }

    public Float getDraftBoatSettingsDepthInSelectedUnit(boolean returnNullIfUnset) {
        return draftBoatSettingsDepth.getValueInSelectedUnit(returnNullIfUnset);
    }

    public void setDraftBoatSettingsDepth(Float value) {
        draftBoatSettingsDepth.setValueInSelectedUnit(value);
    }

    public float getCruisingSpeed() {
        return cruisingSpeed.getValueInSelectedUnit(false);
    }

    public Float getCruisingSpeedInSelectedUnit(boolean returnNullIfUnset) {
        return cruisingSpeed.getValueInSelectedUnit(returnNullIfUnset);
    }

    public float getCrusingSpeedInKmh() {
        // The default speed unit is SUDefault (knots), and one knot is 1.852 km/h, so 15 kn gives
        // 27.78.
        return (float) (cruisingSpeed.getValueInDefaultUnit() * 1.852);
    }

    public void setCruisingSpeed(float value) {
        cruisingSpeed.setValueInSelectedUnit(value);
    }

    /** inDefaultUnit false: the value is in the selected speed unit. */
    public void setCruisingSpeed(Float value, boolean inDefaultUnit) {
        // When inDefaultUnit is true, value is taken in SUDefault (knots), whatever speedUnits
        // holds.
        if (inDefaultUnit)
            cruisingSpeed.setValueInDefaultUnit(value);
        else
            cruisingSpeed.setValueInSelectedUnit(value);
    }

    /** Consumption per hour in the selected fuel unit. */
    public float getFuelConsumption() {
        return fuelConsumption.getValueInSelectedUnit(false);
    }

    public Float getFuelConsumptionInSelectedUnit(boolean returnNullIfUnset) {
        return fuelConsumption.getValueInSelectedUnit(returnNullIfUnset);
    }

    public void setFuelConsumption(float value) {
        fuelConsumption.setValueInSelectedUnit(value);
    }

    public void setShoreLineDistance(int distance) {
        // Kept in memory only; the next doSave stores it.
        shoreLineDistance = distance;
    }

    /** The sonar offset that the sonar depth screen stores in feet, in meters. */
    public double getSonarSensorDepthInMeters() {
        // Read from NavSharedPreferencesHelper, not from this class's preference file; a missing
        // key gives 0, and 10 ft gives 3.048 m.
        return NavSharedPreferencesHelper.getFloat("sonar_depth_offset_feet_value", 0f) * 0.3048;
    }

    // ---- map

    public MapType getSelectedMap() {
        return selectedMap;
    }

    public void setSelectedMap(MapType type) {
        // Null is ignored; any other type, even the current one, is pushed to MapSettings and
        // announced.
        if (type == null) return;
        selectedMap = type;
        MapSettings.SetSelectedMap(type);
        for (OnMapSelectedListener l : new ArrayList<>(mapSelectedListeners))
            l.onMapSelected();
    }

    public int getSafetyDepths() {
        return safetyDepths;
    }

    public void setSafetyDepths(int value) {
        // Pushed to MapSettings on every call, with no check for an unchanged value; the same
        // holds for the shallow area, water level and sonar density setters.
        safetyDepths = value;
        MapSettings.SetDepthAreas(value);
    }

    public int getShallowArea() {
        return shallowArea;
    }

    public void setShallowArea(int value) {
        shallowArea = value;
        MapSettings.SetShallowDepthLimit(value);
    }

    public int getWaterLevel() {
        return waterLevel;
    }

    public void setWaterLevel(int value) {
        waterLevel = value;
        MapSettings.SetPoolWaterLevel(value);
    }

    /** Hands the stored water level to the chart engine. */
    public void initWaterLevelSettings() {
        // doLoad hands nothing to MapSettings, so this pushes the loaded water level there without
        // changing the field.
        MapSettings.SetPoolWaterLevel(waterLevel);
    }

    public boolean isWaterLevelCorrection() {
        return waterLevelCorrection;
    }

    public void setWaterLevelCorrection(boolean enabled) {
        // In memory only; MapSettings is not told here.
        waterLevelCorrection = enabled;
    }

    public int getSonarDensity() {
        return sonarDensity;
    }

    public void setSonarDensity(int value) {
        sonarDensity = value;
        MapSettings.SetDepthContoursDensity(value);
    }

    /** ALL_DEPTH_CONTOURS (255) when every contour is shown. */
    public float getDepthContours() {
        return depthContours;
    }

    public void setDepthContours(float value) {
        depthContours = value;
        // For ALL_DEPTH_CONTOURS the engine is not called; other values are cast, so 7.9f is sent
        // as 7.
        if (value != ALL_DEPTH_CONTOURS)
            MapSettings.SetDepthContours((int) value);
    }

    public void setFishingMode(boolean enabled) {
        fishingMode = enabled;
        MapSettings.SetFishingModeEnabled(enabled);
    }

    public boolean getInvertSeaColours() {
        return invertSeaColours;
    }

    public boolean isLscWritingEnabled() {
        return lscWritingEnabled;
    }

    public void setLscWritingEnabled(boolean enabled) {
        lscWritingEnabled = enabled;
    }

    public boolean isLscDrawingEnabled() {
        return lscDrawingEnabled;
    }

    public void setLscDrawingEnabled(boolean enabled) {
        lscDrawingEnabled = enabled;
    }

    public int getLiveSonarColorRed() {
        return liveSonarColorRed;
    }

    public int getLiveSonarColorGreen() {
        return liveSonarColorGreen;
    }

    public int getLiveSonarColorBlue() {
        return liveSonarColorBlue;
    }

    public int getLiveSonarTransparency() {
        return liveSonarTransparency;
    }
}
