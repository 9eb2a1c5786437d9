package it.brinotor.settings.boat

/**
 * Factory providing a BoatSettingsRepository.
 */
object BoatSettingsRepositoryFactory {

    /**
     * Get the BoatSettingsRepository.
     *
     * @return An instance of a BoatSettingsRepository.
     */
    fun getRepository(): BoatSettingsRepository {
        // This is always the same object, so every caller shares one LiveData and its cached
        // settings.
        return BoatSettingsRepositorySdk
    }

}
