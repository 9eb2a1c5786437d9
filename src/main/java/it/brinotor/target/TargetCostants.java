/*
 * Holds build-target constants; here regions is an empty array, so any loop over it runs zero
 * times.
 */
package it.brinotor.target;

/**
 * Constants of the build target. regions lists the codes of the regions the target is limited
 * to; an empty list limits it to none, so every region the chart server offers is available.
 */
public final class TargetCostants {

    public static final int[] regions = new int[0];

    private TargetCostants() {
    }
}
