/*
 * Adds a colour and a GpxWaypoint list to the shared node fields; both start empty.
 */
package it.brinotor.plotter;

import java.util.ArrayList;

/**
 * A route coming from a plotter, with its points in order.
 */
public class GpxRoute extends GpxNode {
    public String color = "";
    public ArrayList<GpxWaypoint> waypoints = new ArrayList<>();
}
