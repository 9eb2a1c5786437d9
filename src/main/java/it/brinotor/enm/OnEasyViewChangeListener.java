/*
 * Empty listener interface with no methods for implementers to supply.
 */
package it.brinotor.enm;

public interface OnEasyViewChangeListener {
}
