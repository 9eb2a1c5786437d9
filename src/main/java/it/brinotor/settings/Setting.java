/*
 * Empty abstract base class; it declares no fields or methods.
 */
package it.brinotor.settings;

public abstract class Setting {}
