package it.brinotor.sharelivelocation
