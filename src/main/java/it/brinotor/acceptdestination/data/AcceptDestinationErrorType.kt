/*
 * These are plain constants with no data: five named causes, plus GENERIC and UNKNOWN for anything
 * else.
 */
package it.brinotor.acceptdestination.data

/** Why a shared link gave no destination, in the app's terms. */
enum class AcceptDestinationErrorType {
    INVALID_MAP_URL,
    UNABLE_TO_PARSE_URL,
    NO_INTERNET_CONNECTION,
    UNAUTHORIZED,
    FORBIDDEN,
    GENERIC,
    UNKNOWN,
}
