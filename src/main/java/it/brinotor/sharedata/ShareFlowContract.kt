/*
 * Defines the share flow's screen contract. State holds the visible page, the chosen sharing
 * option, the connection rows, whether the top-bar action is enabled, and two progress flags that
 * drive busy dialogs. Input lists the user actions; Event lists the one-shot signals that
 * ShareFlowFragment turns into dialogs, navigation or leaving the flow.
 */
package it.brinotor.sharedata

import it.brinotor.common.UiEvent
import it.brinotor.common.UiInput
import it.brinotor.common.UiState
import it.brinotor.sharelivelocation.ConnectionSelectableModel
import uv.models.MarineConnectionModel

class ShareFlowContract {
    /**
     * The getter rebuilds the list on every read: each Connection becomes a
     * ConnectionSelectableModel with its model and selected flag and a fixed 0L third argument.
     * The original order is kept.
     */
    data class ShareWithState(val selectableConnections: List<Connection>) {
        /** The rows of the "share with" page. */
        val connections: List<ConnectionSelectableModel>
            get() = selectableConnections.map { ConnectionSelectableModel(it.model, it.selected, 0L) }
    }

    /** A connection the user can share with, and whether it is ticked. */
    data class Connection(val model: MarineConnectionModel, val selected: Boolean)

    /**
     * The fragment shows the "share with" page for Connections and the options page for Options,
     * with opposite slide animations.
     */
    sealed class ShareFlowState {
        object Connections : ShareFlowState()
        object Options : ShareFlowState()
    }

    sealed class ShareOptionsState {
        object None : ShareOptionsState()
        object OnlyMe : ShareOptionsState()
        object AllMyConnections : ShareOptionsState()
        object SpecificConnections : ShareOptionsState()
    }

    /**
     * With Enabled, the top-bar action calls onTopBarActionClick; with Disabled, the icon stays
     * but gets a null click handler.
     */
    sealed class ShareActionState {
        object Enabled : ShareActionState()
        object Disabled : ShareActionState()
    }

    /**
     * shareProgress shows or hides the sharing busy dialog, and consentProgress shows or hides the
     * consent progress dialog; every emission re-applies both.
     */
    data class State(
        val shareFlowState: ShareFlowState,
        val shareOptionsState: ShareOptionsState,
        val shareWithState: ShareWithState,
        val shareActionState: ShareActionState,
        val shareProgress: Boolean,
        val consentProgress: Boolean
    ) : UiState

    sealed class Input : UiInput {
        object Share : Input()

        object OnBackPressed : Input()
        object OnlyMe : Input()
        object AllMyConnections : Input()
        object SpecificConnections : Input()
        data class FetchImage(val guid: String) : Input()

        data class ConnectionSelected(val guid: String, val isSelected: Boolean) : Input()

        object ShareLink : Input()
        object ShareGpx : Input()
        object CancelShare : Input()
        object FailureConfirmed : Input()

        object GrantShareConsent : Input()
        object NotNowShareConsent : Input()
    }

    /**
     * QuitFromOptions pops the activity back stack once and QuitFromConnections pops it twice.
     * Both set the same true result first.
     */
    sealed class Event : UiEvent {
        object QuitFromConnections : Event()
        object QuitFromOptions : Event()
        object Offline : Event()
        object NoConnections : Event()
        object NoSubscription : Event()
        object AskConsent : Event()
        object ShareFailure : Event()
        object ShareNotCancelable : Event()
        object GenericError : Event()
    }
}
