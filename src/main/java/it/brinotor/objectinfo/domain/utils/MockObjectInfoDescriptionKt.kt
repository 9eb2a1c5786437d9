package it.brinotor.objectinfo.domain.utils
