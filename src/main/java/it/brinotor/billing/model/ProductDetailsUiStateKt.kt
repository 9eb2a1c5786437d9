package it.brinotor.billing.model
