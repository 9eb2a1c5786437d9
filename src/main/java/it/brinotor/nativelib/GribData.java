/*
 * Java handle of a native forecast grid, freed by native code.
 */
package it.brinotor.nativelib;

import galberio.NativeObject;

/**
 * The engine's wind forecast grid (GRIB) for one forecast hour.
 */
public class GribData extends NativeObject {

    @Override
    protected native void free();
}
