package it.brinotor.settings.alarms.domain.use_case

import it.brinotor.settings.alarms.domain.api.StringRetrieverImpl
import it.brinotor.settings.alarms.domain.repository.IAlarmsRepository

/**
 * Takes the concrete StringRetrieverImpl, so no other IStringRetriever can be passed in.
 */
class AlarmsMenuUseCaseImpl constructor(
    private val repository: IAlarmsRepository,
    private val stringRetriever: StringRetrieverImpl,
) : IAlarmsUseCase
