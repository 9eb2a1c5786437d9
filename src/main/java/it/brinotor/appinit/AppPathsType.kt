package it.brinotor.appinit

/**
 * Types of the paths that should be checked, in order
 *
 * @param primaryType: The type of the first path that should be checked
 * @param secondaryType: The type of the second path that should be checked
 * @param tertiaryType: The type of the third path that should be checked
 * @param quaternaryType: The type of the fourth path that should be checked
 */
data class AppPathsType(
     val primaryType : PathType,
     val secondaryType : PathType,
     val tertiaryType : PathType,
     val quaternaryType : PathType
) {
    /**
     * Joins the two-letter codes of the four types, e.g. "PIPEEXSD", always eight characters.
     */
    override fun toString(): String = "$primaryType$secondaryType$tertiaryType$quaternaryType"
}
