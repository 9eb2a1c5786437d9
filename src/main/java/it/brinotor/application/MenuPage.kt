package it.brinotor.application

/** The page of the app menu that is open. */
enum class MenuPage { NOTHING, MAIN }
