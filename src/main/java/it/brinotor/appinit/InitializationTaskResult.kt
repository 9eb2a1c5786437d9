/*
 * Four plain constants with no data; the listener branches on which one it receives.
 */
package it.brinotor.appinit

/**
 * Outcome of the start-up task that InitializationController reports to its listener.
 */
enum class InitializationTaskResult {
    SUCCESS,
    EXCEPTION,
    TAMPERED,
    CANCELED
}
