/*
 * Contract for reading the current list of visible region strings.
 */
package it.brinotor.map

interface VisibleRegionsUseCase {
    fun getVisibleRegions(): List<String>
}
