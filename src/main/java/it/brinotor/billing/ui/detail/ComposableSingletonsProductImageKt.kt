package it.brinotor.billing.ui.detail
