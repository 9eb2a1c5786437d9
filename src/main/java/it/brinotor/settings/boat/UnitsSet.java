package it.brinotor.settings.boat;

/**
 * The group of input units a boat-settings field offers (its controller hands it out);
 * the field itself only passes it on.
 */
public class UnitsSet {
}
