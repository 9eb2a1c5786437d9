/*
 * Exposes the depth and distance unit codes as plain ints through getters, with no setters.
 */
package uv.models;

/**
 * The engine's global settings (JSON): the depth unit the ranges are given in, and the distance unit.
 */
public class GlobalSettingsModel {

    private int depthUnit;
    private int distanceUnit;

    public int getDepthUnit() {
        return depthUnit;
    }

    public int getDistanceUnit() {
        return distanceUnit;
    }
}
