/*
 * Implements the empty page use case, holding the repository supplied by
 * BoatSettingsRepositoryFactory.
 */
package it.brinotor.settings.boat

class BoatSettingsPageUseCaseImpl : BoatSettingsPageUseCase {
    val repository = BoatSettingsRepositoryFactory.getRepository()
}
