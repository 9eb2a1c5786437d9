package it.brinotor.application

/** The console shown under the main map. */
enum class MapConsole { NOTHING, TRACK, ROUTE }
