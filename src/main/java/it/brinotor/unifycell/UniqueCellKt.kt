package it.brinotor.unifycell
