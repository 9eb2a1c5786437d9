/*
 * Pairs a vessel length unit with an enabled flag.
 */
package it.brinotor.mapoptions.data

data class AisLengthData(
    val lengthUnitType: AisLengthUnitType,
    val enabled: Boolean
)
