/*
 * Connects a native peer, reached through external functions and @Keep callbacks, to a UI that
 * observes uiState and events. UI inputs are launched on a coroutine scope and forwarded to the
 * native side. The native side answers with JSON, which is decoded either into a state published
 * on the main dispatcher or into events sent through a channel. When the peer asks to save a
 * track, route or marker, the item is written to local storage and the outcome goes back through
 * onItemSaved. In the private profile each item is also checked against the local database, and a
 * content observer rechecks the items whenever that data changes.
 */
package it.brinotor.nativelib.marineconnections

import android.content.Context
import android.database.ContentObserver
import androidx.annotation.Keep
import it.brinotor.appcommons.Paths
import it.brinotor.common.DBUtils
import it.brinotor.common.GeoIcon
import it.brinotor.common.TrackItem
import it.brinotor.providers.GeoItemsContentProvider
import it.brinotor.quickInfo.MarkerType
import it.brinotor.sharedata.SharedFromContract
import it.brinotor.uds.GpxParser
import it.brinotor.utils.FileUtils
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * guid selects the mode: an empty guid means the private profile, which turns on local database
 * checks, item selection and the content observer. dispatcher runs the scope, and mainDispatcher
 * is where state is written and published.
 */
internal class SharedFromPresenterSdk(
    private val guid: String = "",
    private val dispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val cachePath: String,
    private val context: Context,
) : SharedFromPresenter {

    // Handle of the native peer, managed by native code
    @Keep
    private var nativePeer: Long = 0
    /**
     * Created in init, so any callback or setInput call made before init throws
     * UninitializedPropertyAccessException. It is cancelled in destroy, after which nothing
     * launched on it runs.
     */
    private lateinit var scope: CoroutineScope
    /**
     * Item last opened by a row click in the private profile; calculateActive compares ids against
     * it. Nothing here ever clears it.
     */
    private var selectedItem: SharedFromContract.SharedFromItem? = null

    /**
     * Starts in Loading with no items and changes only when updateUi runs after a native result
     * has arrived.
     */
    private val mutableUiState = MutableStateFlow(
        SharedFromContract.State(
            guid,
            "",
            SharedFromContract.UiStatus.Loading,
            false,
            false,
            false,
            emptyList()
        )
    )

    /**
     * Rendezvous channel: each send suspends until the events collector takes the value, which is
     * why every sender runs in a launched coroutine instead of blocking the native callback.
     */
    private val event = Channel<SharedFromContract.Event>()
    /**
     * Latest state decoded from the peer, before the local status pass. It is null until the first
     * result, and until then updateUi does nothing.
     */
    private var sharedFromState: SharedFromContract.State? = null

    private external fun initPeer(guid: String, cachePath: String)

    private external fun destroyPeer()

    private external fun fetchSharedFromItems()

    private external fun onRowClicked(id: String)

    /**
     * Reports the outcome of a save request back to the peer as the integer value of a SaveResult.
     */
    private external fun onItemSaved(saveResult: Int)

    private external fun cancelDownload()

    private external fun save()

    private external fun delete()

    private external fun startSelectionMode()

    private external fun selectOrDeselectAll()

    private external fun endSelectionMode()

    private external fun unShare()

    /**
     * Decodes on the scope's dispatcher, then stores the state and refreshes on mainDispatcher, so
     * sharedFromState is only ever written on the dispatcher where updateUi reads it.
     */
    @Keep
    private fun onSharedFromResult(jsonData: String) {
        scope.launch {
            val state = Json.decodeFromString<SharedFromContract.State>(jsonData)
            withContext(mainDispatcher) {
                sharedFromState = state
                updateUi()
            }
        }
    }

    /**
     * This callback and the four after it only turn a native notification into an Event for the
     * UI; here the save result is decoded from JSON first.
     */
    @Keep
    private fun saveEvent(jsonData: String) {
        scope.launch {
            val result = Json.decodeFromString<SharedFromContract.SaveResult>(jsonData)
            event.send(SharedFromContract.Event.SaveEvent(result))
        }
    }

    @Keep
    private fun onOffline() {
        scope.launch {
            event.send(SharedFromContract.Event.Offline)
        }
    }

    @Keep
    private fun noSubscriptionEvent() {
        scope.launch {
            event.send(SharedFromContract.Event.NoSubscription)
        }
    }

    @Keep
    private fun onGenericError() {
        scope.launch {
            event.send(SharedFromContract.Event.GenericError)
        }
    }

    /**
     * In the private profile, recomputes each item's status against the local database and sets
     * its active flag; otherwise the native state is published unchanged. DBUtils lookups
     * therefore run on mainDispatcher.
     */
    private fun updateUi() {
        scope.launch(mainDispatcher) {
            val sharedFromState = sharedFromState ?: return@launch
            mutableUiState.value = if (isPrivateProfile()) {
                sharedFromState.copy(items = sharedFromState.items.map { sharedFromSharedFromItem ->
                    // Item type code used for the local database lookup
                    val type = when (sharedFromSharedFromItem.type) {
                        SharedFromContract.ItemType.Marker,
                        SharedFromContract.ItemType.POI,
                        SharedFromContract.ItemType.Media -> {
                            0
                        }

                        SharedFromContract.ItemType.AutoRoute,
                        SharedFromContract.ItemType.ManualRoute -> {
                            2
                        }

                        SharedFromContract.ItemType.Track -> {
                            3
                        }
                    }
                    val item = DBUtils.getItem(type, context, sharedFromSharedFromItem.id)
                    // No local copy with this id, so the item is shown as Missing, and a later row
                    // click on it goes to the peer instead of opening details.
                    if (item == null) {
                        sharedFromSharedFromItem.copy(
                            status = SharedFromContract.ItemStatus.Missing,
                            active = calculateActive(sharedFromSharedFromItem)
                        )
                    } else if (!item.isRestored() && item.modDate != sharedFromSharedFromItem.modDate) {
                        // A local copy exists, was not restored, and its modDate differs from the
                        // shared one (for example 100 against 120), so it is shown as Changed.
                        // Restored copies are never marked Changed.
                        sharedFromSharedFromItem.copy(
                            status = SharedFromContract.ItemStatus.Changed,
                            active = calculateActive(sharedFromSharedFromItem)
                        )
                    } else {
                        // Otherwise the status from the peer is kept.
                        sharedFromSharedFromItem.copy(
                            active = calculateActive(sharedFromSharedFromItem)
                        )
                    }
                })
            } else {
                sharedFromState
            }
        }
    }

    /**
     * True only for a Marker whose id matches the item last opened. Every other type is inactive,
     * and so is every item before any row has been opened.
     */
    private fun calculateActive(sharedFromSharedFromItem: SharedFromContract.SharedFromItem): Boolean {
        return sharedFromSharedFromItem.type == SharedFromContract.ItemType.Marker && sharedFromSharedFromItem.id == selectedItem?.id
    }

    /**
     * Copies the file named in the JSON to <id>.ntf under Paths.boatingHdPath and registers it as
     * a TrackItem. Success is judged by whether the copy exists, not by a result from copyFile.
     */
    @Keep
    private fun trackEvent(jsonData: String) {
        scope.launch {
            val track = Json.decodeFromString<SharedFromContract.Track>(jsonData)
            val pathTrack = track.filePath
            val id = track.id
            val trackFile = File(pathTrack)
            val cachePath = File(Paths.boatingHdPath, "$id.ntf")
            FileUtils.copyFile(trackFile, cachePath)
            if (cachePath.exists()) {
                val trackItem = TrackItem(id)
                trackItem.customName = track.name
                trackItem.temporary = false
                trackItem.uuid = id
                trackItem.makeUniqueName(context)
                // The private profile calls persist and the other profile calls saveItemWithFlags.
                // Neither result is checked, so once the file exists the peer always receives
                // NoError.
                if (isPrivateProfile()) {
                    trackItem.persist(context, false, true, true, false)
                } else {
                    trackItem.saveItemWithFlags(context, false, false)
                }
                onItemSaved(SharedFromContract.SaveResult.NoError.value)
            } else {
                onItemSaved(SharedFromContract.SaveResult.GenericError.value)
            }
        }
    }

    @Keep
    private fun routeEvent(jsonData: String) {
        scope.launch {
            val route = Json.decodeFromString<SharedFromContract.Route>(jsonData)
            val pathRoute = route.filePath
            // Any exception from GpxParser becomes null and is reported as GenericError, and so is
            // a false result from persist.
            val routeGeoItem = try {
                GpxParser.parseRoute(pathRoute)
            } catch (e: Exception) {
                null
            }
            if (routeGeoItem != null) {
                routeGeoItem.name = route.name
                routeGeoItem.uuid = route.id
                routeGeoItem.makeUniqueName(context)
                // The two profiles differ only in the fourth persist flag.
                val persist = if (isPrivateProfile()) {
                    routeGeoItem.persist(context, false, true, true, false)
                } else {
                    routeGeoItem.persist(context, false, true, false, false)
                }
                if (persist) {
                    onItemSaved(SharedFromContract.SaveResult.NoError.value)
                } else {
                    onItemSaved(SharedFromContract.SaveResult.GenericError.value)
                }
            } else {
                onItemSaved(SharedFromContract.SaveResult.GenericError.value)
            }
        }
    }

    @Keep
    private fun wantToSave(jsonData: String) {
        scope.launch {
            val type = Json.decodeFromString<SharedFromContract.ItemType>(jsonData)
            event.send(SharedFromContract.Event.WantToSave(type))
        }
    }

    @Keep
    private fun wantToRestore() {
        scope.launch {
            event.send(SharedFromContract.Event.WantToRestore)
        }
    }

    @Keep
    private fun markerEvent(jsonData: String) {
        scope.launch {
            val marker = Json.decodeFromString<SharedFromContract.Marker>(jsonData)
            // Takes the resource id of the MarkerType.TYPES entry whose udsType id equals
            // marker.type; an unmatched type falls back to the first entry's resource.
            val type = MarkerType.TYPES.firstOrNull {
                it.udsType.id == marker.type
            }?.uvResource?.id ?: MarkerType.TYPES[0].uvResource.id
            // Coordinates are truncated with toInt, so 45.9 becomes 45. The timestamp is
            // multiplied by 1000 and passed as text, so 5 becomes "5000".
            val geoIcon = GeoIcon(
                marker.lat.toInt(),
                marker.lon.toInt(),
                -1,
                type,
                marker.name,
                (marker.timestamp * 1000L).toString()
            )
            // uuid is set before makeUniqueName, and the item is then persisted with the same
            // per-profile flags as routes.
            geoIcon.uuid = marker.id
            geoIcon.makeUniqueName(context)
            val persist = if (isPrivateProfile()) {
                geoIcon.persist(context, false, true, true, false)
            } else {
                geoIcon.persist(context, false, true, false, false)
            }
            if (persist) {
                onItemSaved(SharedFromContract.SaveResult.NoError.value)
            } else {
                onItemSaved(SharedFromContract.SaveResult.GenericError.value)
            }
        }
    }

    /**
     * Registered only in the private profile. Any change under
     * GeoItemsContentProvider.CONTENT_URI, descendant URIs included, reruns updateUi so statuses
     * follow local edits.
     */
    private val dbObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            updateUi()
        }
    }

    /**
     * The observer is unregistered only in the private profile, matching init, and the scope is
     * cancelled last so pending launched work stops.
     */
    override fun destroy() {
        destroyPeer()
        if (isPrivateProfile()) {
            context.contentResolver.unregisterContentObserver(dbObserver)
        }
        scope.cancel()
    }

    /**
     * receiveAsFlow gives each event to a single collector, and each event is consumed only once.
     */
    override val events: Flow<SharedFromContract.Event> = event.receiveAsFlow()

    override val uiState: StateFlow<SharedFromContract.State> = mutableUiState.asStateFlow()

    override fun init() {
        // The scope must exist before initPeer, because every native callback launches on it.
        scope = CoroutineScope(dispatcher)
        initPeer(guid, cachePath)
        if (isPrivateProfile()) {
            // This does nothing unless a native result has already arrived, since sharedFromState
            // is still null before that.
            updateUi()
            context.contentResolver.registerContentObserver(
                GeoItemsContentProvider.CONTENT_URI,
                true,
                dbObserver
            )
        }
    }

    override fun isPrivateProfile(): Boolean = guid.isEmpty()

    /**
     * Every input is handled in a coroutine on the scope's dispatcher, not on the caller's thread.
     */
    override fun setInput(input: SharedFromContract.Input) {
        scope.launch {
            when (input) {
                is SharedFromContract.Input.StartSelectionMode -> {
                    this@SharedFromPresenterSdk.startSelectionMode()
                    // In the private profile, once selection mode has started, the starting item
                    // is sent to the peer as a row click after a 100 ms delay.
                    if (input.item != null && isPrivateProfile()) {
                        delay(100)
                        onRowClicked(input.item.id)
                    }
                }

                is SharedFromContract.Input.OnRowClicked -> {
                    // In the other profile every click goes to the peer. In the private profile
                    // the peer gets the click while selecting or for a Missing item; any other
                    // click opens the item's details locally.
                    if (!isPrivateProfile()) {
                        onRowClicked(input.item.id)
                    } else {
                        if (mutableUiState.value.uiStatus == SharedFromContract.UiStatus.Selecting) {
                            onRowClicked(input.item.id)
                        } else {
                            if (input.item.status == SharedFromContract.ItemStatus.Missing) {
                                onRowClicked(input.item.id)
                            } else {
                                // Stored before updateUi so that the refresh marks this marker as
                                // active; the UI is then asked to open its detail.
                                selectedItem = input.item
                                updateUi()
                                event.send(SharedFromContract.Event.OpenItemDetail(input.item))
                            }
                        }
                    }
                }

                SharedFromContract.Input.FetchSharedFromItems -> {
                    fetchSharedFromItems()
                }

                SharedFromContract.Input.CancelDownload -> {
                    cancelDownload()
                }

                SharedFromContract.Input.Save -> {
                    this@SharedFromPresenterSdk.save()
                }

                SharedFromContract.Input.Delete -> {
                    this@SharedFromPresenterSdk.delete()
                }

                SharedFromContract.Input.SelectOrDeselectAll -> {
                    this@SharedFromPresenterSdk.selectOrDeselectAll()
                }

                SharedFromContract.Input.EndSelectionMode -> {
                    this@SharedFromPresenterSdk.endSelectionMode()
                }

                SharedFromContract.Input.UnShare -> {
                    this@SharedFromPresenterSdk.unShare()
                }

                // Stopping the sharing is the native unshare.
                SharedFromContract.Input.StopSharing -> {
                    this@SharedFromPresenterSdk.unShare()
                }

                // Restore reuses the native save.
                SharedFromContract.Input.Restore -> {
                    this@SharedFromPresenterSdk.save()
                }
            }
        }
    }
}
