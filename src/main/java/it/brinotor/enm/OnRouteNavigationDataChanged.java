/*
 * Empty interface with no methods; ENMDialog declares that it implements it.
 */
package it.brinotor.enm;

public interface OnRouteNavigationDataChanged {
}
