/*
 * Declares an empty public class that has no fields or methods.
 */
package it.brinotor.quickInfo;

public class CellAdapter {

}
