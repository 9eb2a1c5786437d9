/*
 * Serializable profile decoded from notification JSON: a name plus two file paths.
 */
package it.brinotor.profile

import kotlinx.serialization.Serializable

@Serializable
data class RepositoryUserProfile(
    val name: String,
    val picturePath: String,
    val thumbPath: String
)
