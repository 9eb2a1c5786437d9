package it.brinotor.billing.repositories
