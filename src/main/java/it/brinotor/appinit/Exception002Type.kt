package it.brinotor.appinit

/**
 * Sealed, so a when over these types must handle every case or add an else branch.
 */
sealed class Exception002Type {

    /**
     * Copying the common key file failed
     */
    data object FailedToCopyCommonKeyFile : Exception002Type ()


    /**
     * The base map directory is corrupted or is not a folder
     */

    data object BaseMapDirCorruptedOrNotAFolder : Exception002Type ()


    /**
     * The base map directory does not exist or is not a folder
     */

    data object BaseMapDirDoesNotExistOrNotAFolder : Exception002Type ()


    /**
     * Extracting the content of the base map archive failed
     */

    data object FailedToExtractContentFromBaseMapArchive : Exception002Type ()


    /**
     * The tiles directory does not exist and cannot be created
     */
    data object TilesDirDoesNotExistAndCannotBeCreated : Exception002Type ()


    data object FailedToCopyOverlayJsonFile : Exception002Type ()

}
