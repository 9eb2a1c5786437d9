/*
 * Holds a serializable public profile whose position and connection counts are optional, plus a
 * helper that gives back a copy with a new position.
 */
package it.brinotor.publicprofile

import it.brinotor.nativelib.marineconnections.Position
import kotlinx.serialization.Serializable

/**
 * When decoding, position and both counts fall back to null if absent.
 */
@Serializable
data class PublicProfile(
    val status: String,
    val guid: String,
    val name: String,
    val picturePath: String,
    val boatName: String,
    val boatType: String,
    val boatThumbPath: String,
    val boatFullPath: String,
    val activities: List<String>,
    val position: Position? = null,
    val totalConnections: Int? = null,
    val mutualConnections: Int? = null,
    val connections: List<String>,
) {
    /**
     * withPosition leaves the given profile unchanged; passing null clears the position.
     */
    companion object {
        /** The profile with the position its publisher is seen at (null when not publishing). */
        fun withPosition(profile: PublicProfile, position: Position?): PublicProfile = profile.copy(position = position)
    }
}
