package it.brinotor.agesignals

/** The check after which the age gate is shown. */
enum class AgeGateContext { APP_LAUNCH }
