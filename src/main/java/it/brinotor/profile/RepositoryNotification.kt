/*
 * Serializable wrapper whose only field holds the repository user profile.
 */
package it.brinotor.profile

import kotlinx.serialization.Serializable

@Serializable
data class RepositoryNotification( val userProfile: RepositoryUserProfile )
