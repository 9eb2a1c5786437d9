package it.brinotor.billing.utils
