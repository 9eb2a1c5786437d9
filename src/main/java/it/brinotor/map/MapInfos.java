package it.brinotor.map;

/**
 * Holds no state or behaviour; only the type itself is used.
 */
public class MapInfos {}
