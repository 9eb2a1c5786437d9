/*
 * Declares six view error states: NONE, four search errors, one list error.
 */
package it.brinotor.settings.marineconnection

enum class OnViewError {
    NONE,
    SEARCH_NO_RESULTS,
    SEARCH_NO_CONNECTION,
    SEARCH_NOT_ENOUGH_CHARS,
    SEARCH_SERVER_ERROR,
    LIST_NO_CONNECTION
}
