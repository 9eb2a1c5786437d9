package it.brinotor.appinit

/**
 * Adapter interface for possible paths provider
 */
interface PossiblePathProvider {
    /**
     * Entries come in checking order, and path may be null when that location is unavailable.
     */
    fun getPossiblePaths(): List<PossiblePath>
}
