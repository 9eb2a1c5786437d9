/*
 * Hands out a new middleware-backed repository on each create call.
 */
package it.brinotor.profile

object UserProfileRepositoryFactory {
    fun create(): UserProfileRepository {
        return UserProfileRepositorySDK()
    }
}
