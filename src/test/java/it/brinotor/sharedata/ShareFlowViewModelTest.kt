/*
 * Runs ShareFlowViewModel on collaborators written inline. Connections answers fetchConnections at
 * once with one connection, Shares records every share call, and the consent repository reads and
 * flips the local consent flag. Events are collected on Dispatchers.Main, which under Robolectric
 * runs on the paused main looper, so every input is followed by idle() to drain coroutines.
 * Choosing OnlyMe without consent only asks for consent. Enabling sharing grants it and replays
 * OnlyMe, and the action then shares item 7 with nobody.
 */
package it.brinotor.sharedata

import android.os.Looper
import it.brinotor.firebase.ShareFlowLoggerInterface
import it.brinotor.nativelib.marineconnections.ConnectionModelListener
import it.brinotor.nativelib.marineconnections.ConnectionsController
import it.brinotor.nativelib.marineconnections.ConnectionsListListener
import it.brinotor.nativelib.marineconnections.FetchSharedItemsResponse
import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.nativelib.marineconnections.ShareResult
import it.brinotor.nativelib.marineconnections.SharedItems
import it.brinotor.sharedata.ShareFlowContract.Event
import it.brinotor.sharedata.ShareFlowContract.Input
import it.brinotor.sharedata.ShareFlowContract.ShareActionState
import it.brinotor.sharedata.ShareFlowContract.ShareOptionsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ShareCallback
import uv.models.MarineConnectionModel

/** The share flow: the consent asked for, granted and the choice replayed, then the share sent. */
@RunWith(RobolectricTestRunner::class)
class ShareFlowViewModelTest {

    /**
     * Ann is a connected model with the id "guid-ann".
     */
    private val connection = MarineConnectionModel("", "", "Ann", 1, 0, MarineConnectionModel.CONNECTED_STATUS, "guid-ann")

    /**
     * Keeps only the latest list listener. fetchConnections calls it synchronously, so the list
     * arrives only if the listener was added first.
     */
    private inner class Connections : ConnectionsController {
        var listener: ConnectionsListListener? = null
        override fun addConnectionModelListener(listener: ConnectionModelListener) {}
        override fun removeConnectionModelListener(listener: ConnectionModelListener) {}
        override fun addConnectionsListListener(listener: ConnectionsListListener) { this.listener = listener }
        override fun removeConnectionsListListener(listener: ConnectionsListListener) {}
        override fun fetchImage(guid: String) {}
        override fun fetchConnections() { listener?.onConnectionsListChanged(listOf(connection)) }
        override fun onMarineConnectionModelListChanged(l: ((List<MarineConnectionModel>) -> Unit)?) {}
        override fun onMarineConnectionModelChanged(l: ((MarineConnectionModel) -> Unit)?) {}
        override fun start() {}
        override fun stop() {}
    }

    private class Shares : ShareController {
        /**
         * Each call to share is kept as a pair of a list and a set. LongArray compares by
         * identity, so the ids are copied into a List that the assertion can compare by value.
         */
        val shared = mutableListOf<Pair<List<Long>, Set<String>>>()
        override fun init() {}
        override fun destroy() {}
        /**
         * Throws, so any use of the suspending getSharedItems fails the test.
         */
        override suspend fun getSharedItems(): SharedItems = throw UnsupportedOperationException()
        override fun getSharedItems(callback: (SharedItems) -> Unit) {}
        override suspend fun getSubscribersList(itemId: Long): List<String> = emptyList()
        override fun unShareItems(itemIds: LongArray, callback: (ShareResult) -> Unit) {}
        override suspend fun abort() {}
        override suspend fun share(itemIds: LongArray, userIds: Set<String>, shareNotCancelableListener: (() -> Unit)?): ShareResult {
            shared += itemIds.toList() to userIds.toSet()
            return ShareResult(serverError = false, success = true)
        }
        override suspend fun updateSharedItem(itemId: Long) = ShareResult(false, true)
        override suspend fun updateVisibility(itemIds: LongArray, userIds: Set<String>, shareNotCancelableListener: (() -> Unit)?) =
            ShareResult(false, true)
        override suspend fun fetchSharedItems(listener: (FetchSharedItemsResponse) -> Unit) {}
    }

    /**
     * Runs everything queued on the main looper, including coroutines dispatched to
     * Dispatchers.Main.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun consentIsAskedThenTheChoiceIsReplayedAndTheShareSent() {
        // Consent starts refused. The repository's closures read and write this local variable, so
        // granting consent is seen by later checks.
        var consent = false
        val shares = Shares()
        val viewModel = ShareFlowViewModel(
            ShareFlowMode.SHARE, longArrayOf(7L), Connections(),
            object : ConnectivityRepository {
                override fun isConnected() = true
                override fun addConnectivityListener(listener: () -> Unit) {}
                override fun removeConnectivityListener(listener: () -> Unit) {}
            },
            object : ShareFlowConsentsRepository {
                override fun hasShareConsent() = consent
                // Returns a successful grant and flips the flag, so hasShareConsent answers true
                // from then on.
                override suspend fun grantShareConsent(): Pair<Boolean, Int> { consent = true; return true to 0 }
            },
            object : ShareFlowSubscriptionRepository {
                override fun isSubscribed() = true
            },
            object : ShareOtherOptions {
                override fun shareLocalGpx(ids: LongArray, callback: ShareCallback) {}
                override fun shareGpxLink(ids: LongArray, callback: ShareCallback) {}
            },
            shares,
            object : ShareFlowLoggerInterface {
                override fun logShareEvent(state: ShareOptionsState, itemIds: LongArray) {}
            },
        )
        val events = mutableListOf<Event>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { viewModel.events.collect { events += it } }
        // Idles once, so the collector is subscribed before the first input is sent.
        idle()

        viewModel.input(Input.OnlyMe)
        idle()
        // Only AskConsent has been emitted, so the OnlyMe choice is held back until consent is
        // given.
        assertEquals(listOf<Event>(Event.AskConsent), events)

        viewModel.onEnableSharingClicked()
        idle()
        // Granting consent applies the held OnlyMe choice and enables the action.
        assertEquals(ShareOptionsState.OnlyMe, viewModel.currentState.shareOptionsState)
        assertEquals(ShareActionState.Enabled, viewModel.currentState.shareActionState)

        viewModel.onActionPressed()
        idle()
        // Item 7 is shared once, with an empty set of users, as OnlyMe means.
        assertEquals(listOf(listOf(7L) to emptySet<String>()), shares.shared)
        assertEquals(listOf(Event.AskConsent, Event.QuitFromOptions), events)
        // Cancels the collecting scope, so the collector does not outlive the test.
        scope.cancel()
    }
}
