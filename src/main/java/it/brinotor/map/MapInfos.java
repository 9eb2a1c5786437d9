package it.brinotor.map;

/**
 * The extents of a map area in the engine's Mercator units.
 */
public class MapInfos {
    private int west, north, east, south;
    /** The map scale of the area (meters per screen pixel). */
    public double metersPerPixel;

    public int getWest() { return west; }
    public int getNorth() { return north; }
    public int getEast() { return east; }
    public int getSouth() { return south; }
    public void setWest(int west) { this.west = west; }
    public void setNorth(int north) { this.north = north; }
    public void setEast(int east) { this.east = east; }
    public void setSouth(int south) { this.south = south; }
}
