package it.brinotor.firebase
