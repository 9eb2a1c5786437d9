/*
 * Namespace object for the user-contribution constants, holding the map action enum.
 */
package it.brinotor.quickInfo.ugc

/** Constants of the user-contribution flow. */
object UgcConstants {
    /** What the map does with a user contribution handed to it (NMainView.setBundleForUgc). */
    enum class UgcAction {
        NONE,
        ADD,
        DELETE,
        UNDELETE,
        MOVE,
        EDIT
    }
}
