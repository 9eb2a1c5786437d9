/*
 * Connects the app's stored markers, routes and tracks to a native sharing peer reached through
 * JNI. Public operations look items up with DBUtils, push their data to the native side through
 * saveItem, then call a native share, update or visibility function. The native side answers
 * through the @Keep callbacks, which either release a CountDownLatch that the calling coroutine is
 * blocked on or notify queued fetch listeners. The listener and onShareNotCancelableListener
 * fields are shared by all operations and reset to null when each one finishes. init must run
 * before anything else, since it creates the peer and the coroutine scope.
 */
package it.brinotor.nativelib.marineconnections

import it.brinotor.settings.SettingsData
import androidx.annotation.Keep
import it.brinotor.BrinotorApplication
import it.brinotor.common.DBUtils
import it.brinotor.common.FormattingUtils
import it.brinotor.common.GeoIcon
import it.brinotor.common.GeoItems
import it.brinotor.common.GpxSerializeable
import it.brinotor.common.RouteGeoItem
import it.brinotor.common.TrackItem
import it.brinotor.quickInfo.MarkerType
import it.brinotor.uds.GpxParser
import it.brinotor.unifycell.UniqueCell
import it.brinotor.utils.ISO8601DateParser
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONException

class ShareControllerSdk(private val cachePath: String, private val dispatcher: CoroutineDispatcher) :
    ShareController {

    /**
     * Stays null until init runs, so the callback-style methods launch nothing before init or
     * after a failed init.
     */
    private var coroutineScope: CoroutineScope? = null

    private var listener: ((ShareResult) -> Unit)? = null

    private var onShareNotCancelableListener: (() -> Unit)? = null

    @Keep
    private var nativePeer: Long = 0

    @Keep
    private fun onShareResult(serverError: Boolean, shareResult: Boolean) {
        listener?.invoke(ShareResult(serverError, shareResult))
    }

    @Keep
    private fun onShareNotCancellable() {
        onShareNotCancelableListener?.invoke()
    }

    override fun init() {
        initPeer(cachePath)
        coroutineScope = CoroutineScope(dispatcher)
    }

    /**
     * The scope is cancelled before the peer is destroyed, so coroutines that are still queued
     * stop at their next ensureActive rather than calling into the destroyed peer.
     */
    override fun destroy() {
        coroutineScope?.cancel()
        destroyPeer()
    }

    override suspend fun getSharedItems(): SharedItems {
        return withContext(dispatcher) { Json.decodeFromString(getSharedItemsOnPeer()) }
    }

    /**
     * Reading and decoding run on the injected dispatcher, and the callback is then delivered on
     * the main thread.
     */
    override fun getSharedItems(callback: (SharedItems) -> Unit) {
        coroutineScope?.launch {
            val sharedItems = getSharedItems()
            withContext(Dispatchers.Main) { callback(sharedItems) }
        }
    }

    override fun unShareItems(itemIds: LongArray, callback: (ShareResult) -> Unit) {
        coroutineScope?.launch {
            var unshareResult = ShareResult(success = true, serverError = false)
            itemIds.forEach {
                // Each id gets its own visibility update with an empty user set. The callback
                // below reports the last failed result, if any of these calls failed.
                val itemResult = updateVisibility(longArrayOf(it), setOf())
                if (!itemResult.success) {
                    unshareResult = itemResult
                }
            }

            withContext(Dispatchers.Main) {
                callback(unshareResult)
            }
        }
    }

    /**
     * Items missing from the database are skipped, and a share with what remains still goes ahead.
     * ensureActive checks for cancellation between items and again before the native call, but the
     * latch await that follows blocks the dispatcher thread and is not woken by coroutine
     * cancellation.
     */
    override suspend fun share(itemIds: LongArray, userIds: Set<String>, shareNotCancelableListener: (() -> Unit)?) = withContext(dispatcher) {

        // save data to the native layer

        var uuids = arrayListOf<String>()

        itemIds.forEach {
            ensureActive()

            val itemGeneric = DBUtils.getItem(BrinotorApplication.getContext(), it.toInt())

            itemGeneric?.let { item ->
                saveItem(item)
                uuids.add(item.uuid)
            }
        }

        // share

        lateinit var shareResult: ShareResult

        val countDownLatch = CountDownLatch(1)

        shareResult = ShareResult(success = true, serverError = false)

        this@ShareControllerSdk.onShareNotCancelableListener = shareNotCancelableListener
        // listener is a single field, so this replaces any listener that another operation set
        // earlier. Only the latest caller receives onShareResult.
        this@ShareControllerSdk.listener = object : (ShareResult) -> Unit {
            override fun invoke(result: ShareResult) {
                shareResult = result
                countDownLatch.countDown()
            }
        }

        ensureActive()

        val shareSuccess = share(
            uuids.toTypedArray(),
            userIds.toTypedArray()
        )

        // A false return means no result callback is expected, so the method reports a server
        // error at once and does not wait. Waiting here would block forever.
        if (!shareSuccess) {
            shareResult = ShareResult(success = false, serverError = true)
        } else {
            countDownLatch.await()
        }

        onShareNotCancelableListener = null
        listener = null

        shareResult
    }

    override suspend fun updateSharedItem(itemId: Long): ShareResult = withContext(dispatcher) {
        ensureActive()

        // Unlike share, a missing item is not skipped here: the !! throws NullPointerException.
        val item = DBUtils.getItem(BrinotorApplication.getContext(), itemId.toInt())!!

        saveItem(item)

        // share

        lateinit var shareResult: ShareResult

        val countDownLatch = CountDownLatch(1)

        shareResult = ShareResult(success = true, serverError = false)

        // This operation never sets onShareNotCancelableListener, so any value left in that field
        // is still used while it runs.
        this@ShareControllerSdk.listener = object : (ShareResult) -> Unit {
            override fun invoke(result: ShareResult) {
                shareResult = result
                countDownLatch.countDown()
            }
        }

        ensureActive()

        val shareSuccess = updateSharedItem(
            item.uuid
        )

        if (!shareSuccess) {
            shareResult = ShareResult(success = false, serverError = true)
        } else {
            countDownLatch.await()
        }

        listener = null

        shareResult
    }

    /**
     * Ids that are not found are dropped. With an empty userIds set, which is how unShareItems
     * calls it, the native call receives no users for the found items.
     */
    override suspend fun updateVisibility(itemIds: LongArray, userIds: Set<String>, shareNotCancelableListener: (() -> Unit)?): ShareResult =
        withContext(dispatcher) {

            //convert ids

            var uuids = arrayListOf<String>()

            itemIds.forEach {
                ensureActive()
                DBUtils.getItem(BrinotorApplication.getContext(), it.toInt())?.let { item ->
                    uuids.add(item.uuid)
                }
            }

            // share

            lateinit var shareResult: ShareResult

            val countDownLatch = CountDownLatch(1)

            shareResult = ShareResult(success = true, serverError = false)

            this@ShareControllerSdk.onShareNotCancelableListener = shareNotCancelableListener
            this@ShareControllerSdk.listener = object : (ShareResult) -> Unit {
                override fun invoke(result: ShareResult) {
                    shareResult = result
                    countDownLatch.countDown()
                }
            }

            ensureActive()

            val shareSuccess = updateVisibilityOnPeer(
                uuids.toTypedArray(),
                userIds.toTypedArray()
            )

            if (!shareSuccess) {
                shareResult = ShareResult(success = false, serverError = true)
            } else {
                countDownLatch.await()
            }

            onShareNotCancelableListener = null
            listener = null

            shareResult
        }

    override suspend fun abort() = withContext(dispatcher) {
        abortShare()
    }

    /**
     * Returns an empty list when the item is not in the database. Otherwise it decodes the JSON
     * returned by the native side, and malformed JSON throws from decodeFromString.
     */
    override suspend fun getSubscribersList(itemId: Long): List<String>  = withContext(dispatcher) {
        DBUtils.getItem(BrinotorApplication.getContext(), itemId.toInt())?.let { item ->
            val subscribersListJson = getSubscribersListOnPeer(item.uuid)
            val subscribers = Json.decodeFromString<Subscribers>(subscribersListJson)
            subscribers.subscribers
        } ?: emptyList()
    }

    //region private part

    override suspend fun fetchSharedItems(listener: (FetchSharedItemsResponse) -> Unit) =
        withContext(dispatcher) {
            // Listeners queue up until the next onFetchSharedItems, so several calls made before a
            // response all receive that same response.
            synchronized(fetchListeners) {
                fetchListeners.add(listener)
            }
            fetchSharedItemsOnPeer()
        }

    private val fetchListeners: MutableList<(FetchSharedItemsResponse) -> Unit> = mutableListOf()

    @Keep
    private fun onFetchSharedItems(json: String) {
        val response = Json.decodeFromString<FetchSharedItemsResponse>(json)

        // Only a response with no network error and a status code of 0 updates lastSuccess.
        if (!response.networkError && response.statusCode == 0L) {
            ShareController.lastSuccess = Calendar.getInstance().timeInMillis
        }

        synchronized(fetchListeners) {
            fetchListeners.forEach { listener ->
                listener(response)
            }
            // Clearing while the lock is held makes each queued listener fire exactly once.
            fetchListeners.clear()
        }
    }

    private fun saveItem(item: GeoItems) {
        // Any other GeoItems subtype matches no branch and nothing is saved, yet share still adds
        // its uuid.
        when (item) {
            is GeoIcon -> {
                // If no marker type has a resource id equal to iconId, the first entry of TYPES is
                // used.
                val markerType = MarkerType.TYPES.firstOrNull {
                    it.uvResource.id == item.iconId
                } ?: MarkerType.TYPES[0]

                // A creationDate that can't be read as a long throws JSONException, and the value
                // is then parsed as a date string. Either way the result is in milliseconds and is
                // divided by 1000 below, so 5000 ms becomes 5.
                val creationDateInMillis = try {
                    item.extras.getLong("creationDate")
                } catch (e: JSONException) {
                    FormattingUtils.parseDate(item.extras.getString("creationDate"))
                }

                saveMarker(
                    item.uuid,
                    item.name,
                    creationDateInMillis / 1000,
                    item.modDate,
                    item.x,
                    item.y,
                    markerType.udsType.id,
                    ""
                )
            }
            is RouteGeoItem -> {
                val gpxString = GpxParser.routeToGpxString(
                    item,
                    GpxSerializeable.GpxFormat.BRINOTOR_UDS_EXTENSIONS
                )

                // Despite its name, this holds milliseconds. On any parse failure it falls back to
                // modDate * 1000, so the division by 1000 below gives modDate back: a modDate of
                // 1000 becomes 1000000, then 1000.
                val timeInSeconds = try {
                    ISO8601DateParser.parse(item.extras.getString("creationDate")).time
                } catch (e: Exception) {
                    item.modDate * 1000L
                }

                val distance = item.totalDistance

                // distance in meters over cruising speed in km/h; the 3.6 factor gives seconds
                val estimatedTime = 3.6f * distance / SettingsData.getInstance().crusingSpeedInKmh

                saveRoute(
                    item.uuid,
                    item.name,
                    timeInSeconds / 1000,
                    item.modDate,
                    estimatedTime,
                    distance,
                    gpxString
                )
            }
            is TrackItem -> {

                // saveTrack receives only this file path, not the track data itself.
                val trackFilePath = item.resolveTrackFile()

                saveTrack(
                    item.uuid,
                    item.name,
                    item.modDate,
                    trackFilePath
                )
            }
        }
    }
    //endregion

    //region jni

    private external fun initPeer(cachePath: String)

    private external fun destroyPeer()

    private external fun saveMarker(
        uuid: String,
        name: String,
        creationDate: Long,
        lastModificationDate: Long,
        x: Int, y: Int,
        iconType: Int,
        descr: String
    )

    private external fun saveRoute(
        uuid: String,
        name: String,
        creationDate: Long,
        lastModificationDate: Long,
        totalTime: Float,
        totalDistance: Float,
        gpx:
        String
    )

    private external fun saveTrack(
        uuid: String,
        name: String,
        lastModificationDate: Long,
        file: String
    )

    /**
     * True means the request started and its result will come through onShareResult; false means
     * it did not start.
     */
    private external fun share(uuids: Array<String>, userIds: Array<String>): Boolean

    private external fun updateSharedItem(uuid: String): Boolean

    private external fun updateVisibilityOnPeer(uuids: Array<String>, userIds: Array<String>): Boolean

    /**
     * Returns nothing here; the response arrives later through onFetchSharedItems.
     */
    private external fun fetchSharedItemsOnPeer()

    /**
     * Returns JSON that getSharedItems decodes into SharedItems.
     */
    private external fun getSharedItemsOnPeer(): String

    private external fun abortShare()

    private external fun getSubscribersListOnPeer(uuid: String): String
    //endregion
}
