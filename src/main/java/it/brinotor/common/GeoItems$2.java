package it.brinotor.common;

/**
 * Empty implementation of RouteGeoItem.SaveDataState.
 */
class GeoItems$2 implements RouteGeoItem.SaveDataState {
}
