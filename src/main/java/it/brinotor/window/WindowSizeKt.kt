package it.brinotor.window
