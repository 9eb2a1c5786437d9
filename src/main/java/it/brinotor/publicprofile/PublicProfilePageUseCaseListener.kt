/*
 * Receives each profile merged with its owner's live position.
 */
package it.brinotor.publicprofile

interface PublicProfilePageUseCaseListener {
    fun onProfileUpdate(profile: PublicProfile)
}
