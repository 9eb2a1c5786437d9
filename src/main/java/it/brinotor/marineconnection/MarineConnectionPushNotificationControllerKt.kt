package it.brinotor.marineconnection
