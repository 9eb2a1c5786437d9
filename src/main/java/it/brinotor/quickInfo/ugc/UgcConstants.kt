package it.brinotor.quickInfo.ugc

/**
 * Constants of the user-generated content (UGC) flows.
 */
object UgcConstants {
    /** What the main map does with the UGC bundle it is handed. */
    enum class UgcAction {
        NONE,
        ADD,
        EDIT,
        MOVE,
        DELETE,
        UNDELETE
    }
}
