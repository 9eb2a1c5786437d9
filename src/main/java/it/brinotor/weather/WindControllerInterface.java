/*
 * Declares an empty interface with no methods or constants to implement.
 */
package it.brinotor.weather;

public interface WindControllerInterface {
}
