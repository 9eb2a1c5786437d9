package uv.models;

import java.util.ArrayList;

import it.brinotor.map.MapType;

/**
 * The engine's current map settings (JSON): selected map, pool water level and the multi-depth
 * shading ranges, with the limits of their bounds and the distinct segments they draw.
 */
public class MapSettingsModel {

    private MapType selectedMapMode;
    private int poolWaterLevel;
    private boolean multiDepthShadingEnabled;
    private int minMultiDepthShadingRanges;
    private int maxMultiDepthShadingRanges;
    private ArrayList<MultiDepthShadingRange> multiDepthShadingRanges = new ArrayList<>();
    private ArrayList<MultiDepthShadingRange> multiDepthShadingDistincsRanges = new ArrayList<>();

    public MapType getSelectedMapMode() {
        return selectedMapMode;
    }

    public int getPoolWaterLevel() {
        return poolWaterLevel;
    }

    public boolean isMultiDepthShadingEnabled() {
        return multiDepthShadingEnabled;
    }

    public int getMinMultiDepthShadingRanges() {
        return minMultiDepthShadingRanges;
    }

    public int getMaxMultiDepthShadingRanges() {
        return maxMultiDepthShadingRanges;
    }

    public ArrayList<MultiDepthShadingRange> getMultiDepthShadingRanges() {
        return multiDepthShadingRanges;
    }

    public ArrayList<MultiDepthShadingRange> getMultiDepthShadingDistincsRanges() {
        return multiDepthShadingDistincsRanges;
    }
}
