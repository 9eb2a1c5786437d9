/*
 * Holds the page use case whose repository every boat-settings extension function here calls
 * directly.
 */
package it.brinotor.settings.boat

import androidx.lifecycle.ViewModel

class BoatSettingsViewModel(val pageUseCase: BoatSettingsPageUseCaseImpl) : ViewModel()
