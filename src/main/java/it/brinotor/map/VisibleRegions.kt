/*
 * Serializable holder mapping each RegionSubset to its list of region strings.
 */
package it.brinotor.map

import kotlinx.serialization.Serializable

@Serializable
class VisibleRegions(
    val subsets: Map<RegionSubset, List<String>>? = null
)
