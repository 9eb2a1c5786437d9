/*
 * Declares an empty use-case contract for the boat settings page.
 */
package it.brinotor.settings.boat

interface BoatSettingsPageUseCase
