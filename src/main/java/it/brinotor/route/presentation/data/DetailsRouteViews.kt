package it.brinotor.route.presentation.data
