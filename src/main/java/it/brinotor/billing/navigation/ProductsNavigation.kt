package it.brinotor.billing.navigation
