/*
 * Relative file names: the three mapbase entries sit under a map/ subfolder, while the two
 * home_rings files have no folder part.
 */
package it.brinotor.appcommons

class FileNames {
    companion object{
        const val HOME_RINGS_JSON = "home_rings.json"
        const val HOME_RINGS_EN_JSON = "home_rings.en.json"

        const val MAPBASE_TXT = "map/mapbase.txt"
        const val MAPBASE_SENT_TXT = "map/mapbase-sent.txt"
        const val MAPBASE_SENT_NO_CONTENT_TXT = "map/mapbase-sent.no-content.txt"
    }
}
