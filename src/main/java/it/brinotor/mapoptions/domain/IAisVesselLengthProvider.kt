/*
 * Abstracts storing the vessel length unit picked by its index.
 */
package it.brinotor.mapoptions.domain

interface IAisVesselLengthProvider {
    fun setVesselLengthUnit(unit: Int)
}
