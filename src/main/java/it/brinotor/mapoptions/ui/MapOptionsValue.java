package it.brinotor.mapoptions.ui;

/**
 * Supplies an option's integer value. ValueUnitSpec has no members.
 */
abstract public class MapOptionsValue {

    public static class ValueUnitSpec {

    }

    abstract public int getValue();
}
