/*
 * Drives a two-page sharing screen, an options page and a connections picker, for the items in
 * shareIds. In SHARE mode it shares them for the first time; in CHANGE_VISIBILITY mode it changes
 * who already sees them. UI calls become Input values that handleInput runs, mostly in
 * viewModelScope coroutines that query the repositories and then update State or emit one-off
 * Events. Connection lists pushed by ConnectionsController are kept in connectionModels and
 * rebuilt, with selectedGuids, into the state's rows by refreshState. Any step that needs share
 * consent parks its input in pendingInput and asks for consent; a granted consent replays that
 * input.
 */
package it.brinotor.sharedata

import androidx.lifecycle.viewModelScope
import it.brinotor.common.BaseViewModel
import it.brinotor.firebase.ShareFlowLoggerInterface
import it.brinotor.nativelib.marineconnections.ConnectionModelListener
import it.brinotor.nativelib.marineconnections.ConnectionsController
import it.brinotor.nativelib.marineconnections.ConnectionsListListener
import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.nativelib.marineconnections.ShareResult
import it.brinotor.sharedata.ShareFlowContract.Event
import it.brinotor.sharedata.ShareFlowContract.Input
import it.brinotor.sharedata.ShareFlowContract.ShareActionState
import it.brinotor.sharedata.ShareFlowContract.ShareFlowState
import it.brinotor.sharedata.ShareFlowContract.ShareOptionsState
import it.brinotor.sharedata.ShareFlowContract.ShareWithState
import it.brinotor.sharedata.ShareFlowContract.State
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uv.models.MarineConnectionModel
import unnamed.ShareCallback

class ShareFlowViewModel(
    val mode: ShareFlowMode,
    private val shareIds: LongArray,
    private val connections: ConnectionsController,
    private val connectivity: ConnectivityRepository,
    private val consents: ShareFlowConsentsRepository,
    private val subscriptions: ShareFlowSubscriptionRepository,
    private val shareOptions: ShareOtherOptions,
    private val shareController: ShareController,
    private val logger: ShareFlowLoggerInterface
) : BaseViewModel<State, Input, Event>() {

    // Input replayed once the share consent has been granted
    private var pendingInput: Input? = null
    /**
     * Latest connections reported by ConnectionsController. It is replaced whole on a list change,
     * or one entry at a time on a model change, and read by refreshState, preselectOption and the
     * Share input.
     */
    private val connectionModels = ArrayList<MarineConnectionModel>()
    /**
     * Guids ticked on the connections page. In CHANGE_VISIBILITY mode it is reseeded from the
     * current subscribers before the page is shown and on back from it.
     */
    private val selectedGuids = mutableSetOf<String>()
    /**
     * Filled from getSubscribersList(shareIds[0]) and copied into selectedGuids whenever the
     * CHANGE_VISIBILITY selection is reseeded.
     */
    private val subscriberGuids = mutableSetOf<String>()
    /**
     * Holds the coroutine of the latest Share input so CancelShare can cancel it. It starts as a
     * bare Job, so a cancel before any share has no share to stop.
     */
    private var shareJob: Job = Job()

    /**
     * Listener callbacks are moved into viewModelScope, whose main dispatcher serialises them with
     * every other change to connectionModels and the state.
     */
    private val connectionModelListener = object : ConnectionModelListener {
        override fun onConnectionModelChanged(model: MarineConnectionModel) {
            viewModelScope.launch {
                // A model whose id is not in the list (index -1) is dropped, but the rows are
                // still redrawn.
                val index = connectionModels.indexOfFirst { model.id == it.id }
                if (index != -1) connectionModels[index] = model
                refreshState()
            }
        }
    }
    private val connectionsListListener = object : ConnectionsListListener {
        override fun onConnectionsListChanged(list: List<MarineConnectionModel>) {
            viewModelScope.launch {
                // The pushed list fully replaces the old one; the rows are then rebuilt so
                // selection flags follow the new models.
                connectionModels.clear()
                connectionModels += list
                refreshState()
                // The visibility option is preselected from the server only while the user has not
                // picked one (None), so a later list push never overrides a choice.
                if (mode == ShareFlowMode.CHANGE_VISIBILITY && currentState.shareOptionsState == ShareOptionsState.None)
                    viewModelScope.launch { preselectOption() }
            }
        }
    }
    /**
     * A connectivity change while the flow is open redraws the connections it shows.
     */
    private val connectivityListener: () -> Unit = { refreshState() }

    /**
     * The other apps' share sheet takes over once it opens, so the flow ends there; a failure
     * shows the sharing-failure dialog.
     */
    private val otherOptionCallback = object : ShareCallback {
        override fun onLoading() { onShareFinished() }
        override fun onFinishedOk() {}
        override fun onFinishedKo() { setEvent { Event.ShareFailure } }
    }

    /**
     * Starts on the options page with no option picked and the action button disabled.
     */
    override fun createInitialState() =
        State(
            shareFlowState = ShareFlowState.Options,
            shareOptionsState = ShareOptionsState.None,
            shareWithState = ShareWithState(emptyList()),
            shareActionState = ShareActionState.Disabled,
            shareProgress = false,
            consentProgress = false
        )

    /**
     * The share controller is initialised first, and both listeners are added before
     * fetchConnections so the fetched list reaches connectionsListListener.
     */
    init {
        shareController.init()
        connections.addConnectionsListListener(connectionsListListener)
        connections.addConnectionModelListener(connectionModelListener)
        connections.fetchConnections()
        connectivity.addConnectivityListener(connectivityListener)
        viewModelScope.launch {
            when (mode) {
                // hasShareConsent is compared with true, so a null answer counts as no consent
                // here and everywhere below. Without consent, SHARE mode keeps the initial state.
                ShareFlowMode.SHARE -> if ((consents.hasShareConsent() == true))
                    updateState {
                        copy(
                            shareOptionsState = ShareOptionsState.None,
                            shareActionState = ShareActionState.Disabled
                        )
                    }

                // shareIds[0] requires at least one id in this mode; an empty array throws. Only
                // the first item's subscribers seed the selection.
                ShareFlowMode.CHANGE_VISIBILITY -> {
                    if ((consents.hasShareConsent() == true)) {
                        subscriberGuids += shareController.getSubscribersList(shareIds[0])
                        selectedGuids.clear()
                        selectedGuids += subscriberGuids
                        refreshState()
                    } else
                        updateState {
                            copy(
                                shareOptionsState = ShareOptionsState.OnlyMe,
                                shareActionState = ShareActionState.Enabled
                            )
                        }
                }
            }
        }
    }

    override fun onCleared() {
        shareController.destroy()
        connectivity.removeConnectivityListener(connectivityListener)
        connections.removeConnectionModelListener(connectionModelListener)
        connections.removeConnectionsListListener(connectionsListListener)
    }

    override fun handleInput(input: Input) {
        when (input) {
            Input.OnBackPressed -> handleBackPressed()
            Input.Share -> {
                // The checks run in a fixed order: offline, then no connections, then consent. The
                // first failing one emits its event and ends the coroutine before anything is
                // sent.
                shareJob = viewModelScope.launch {
                    if (!connectivity.isConnected()) {
                        setEvent { Event.Offline }
                        return@launch
                    }
                    if (connectionModels.isEmpty()) {
                        setEvent { Event.NoConnections }
                        return@launch
                    }
                    var visibility: ShareOptionsState = ShareOptionsState.None
                    var selectedGuids = setOf<String>()
                    // Maps the picked option to what is sent. For example, AllMyConnections with
                    // connections A and B sends {A, B}. Only me and no choice both send None with
                    // an empty set.
                    when (currentState.shareOptionsState) {
                        ShareOptionsState.OnlyMe -> {
                            visibility = ShareOptionsState.None
                            selectedGuids = emptySet()
                        }

                        ShareOptionsState.AllMyConnections -> {
                            visibility = ShareOptionsState.AllMyConnections
                            selectedGuids = connectionModels.map { it.id }.toSet()
                        }

                        ShareOptionsState.SpecificConnections -> {
                            visibility = ShareOptionsState.SpecificConnections
                            // Uses the field's own set, reached through the outer class because
                            // the local variable shadows it.
                            selectedGuids = this@ShareFlowViewModel.selectedGuids
                        }

                        ShareOptionsState.None -> {
                            visibility = ShareOptionsState.None
                            selectedGuids = emptySet()
                        }
                    }
                    val shareResult: ShareResult
                    when (mode) {
                        ShareFlowMode.SHARE -> {
                            // Consent is checked only after the option is resolved, so the parked
                            // Share input recomputes it on replay. The logger still records the
                            // attempt.
                            if (!(consents.hasShareConsent() == true)) {
                                pendingInput = input
                                setEvent { Event.AskConsent }
                                logger.logShareEvent(visibility, shareIds)
                                return@launch
                            }
                            updateState { copy(shareProgress = true) }
                            // The trailing lambda is the controller's way to report that the
                            // operation can no longer be cancelled, surfaced as
                            // ShareNotCancelable.
                            shareResult =
                                shareController.share(shareIds, selectedGuids) { setEvent { Event.ShareNotCancelable } }
                        }

                        ShareFlowMode.CHANGE_VISIBILITY -> {
                            val currentSubscribers = shareController.getSubscribersList(shareIds[0])
                            // Compares the sets in both directions, so order and duplicates don't
                            // matter. Subscribers [A, B] with selection {B, A} count as unchanged,
                            // and the flow closes without calling the controller.
                            if (selectedGuids.containsAll(currentSubscribers) && currentSubscribers.containsAll(selectedGuids)) {
                                onShareFinished()
                                logger.logShareEvent(visibility, shareIds)
                                return@launch
                            }
                            if (!(consents.hasShareConsent() == true)) {
                                pendingInput = input
                                setEvent { Event.AskConsent }
                                logger.logShareEvent(visibility, shareIds)
                                return@launch
                            }
                            updateState { copy(shareProgress = true) }
                            // An item with no subscribers yet goes through share; one that already
                            // has subscribers goes through updateVisibility.
                            shareResult = if (currentSubscribers.isEmpty())
                                shareController.share(shareIds, selectedGuids) { setEvent { Event.ShareNotCancelable } }
                            else
                                shareController.updateVisibility(
                                    shareIds, selectedGuids
                                ) { setEvent { Event.ShareNotCancelable } }
                        }
                    }
                    // Progress is cleared before the result picks the next event, so the spinner
                    // never stays up behind a dialog.
                    updateState { copy(shareProgress = false) }
                    handleShareResult(shareResult)
                    logger.logShareEvent(visibility, shareIds)
                }
            }

            Input.CancelShare -> {
                // The progress flag is reset here because the cancelled coroutine may never reach
                // its own reset. abort runs in a separate coroutine because shareJob is already
                // cancelled.
                shareJob.cancel(CancellationException("User aborted the sharing"))
                viewModelScope.launch { shareController.abort() }
                updateState { copy(shareProgress = false) }
            }

            // GPX sharing skips the connectivity check that the link option below needs.
            Input.ShareGpx -> shareOptions.shareLocalGpx(shareIds, otherOptionCallback)

            Input.ShareLink -> {
                if (!connectivity.isConnected()) {
                    setEvent { Event.Offline }
                    return
                }
                shareOptions.shareGpxLink(shareIds, otherOptionCallback)
            }

            // Picking Only me again is a no-op. Without consent the input is parked and replayed
            // after consent is granted.
            Input.OnlyMe -> viewModelScope.launch {
                if (currentState.shareOptionsState == ShareOptionsState.OnlyMe)
                    return@launch
                if ((consents.hasShareConsent() == true)) {
                    updateState {
                        copy(
                            shareOptionsState = ShareOptionsState.OnlyMe,
                            shareActionState = ShareActionState.Enabled
                        )
                    }
                } else {
                    pendingInput = input
                    setEvent { Event.AskConsent }
                }
            }

            // The gates run in order: subscription, then connectivity, then consent.
            Input.SpecificConnections -> viewModelScope.launch {
                if (!subscriptions.isSubscribed()) {
                    setEvent { Event.NoSubscription }
                    return@launch
                }
                if (!connectivity.isConnected()) {
                    setEvent { Event.Offline }
                    return@launch
                }
                if (!(consents.hasShareConsent() == true)) {
                    pendingInput = input
                    setEvent { Event.AskConsent }
                    return@launch
                }
                // Reseeding from the server drops any ticks left from an earlier visit to the
                // connections page.
                if (mode == ShareFlowMode.CHANGE_VISIBILITY) {
                    subscriberGuids += shareController.getSubscribersList(shareIds[0])
                    selectedGuids.clear()
                    selectedGuids += subscriberGuids
                    refreshState()
                }
                // In SHARE mode the action stays disabled until a connection is ticked; in
                // CHANGE_VISIBILITY mode it keeps its current value.
                updateState {
                    copy(
                        shareFlowState = ShareFlowState.Connections,
                        shareOptionsState = ShareOptionsState.SpecificConnections,
                        shareActionState = if (mode == ShareFlowMode.SHARE) ShareActionState.Disabled else shareActionState
                    )
                }
            }

            Input.AllMyConnections -> viewModelScope.launch {
                // Unlike SpecificConnections, connectivity is checked before subscription here.
                if (!connectivity.isConnected()) {
                    setEvent { Event.Offline }
                    return@launch
                }
                if (!subscriptions.isSubscribed()) {
                    // When AllMyConnections is already the current option, the subscription prompt
                    // is not shown again.
                    if (currentState.shareOptionsState != ShareOptionsState.AllMyConnections)
                        setEvent { Event.NoSubscription }
                    return@launch
                }
                if ((consents.hasShareConsent() == true)) {
                    updateState {
                        copy(
                            shareOptionsState = ShareOptionsState.AllMyConnections,
                            shareActionState = ShareActionState.Enabled
                        )
                    }
                } else {
                    pendingInput = input
                    setEvent { Event.AskConsent }
                }
            }

            Input.FailureConfirmed -> onShareFinished()
            // result.first tells whether consent was granted. On success the parked input is
            // handed back to setInput and then cleared. On failure it is discarded, and a
            // GenericError follows unless result.second is 3.
            Input.GrantShareConsent -> viewModelScope.launch {
                updateState { copy(consentProgress = true) }
                val result = consents.grantShareConsent()
                updateState { copy(consentProgress = false) }
                if (result.first) {
                    pendingInput?.let { setInput(it) }
                    pendingInput = null
                } else {
                    pendingInput = null
                    if (result.second != 3) setEvent { Event.GenericError }
                }
            }

            // Declining consent just forgets the parked input; the state is left as it was.
            Input.NotNowShareConsent -> pendingInput = null
            is Input.ConnectionSelected -> {
                // The guid and flag are read before launching, so the coroutine toggles exactly
                // the row that was reported.
                val guid = input.guid
                val selected = input.isSelected
                viewModelScope.launch {
                    if (selected)
                        selectedGuids.add(guid)
                    else
                        selectedGuids.remove(guid)
                    refreshState()
                    // Sharing with specific connections needs at least one of them picked.
                    if (mode == ShareFlowMode.SHARE && currentState.shareOptionsState == ShareOptionsState.SpecificConnections)
                        // For example, unticking the last connection empties selectedGuids and
                        // disables the action.
                        updateState { copy(shareActionState = if (selectedGuids.isEmpty()) ShareActionState.Disabled else ShareActionState.Enabled) }
                }
            }

            is Input.FetchImage -> connections.fetchImage(input.guid)
        }
    }

    /**
     * Public entry point for inputs, forwarded to the base class's setInput.
     */
    fun input(input: Input) = setInput(input)

    /** Back from the host: true when the flow consumed it (connections page back to options). */
    fun handleBack(): Boolean = handleBackPressed()

    /**
     * Same result as handleBack.
     */
    fun onBackPressed(): Boolean = handleBackPressed()

    /** The top bar's back arrow: back to the options page, or out of the flow. */
    fun onCancelPressed() {
        // On the options page handleBackPressed returns false, so the whole flow is closed
        // instead.
        if (!handleBackPressed()) setEvent { Event.QuitFromOptions }
    }

    fun onActionPressed() = setInput(Input.Share)

    fun onEnableSharingClicked() = setInput(Input.GrantShareConsent)

    fun onDoNotEnableSharingClicked() = setInput(Input.NotNowShareConsent)

    fun onOkSharingFailureClicked() = setInput(Input.FailureConfirmed)

    /**
     * Only the model's id is kept in the input.
     */
    fun onReceiverSelectionChanged(receiver: MarineConnectionModel, selected: Boolean) =
        setInput(Input.ConnectionSelected(receiver.id, selected))

    /** A receiver row was bound: its picture is fetched. */
    fun onReceiverSelected(guid: String) = setInput(Input.FetchImage(guid))

    /**
     * serverError is tested first, so a result with both serverError and success set still shows
     * GenericError.
     */
    private fun handleShareResult(result: ShareResult) = when {
        result.serverError -> setEvent { Event.GenericError }
        result.success -> onShareFinished()
        else -> setEvent { Event.ShareFailure }
    }

    /**
     * The quit event tells the host which page the flow was on when it ended.
     */
    private fun onShareFinished() =
        when (currentState.shareFlowState) {
            ShareFlowState.Connections -> setEvent { Event.QuitFromConnections }
            ShareFlowState.Options -> setEvent { Event.QuitFromOptions }
        }

    /**
     * Returns true on the connections page and false on the options page, where nothing changes.
     * The page switch is applied at once, but the selection and option reset run later in a
     * coroutine.
     */
    private fun handleBackPressed(): Boolean =
        if (currentState.shareFlowState == ShareFlowState.Connections) {
            updateState { copy(shareFlowState = ShareFlowState.Options) }
            viewModelScope.launch {
                // In SHARE mode leaving the picker discards all ticks and the chosen option, so
                // sharing with specific connections must be picked again.
                if (mode == ShareFlowMode.SHARE) {
                    selectedGuids.clear()
                    refreshState()
                    updateState { copy(shareOptionsState = ShareOptionsState.None, shareActionState = ShareActionState.Disabled) }
                } else if (mode == ShareFlowMode.CHANGE_VISIBILITY) {
                    // In CHANGE_VISIBILITY mode unsaved ticks are replaced by the server's
                    // subscribers, and the option is re-derived from them.
                    subscriberGuids += shareController.getSubscribersList(shareIds[0])
                    selectedGuids.clear()
                    selectedGuids += subscriberGuids
                    refreshState()
                    viewModelScope.launch { preselectOption() }
                }
            }
            true
        } else false

    /**
     * Rebuilds every row from connectionModels, marking each one selected when its id is in
     * selectedGuids. Each row gets a copy() of the model rather than the list's own object.
     */
    private fun refreshState() =
        updateState {
            copy(
                shareWithState = ShareWithState(
                    connectionModels.map {
                        val model = it.copy()
                        ShareFlowContract.Connection(model, selectedGuids.contains(model.id))
                    }
                )
            )
        }

    private suspend fun preselectOption() {
        // Without consent the current option is left untouched.
        if (!(consents.hasShareConsent() == true)) return
        // Example: with connections A, B and C and subscribers A and B, the difference is {C}, so
        // Specific connections is chosen. With subscribers A, B and C it is empty, so All my
        // connections is chosen. With no subscribers, Only me is chosen.
        val shareGuids = shareController.getSubscribersList(shareIds[0])
        if (shareGuids.isEmpty())
            updateState {
                copy(shareOptionsState = ShareOptionsState.OnlyMe, shareActionState = ShareActionState.Enabled)
            }
        else {
            val allGuids = connectionModels.map { it.id }
            // Subscribers missing from connectionModels are ignored. If connectionModels is still
            // empty, any non-empty subscriber list leads to All my connections.
            val difference = allGuids.filterNot { shareGuids.contains(it) }.toSet()
            if (difference.isEmpty())
                updateState {
                    copy(
                        shareOptionsState = ShareOptionsState.AllMyConnections,
                        shareActionState = ShareActionState.Enabled
                    )
                }
            else
                updateState {
                    copy(
                        shareOptionsState = ShareOptionsState.SpecificConnections,
                        shareActionState = ShareActionState.Enabled
                    )
                }
        }
    }
}
