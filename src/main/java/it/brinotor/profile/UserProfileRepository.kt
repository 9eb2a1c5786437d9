package it.brinotor.profile

/**
 * Profile changes are delivered through getUserProfileLiveData, not through return values.
 */
interface UserProfileRepository {
    fun removePicture()
    fun updatePicture(picturePath: String, thumbPath: String)
    fun getDefaultName(): String
    fun migrateLegacyPicture()
    fun updateUserName(newName: String?)
    fun getUserProfileLiveData(): UserProfileLiveData
    fun showBanner()
    /** Asks the middleware for the user's profile again. */
    fun refresh()
}
