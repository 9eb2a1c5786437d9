/*
 * Callers branch on one of three cases: nothing to install, a flexible update or an immediate one.
 */
package it.brinotor

/**
 * What the in-app update check chose.
 */
enum class AppUpdateHandlerResult {
    NO_UPDATE_AVAILABLE,
    FLEXIBLE_UPDATE,
    IMMEDIATE_UPDATE
}
