package it.brinotor.settings.boat.data
