/*
 * Read-only view of the engine's map settings, filled from JSON. Pairs of min and max fields bound
 * each adjustable value: shading range count, shallow limit, depth areas, contours and pool water
 * level. The getters hand every value out unchanged. The two range lists start as empty lists
 * rather than null, so a reader can iterate them before anything fills them. Their getters return
 * the lists themselves, not copies, so a caller that edits one changes this model.
 */
package uv.models;

import java.util.ArrayList;

import it.brinotor.map.MapType;

/**
 * The engine's current map settings (JSON): selected map, pool water level and the multi-depth
 * shading ranges, with the limits of their bounds and the distinct segments they draw; the depth
 * limits (shallow area, depth areas, contours, pool water level) with their ranges, the overlay
 * mode and the map-option switches.
 */
public class MapSettingsModel {

    /**
     * MapType comes from the library; it is null until the JSON sets it.
     */
    private MapType selectedMapMode;
    private int poolWaterLevel;
    private boolean multiDepthShadingEnabled;
    /**
     * Bounds on how many shading ranges there may be; both are plain ints that default to 0.
     */
    private int minMultiDepthShadingRanges;
    private int maxMultiDepthShadingRanges;
    private ArrayList<MultiDepthShadingRange> multiDepthShadingRanges = new ArrayList<>();
    /**
     * Kept apart from multiDepthShadingRanges. Both are mutable ArrayLists returned by reference.
     */
    private ArrayList<MultiDepthShadingRange> multiDepthShadingDistincsRanges = new ArrayList<>();
    private int minShallowDepthLimit;
    private int maxShallowDepthLimit;
    private int shallowDepthLimit;
    private int depthAreas;
    private int minDepthAreas;
    private int maxDepthAreas;
    private int depthContours;
    private int minDepthContour;
    private int maxDepthContour;
    /**
     * Bounds for poolWaterLevel, kept separate from the depth bounds above.
     */
    private int minPoolWaterLevel;
    private int maxPoolWaterLevel;
    /**
     * An int code, not an enum; the shown code gives its values no meaning.
     */
    private int overlayMode;
    /**
     * Map-option switches, each false by default.
     */
    private boolean allDepthcontoursEnabled;
    private boolean satelliteOnLandEnabled;
    private boolean seabedAreaEnabled;
    private boolean easyViewMode;
    private boolean cablesAndPipesEnabled;
    private boolean s57Mode;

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
        // Returns the live list, so additions or removals through it change this model.
        return multiDepthShadingRanges;
    }

    public ArrayList<MultiDepthShadingRange> getMultiDepthShadingDistincsRanges() {
        return multiDepthShadingDistincsRanges;
    }

    public int getMinShallowDepthLimit() {
        return minShallowDepthLimit;
    }

    public int getMaxShallowDepthLimit() {
        return maxShallowDepthLimit;
    }

    public int getShallowDepthLimit() {
        return shallowDepthLimit;
    }

    public int getDepthAreas() {
        return depthAreas;
    }

    public int getMinDepthAreas() {
        return minDepthAreas;
    }

    public int getMaxDepthAreas() {
        return maxDepthAreas;
    }

    public int getDepthContours() {
        return depthContours;
    }

    public int getMinDepthContour() {
        return minDepthContour;
    }

    public int getMaxDepthContour() {
        return maxDepthContour;
    }

    public int getMinPoolWaterLevel() {
        return minPoolWaterLevel;
    }

    public int getMaxPoolWaterLevel() {
        return maxPoolWaterLevel;
    }

    public int getOverlayMode() {
        return overlayMode;
    }

    public boolean isAllDepthcontoursEnabled() {
        return allDepthcontoursEnabled;
    }

    public boolean isSatelliteOnLandEnabled() {
        return satelliteOnLandEnabled;
    }

    public boolean isSeabedAreaEnabled() {
        return seabedAreaEnabled;
    }

    public boolean isEasyViewMode() {
        return easyViewMode;
    }

    public boolean isCablesAndPipesEnabled() {
        return cablesAndPipesEnabled;
    }

    public boolean isS57Mode() {
        return s57Mode;
    }
}
