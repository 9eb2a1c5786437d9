/*
 * Holds a single mutable public int marker type, with no behaviour.
 */
package it.brinotor.quickInfo;

public class LastAddedMarkerType {
    public int markerType;
}
