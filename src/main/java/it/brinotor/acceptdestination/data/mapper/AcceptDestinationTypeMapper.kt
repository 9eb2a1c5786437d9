package it.brinotor.acceptdestination.data.mapper
