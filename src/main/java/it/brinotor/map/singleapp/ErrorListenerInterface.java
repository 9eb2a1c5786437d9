/*
 * Declares an empty interface in this package; implementing it requires no methods.
 */
package it.brinotor.map.singleapp;

public interface ErrorListenerInterface {
}
