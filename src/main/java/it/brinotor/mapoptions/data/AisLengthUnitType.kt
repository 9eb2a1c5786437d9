/*
 * Maps the AIS length units to the integer codes stored for them.
 */
package it.brinotor.mapoptions.data

/** Unit of AIS vessel lengths; value is what the AIS settings model stores (1 is meters). */
enum class AisLengthUnitType(val value: Int) {
    METERS(1),
    FEET(0)
}
