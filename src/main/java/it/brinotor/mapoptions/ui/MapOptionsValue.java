/*
 * Abstract source of an integer option value; WATER_LEVEL reads the current water level from the
 * settings singleton on every getValue call.
 */
package it.brinotor.mapoptions.ui;

abstract public class MapOptionsValue {

    public static class ValueUnitSpec {

    }

    abstract public int getValue();

    /** The water level of the inland correction (settings). */
    public static final MapOptionsValue WATER_LEVEL = new MapOptionsValue() {
        @Override
        public int getValue() {
            return it.brinotor.settings.SettingsData.getInstance().getWaterLevel();
        }
    };
}
