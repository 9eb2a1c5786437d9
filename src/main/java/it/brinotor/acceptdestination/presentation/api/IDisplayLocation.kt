package it.brinotor.acceptdestination.presentation.api

/**
 * DisplayLocation is the API to show the map center to the given location
 */

interface IDisplayLocation
