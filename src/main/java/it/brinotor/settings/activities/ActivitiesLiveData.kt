/*
 * A LiveData that, while it has active observers, listens to the Watcher for activities
 * notifications. It decodes each notification's JSON into a RepositoryNotification. It then stores
 * the activity list in NavActivitiesController.lastActivities and emits the notification as a
 * success.
 */
package it.brinotor.settings.activities

import androidx.lifecycle.LiveData
import it.brinotor.common.Result
import it.brinotor.watcher.Watcher
import kotlinx.serialization.json.Json
import uv.middleware.UVMiddleware

class ActivitiesLiveData : LiveData<Result<RepositoryNotification>>() {

    private val watcherListener = object : Watcher.WatcherInterface {
        // Status changes are ignored; only data events matter here.
        override fun onStatusChanged(modules: Watcher.Modules?, status: String?) {
        }

        override fun onDataChanged(module: Watcher.Modules?, event: String?) {
            // Events from other modules and empty payloads are dropped without emitting.
            if (Watcher.Modules.ACTIVITIES_NOTIF == module && !event.isNullOrEmpty()) {
                val result: RepositoryNotification =
                    Json.decodeFromString(RepositoryNotification.serializer(), event)
                NavActivitiesController.lastActivities = result.activities
                value = Result.Success(result)
            }
        }
    }

    /**
     * The listener is registered before the fetch is requested, so a notification sent in reply
     * can be received.
     */
    override fun onActive() {
        Watcher.getInstance().addListener(watcherListener)
        UVMiddleware.FetchActivities()
    }

    override fun onInactive() {
        Watcher.getInstance().removeListener(watcherListener)
    }
}
