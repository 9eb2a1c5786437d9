/*
 * Mutable holder for a rectangle that the engine writes into.
 */
package galberio.navinterface;

import galberio.NavGeoPoint;

/**
 * A map rectangle given by its lower-left and upper-right corners; the engine fills it.
 */
public class NavGeoRect {

    /**
     * Both corners stay null until they are filled.
     */
    public NavGeoPoint lowerLeft;
    public NavGeoPoint upperRight;

    public NavGeoRect() {
    }
}
