package it.brinotor.objectinfo.domain.mapper
