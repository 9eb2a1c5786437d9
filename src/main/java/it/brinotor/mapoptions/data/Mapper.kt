package it.brinotor.mapoptions.data
