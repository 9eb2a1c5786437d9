/*
 * Exposes the user profile as LiveData fed by Watcher notifications. While observers are active, a
 * listener is registered with the Watcher singleton and a fetch is requested. Each USER_PROFILE
 * notification is decoded from JSON, paired with file modification times and posted as a success
 * result.
 */
package it.brinotor.profile

import androidx.lifecycle.LiveData
import it.brinotor.common.Result
import it.brinotor.utils.fileLastModified
import it.brinotor.watcher.Watcher
import kotlinx.serialization.json.Json
import uv.middleware.UVMiddleware

class UserProfileLiveData : LiveData<Result<UserProfile>>() {

    private val watcherListener = object : Watcher.WatcherInterface {
        override fun onDataChanged(
            module: Watcher.Modules?,
            data: String?
        ) {
            // Other modules and null or empty payloads are ignored, so nothing is posted for them.
            if (Watcher.Modules.USER_PROFILE == module && !data.isNullOrEmpty()) {
                val nsUserProfile =
                    Json.decodeFromString<RepositoryNotification>(data).userProfile
                // Each path is paired with its file's modification time, read when the
                // notification arrives.
                val photoLastModifiedTime = fileLastModified(nsUserProfile.picturePath)
                val thumbLastModifiedTime = fileLastModified(nsUserProfile.thumbPath)
                val userProfile = UserProfile(
                    userName = nsUserProfile.name,
                    Image(nsUserProfile.picturePath, photoLastModifiedTime),
                    Image(nsUserProfile.thumbPath, thumbLastModifiedTime)
                )
                val result = Result.Success(userProfile)
                // postValue can be called from any thread, unlike setValue.
                postValue(result)
            }
        }

        override fun onStatusChanged(
            modulesDownloaded: Watcher.Modules?,
            witId: String?
        ) { /* Intentionally blank */ }
    }

    override fun onActive() {
        // The listener is added before the fetch so the notification that answers it is not
        // missed.
        Watcher.getInstance().addListener(watcherListener)
        UVMiddleware.FetchUserProfile()
    }

    override fun onInactive() {
        // Notifications sent while inactive are not seen; onActive fetches again.
        Watcher.getInstance().removeListener(watcherListener)
    }
}
