package it.brinotor.application

/** The overlay drawn over the main map. */
enum class MapScreenOverlay { NOTHING }
