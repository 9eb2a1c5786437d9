/*
 * Declares an empty interface; implementing it adds no methods.
 */
package it.brinotor.map;

public interface OnSonarChartsTilesAndRegionsHandling {}
