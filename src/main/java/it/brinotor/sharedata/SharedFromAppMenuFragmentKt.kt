package it.brinotor.sharedata

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import it.brinotor.digitalSearch.UserFavouriteSearch
import it.brinotor.posidonia.compose.bar.ActionIconType
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.TopBar
import it.brinotor.posidonia.compose.bar.TopBarAction
import it.brinotor.posidonia.compose.bar.actionIcon
import it.brinotor.profile.ProfileFragmentAppMenu
import it.brinotor.singleAppMarineLakesHD.R

/** The title bar of the items shared with the user: the bar's own actions, then my sharing and settings. */
@Composable
internal fun SharedFromTitleScreenBar(
    settingsAction: () -> Unit,
    menuAction: () -> Unit,
    actionIcons: Array<TopBarAction>? = null,
) {
    TopBar(
        title = stringResource(R.string.shared_with_me),
        actions = (actionIcons ?: emptyArray()) +
            arrayOf(actionIcon(ActionIconType.SHARE, menuAction), actionIcon(ActionIconType.INFO, settingsAction)),
    )
}

/** The selection bar: its start icon leaves the selection. */
@Composable
internal fun ScreenTitleBar(title: String, startAction: () -> Unit, actionIcons: Array<TopBarAction>?) {
    TopBar(title = title, actions = actionIcons, navigationIconType = NavigationIconType.CLOSE, onNavigationClick = startAction)
}

/** The title-bar actions of SharedFromAppMenuFragment. */
internal class SharedFromAppMenuMenu(private val fragment: SharedFromAppMenuFragment) {
    private val list: SharedFromFragment?
        get() = fragment.childFragmentManager.findFragmentById(R.id.shared_from_fragment_container) as? SharedFromFragment

    /** The profile page with the sharing and visibility settings. */
    fun openSettings() = fragment.openFragment(fragment.requireActivity(), ProfileFragmentAppMenu::class.java, null)

    /** The user's own items, which are shared from their list. */
    fun openMySharing() = fragment.openFragmentForResult(UserFavouriteSearch::class.java, 4, null)

    /** Starts the selection, or selects/deselects all once selecting. */
    fun doSelection() {
        val presenter = list?.presenter ?: return
        presenter.setInput(
            if (presenter.uiState.value.uiStatus == SharedFromContract.UiStatus.Selecting) SharedFromContract.Input.SelectOrDeselectAll
            else SharedFromContract.Input.StartSelectionMode(null)
        )
    }

    fun cancelSelection() {
        list?.presenter?.setInput(SharedFromContract.Input.EndSelectionMode)
    }
}
