/*
 * Marker type for the profile page's use case, with no members.
 */
package it.brinotor.publicprofile

interface PublicProfilePageUseCase
