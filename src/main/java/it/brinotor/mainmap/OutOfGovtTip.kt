package it.brinotor.mainmap
