/*
 * Holds what the unit picker shows: option labels, enabled state and selected index.
 */
package it.brinotor.mapoptions.domain

data class AisVesselLengthDatsStateHolder(
    val options: List<String>,
    val enabled: Boolean,
    val selected: Int
)
