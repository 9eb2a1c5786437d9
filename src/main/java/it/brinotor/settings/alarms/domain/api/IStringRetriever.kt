package it.brinotor.settings.alarms.domain.api

interface IStringRetriever
