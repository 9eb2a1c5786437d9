/*
 * Shared by markers and routes; modDate defaults to the epoch, time zero.
 */
package it.brinotor.plotter;

import java.util.Date;

/**
 * A marker or route that a plotter hands over for import (Gson-mapped).
 */
public class GpxNode {
    public String guid = "";
    public String name = "";
    public Date modDate = new Date(0);
}
