/*
 * A one-constant enum with no behaviour of its own.
 */
package it.brinotor.map

/**
 * The subsets of regions the engine lists for the visible map; the app reads [ALL].
 */
enum class RegionSubset {
    ALL
}
