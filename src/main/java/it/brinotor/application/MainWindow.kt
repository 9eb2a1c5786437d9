package it.brinotor.application

/** The window shown over the main map. */
enum class MainWindow { NULL, MAP, MENU, WEATHER, MAPOPTIONS, DEBUGINFO }
