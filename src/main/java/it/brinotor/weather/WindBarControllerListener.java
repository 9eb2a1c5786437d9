/*
 * Declares an empty interface; WindViewController lists it among the types it implements.
 */
package it.brinotor.weather;

public interface WindBarControllerListener {
}
