package uv.models;

/**
 * The engine's global settings (JSON): the depth unit the ranges are given in.
 */
public class GlobalSettingsModel {

    private int depthUnit;

    public int getDepthUnit() {
        return depthUnit;
    }
}
