package it.brinotor.appinit

/**
 * Class used to discriminated the origin of a specific path used in possible path data structure
 */
sealed class PathType() {
    /**
     * Each subtype prints a two-letter code; AppPathsType.toString concatenates these, so the
     * codes must stay exactly two characters.
     */
    data object None : PathType() {
        /**
         * Marks a slot with no path type, printed as "00".
         */
        override fun toString(): String = "00"
    }

    data object UnknownPath : PathType() {
        override fun toString(): String = "UP"
    }

    data object EmptyPath : PathType() {
        override fun toString(): String = "EP"
    }

    /*
    * AppData on Private Internal Directory
     */
    data object PrivateInternal : PathType() {
        override fun toString(): String = "PI"
    }

    /*
    * AppData on Private External Directory
     */
    data object PrivateExternal : PathType() {
        override fun toString(): String = "PE"
    }

    /*
    * AppData on Public External Directory
     */
    data object External : PathType() {
        override fun toString(): String = "EX"
    }

    /*
    * AppData on removable SDCard
     */
    data object SDCard : PathType() {
        override fun toString(): String = "SD"
    }
}
