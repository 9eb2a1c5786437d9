package it.brinotor.sharedata
