/*
 * Declares the serializable types of the "shared from" list and the two sealed hierarchies that
 * carry in-process traffic between screen and presenter. State and its items come from JSON, where
 * enums are matched by constant name; Input and Event are not serializable and never go through
 * JSON.
 */
package it.brinotor.sharedata

import kotlinx.serialization.Serializable

/**
 * Screen contract of the "shared from" list: the state and events that the presenter sends (decoded from the
 * native engine's JSON) and the inputs that the screen sends back.
 */
object SharedFromContract {

    @Serializable
    enum class UiStatus { Loading, NoError, NetworkError, Downloading, Selecting, UnSharing }

    @Serializable
    enum class ItemType { Marker, Track, ManualRoute, AutoRoute, POI, Media }

    @Serializable
    enum class ItemStatus { None, Changed, ToDownload, Saved, Missing, ToUpdate }

    /** Results handed to the native engine by [value] and read back from its JSON by name. */
    @Serializable
    enum class SaveResult(val value: Int) {
        /**
         * Each value is fixed by hand, so reordering the constants does not change what the native
         * engine receives.
         */
        NoError(0), GenericError(1), ObjNotAvailable(2), NotAConnection(3), MissingConnection(4)
    }

    @Serializable
    data class Metadata(val key: String, val value: String)

    /**
     * With kotlinx.serialization a field with a default may be absent: an item with only id, title
     * and type decodes with no metadata, status None, zero times and every flag false. uuid has no
     * backing field, so it is never serialized and always equals id.
     */
    @Serializable
    data class SharedFromItem(
        val id: String,
        val title: String,
        val type: ItemType,
        val metadata: List<Metadata> = emptyList(),
        val status: ItemStatus = ItemStatus.None,
        val timeSeconds: Long = 0,
        val modDate: Long = 0,
        val selected: Boolean = false,
        val highlighted: Boolean = false,
        val active: Boolean = false,
    ) {
        /** The item's key in the local database. */
        val uuid: String get() = id
    }

    /**
     * No field has a default, so every one must be present in the decoded JSON.
     */
    @Serializable
    data class State(
        val guid: String,
        val profileName: String,
        val uiStatus: UiStatus,
        val selectionEnabled: Boolean,
        val showSelectionOptions: Boolean,
        val stopSharingVisible: Boolean,
        val items: List<SharedFromItem>,
    )

    @Serializable
    data class Track(val id: String, val name: String, val filePath: String)

    @Serializable
    data class Route(val id: String, val name: String, val filePath: String)

    @Serializable
    data class Marker(val id: String, val name: String, val lat: Double, val lon: Double, val type: Int, val timestamp: Long)

    sealed class Input {
        /**
         * The item is nullable, so selection mode can start with no row picked.
         */
        data class StartSelectionMode(val item: SharedFromItem?) : Input()
        data class OnRowClicked(val item: SharedFromItem) : Input()
        object FetchSharedFromItems : Input()
        object CancelDownload : Input()
        object Save : Input()
        object Delete : Input()
        object SelectOrDeselectAll : Input()
        object EndSelectionMode : Input()
        object UnShare : Input()
        object Restore : Input()
        object StopSharing : Input()
    }

    sealed class Event {
        data class OpenItemDetail(val item: SharedFromItem) : Event()
        data class WantToSave(val itemType: ItemType) : Event()
        data class SaveEvent(val saveResult: SaveResult) : Event()
        object WantToRestore : Event()
        object Offline : Event()
        object NoSubscription : Event()
        object GenericError : Event()
    }
}
