/*
 * App-side profile: an optional user name with photo and thumbnail images.
 */
package it.brinotor.profile

data class UserProfile(
    val userName: String?,
    val photo: Image,
    val thumb: Image
)
