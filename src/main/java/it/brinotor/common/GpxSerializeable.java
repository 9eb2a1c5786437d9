/*
 * Groups the GPX output formats that toGpx implementations take as their argument.
 */
package it.brinotor.common;

public interface GpxSerializeable {
    enum GpxFormat{
        BRINOTOR_UDS_EXTENSIONS,
        BRINOTOR_PLOTTER_EXTENSIONS,
        SELVIREX_PLOTTER_EXTENSIONS,
        STANDARD,
    }
}
