package it.brinotor.common;

/**
 * Empty implementation of RouteGeoItem.SaveDataState.
 */
class GeoItems$1 implements RouteGeoItem.SaveDataState {
}
