/*
 * A mutable point with two fixed neighbour indexes into DownloadMapView's pins; the indexes are
 * set once at construction.
 */
package it.brinotor.map.singleapp;

/**
 * One corner of the download area in {@link DownloadMapView}, in view pixels. A corner shares its
 * x with the pin at {@link #sameXIndex} and its y with the pin at {@link #sameYIndex}, so dragging
 * one pin moves the two sides that meet there.
 */
public class Pin {
    public final String label;
    public final int sameXIndex;
    public final int sameYIndex;
    /**
     * x and y are 0 until set, because Java int fields default to zero.
     */
    public int x;
    public int y;

    public Pin(String label, int sameXIndex, int sameYIndex) {
        this.label = label;
        this.sameXIndex = sameXIndex;
        this.sameYIndex = sameYIndex;
    }
}
