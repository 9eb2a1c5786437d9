package it.brinotor.settings.alarms.domain.api

class StringRetrieverImpl : IStringRetriever
