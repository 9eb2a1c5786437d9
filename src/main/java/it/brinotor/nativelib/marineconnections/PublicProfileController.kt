package it.brinotor.nativelib.marineconnections

/**
 * Each implementation acts on the single profile it was created for. Calls carry no guid, so one
 * profile needs one controller.
 */
interface PublicProfileController {

    /**
     * Accept a profile candidate.
     */
    fun accept()

    /**
     * Add a listener to the controller that will notify when a profile is changed.
     *
     * @param publicProfileListener listener to add
     */
    fun addListener(publicProfileListener: PublicProfileListener)

    /**
     * Cancel a sent connection request.
     */
    fun cancel()

    /**
     * Send a connection request to a profile candidate.
     */
    fun connect()

    /**
     * Decline a profile candidate.
     */
    fun decline()

    /**
     * Delete the connection with the profile.
     */
    fun deleteConnection()

    /**
     * Fetch the profile specified by the current guid.
     */
    fun fetchProfile()

    /**
     * Invalidate the profile's activities cache.
     */
    fun invalidateActivitiesCache()

    /**
     * Invalidate the profile's boat settings cache.
     */
    fun invalidateBoatSettingsCache()

    /**
     * Remove a listener from this controller.
     *
     * @param publicProfileListener listener to remove
     */
    fun removeListener(publicProfileListener: PublicProfileListener)
}
