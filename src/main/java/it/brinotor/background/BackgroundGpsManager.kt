package it.brinotor.background
