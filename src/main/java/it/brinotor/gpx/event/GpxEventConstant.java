/*
 * Declares the GpxEventConstant class, which has no fields or methods.
 */
package it.brinotor.gpx.event;

public class GpxEventConstant {

}
