/*
 * Marker interface with no members, implemented by ProfilePageUseCaseImpl.
 */
package it.brinotor.profile

interface ProfilePageUseCase {

}
