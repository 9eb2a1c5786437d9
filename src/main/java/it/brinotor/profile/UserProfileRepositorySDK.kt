/*
 * Implements the profile repository by forwarding each operation to UVMiddleware. Removing or
 * updating the picture and renaming are each followed by FetchUserProfile. The answer reaches the
 * single UserProfileLiveData this instance holds through the Watcher. Legacy migration reuses
 * updatePicture, so it also triggers a fetch.
 */
package it.brinotor.profile

import it.brinotor.BrinotorApplication
import it.brinotor.utils.readPictureParts
import java.io.File
import uv.middleware.UVMiddleware

class UserProfileRepositorySDK : UserProfileRepository {
    /**
     * getUserProfileLiveData always returns this same object.
     */
    private val userProfileLiveData = UserProfileLiveData()

    init {
        MustShowBannerLiveData()
    }

    override fun removePicture() {
        UVMiddleware.RemovePicture()
        UVMiddleware.FetchUserProfile()
    }

    override fun updatePicture(
        picturePath: String,
        thumbPath: String
    ) {
        UVMiddleware.UpdatePicture(picturePath, thumbPath)
        UVMiddleware.FetchUserProfile()
    }

    override fun getDefaultName(): String {
        return UVMiddleware.GetLocalizedDefaultName()
    }

    /**
     * A null name is passed to the middleware unchanged.
     */
    override fun updateUserName(newName: String?) {
        UVMiddleware.UpdateUserName(newName)
        UVMiddleware.FetchUserProfile()
    }

    override fun migrateLegacyPicture() {
        // Hands a leftover profile.jpg over to the middleware, then deletes it
        val fullPhotoPath = File(BrinotorApplication.instance.filesDir, "profile_images")
        // mkdirs creates profile_images under filesDir if needed and does nothing if it already
        // exists.
        fullPhotoPath.mkdirs()
        val profileJpg = File(fullPhotoPath, "profile.jpg")
        if (profileJpg.exists()) {
            val fullPhotoPathLegacy = File(BrinotorApplication.instance.filesDir, "profile_images")
            fullPhotoPathLegacy.mkdirs()
            val photoLegacyFile = File(fullPhotoPathLegacy, "profile.jpg")
            // The first two parts become the picture and thumbnail paths; fewer than two parts
            // throws before anything is deleted.
            val parts = photoLegacyFile.readPictureParts()
            updatePicture(parts[0], parts[1])
            // Runs only after updatePicture returns, so an exception above leaves the file for the
            // next migration.
            photoLegacyFile.delete()
        }
    }

    override fun getUserProfileLiveData(): UserProfileLiveData {
        return userProfileLiveData
    }

    override fun showBanner() {
        UVMiddleware.MustShowBanner()
    }

    override fun refresh() {
        UVMiddleware.FetchUserProfile()
    }
}
