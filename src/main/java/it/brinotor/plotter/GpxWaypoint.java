/*
 * Adds a position as two doubles plus the icon fields; strings start empty and numbers start at
 * zero.
 */
package it.brinotor.plotter;

/**
 * A marker, or a route point, coming from a plotter.
 */
public class GpxWaypoint extends GpxNode {
    public double latitude;
    public double longitude;
    public String symbol = "";
    public String icon_mfd_type = "";
    public String icon_mfd_color = "";
    public int icon_mobile_type;
}
