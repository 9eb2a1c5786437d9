package it.brinotor.appinit

/**
 * Data structure dedicated to represent a possible path, i.e. a location that may contain app data
 *
 * @param path: the candidate path, if available
 * @param type: classification of the path (see PathType)
 */
data class PossiblePath(
    val path: String?,
    val type: PathType
)
