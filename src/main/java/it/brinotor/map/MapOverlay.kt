package it.brinotor.map
