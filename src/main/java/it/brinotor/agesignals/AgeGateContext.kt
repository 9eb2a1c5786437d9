package it.brinotor.agesignals

/**
 * Where the age gate screen is shown from.
 */
enum class AgeGateContext {
    APP_LAUNCH
}
