/*
 * Hosts a shared-from list inside the app menu by adding a child SharedFromFragment. Its
 * components come from a lazily built factory, which is installed on the child fragment manager
 * before restore. The title bar is a ComposeView whose content is replaced each time the selection
 * callback fires: it shows either the normal bar or the selection bar. selectionIconType is shared
 * between that callback and SelectionTitleBar. Item taps load the item from DBUtils on IO, then on
 * Main either open the track timeline or deliver a result, for routes after an optional
 * confirmation dialog.
 */
package it.brinotor.sharedata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.brinotor.BrinotorApplication
import it.brinotor.appmenu.LateralAppMenuController
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.appmenu.api.AppMenuHost
import it.brinotor.nativelib.marineconnections.SharedFromPresenterSdk
import it.brinotor.common.DBUtils
import it.brinotor.posidonia.compose.bar.ActionIconType
import it.brinotor.posidonia.compose.bar.actionIcon
import it.brinotor.route.RouteManager
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.track.TimeLineTrackFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SharedFromAppMenuFragment : AppMenuFragment() {
    /**
     * Written by onSelectionChanged and read by SelectionTitleBar; starts as SELECTALL until the
     * first callback.
     */
    private var selectionIconType = ActionIconType.SELECTALL
    /**
     * Deferred because SharedFromAppMenuMenu receives this fragment, and menu is first read from
     * title-bar actions after the view exists.
     */
    private val menuLazy = lazy { SharedFromAppMenuMenu(this) }
    /**
     * Evaluating this calls requireContext(), which throws if the fragment is not attached, so the
     * first read must wait until onCreate. The lazy also defers reading openItemDetailListener and
     * selectionListener, which are initialized later in the class body.
     */
    private val fragmentFactoryLazy = lazy {
        SharedFromAppMenuFragmentFactory(
            SharedFromPresenterSdk("", Dispatchers.IO, Dispatchers.Main, requireContext().cacheDir.absolutePath, requireContext()),
            ShareFlowInvitationToPurchaseImpl(), openItemDetailListener, selectionListener,
        )
    }

    private val menu by menuLazy

    /**
     * Consumes back only while the child's presenter reports Selecting, and leaves selection mode
     * instead of navigating; with no child or any other status it returns false so the host
     * handles back.
     */
    override fun onBackPressed(fromUser: Boolean): Boolean {
        (childFragmentManager.findFragmentByTag(SHARED_FROM_FRAGMENT_TAG) as? SharedFromFragment)
            ?.takeIf { it.presenter.uiState.value.uiStatus == SharedFromContract.UiStatus.Selecting }
            ?.let { fragment ->
                fragment.presenter.setInput(SharedFromContract.Input.EndSelectionMode)
                // Non-local return out of onBackPressed, allowed because takeIf and let are
                // inline.
                return true
            }
        return false
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1021 on large screens restores the lateral menu state; a null activity
        // or null controller turns the call into a no-op.
        if (requestCode == 1021 && BrinotorApplication.isLargeScreen()) {
            ((activity as AppMenuHost?)?.appMenuController as LateralAppMenuController?)?.restoreSavedState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must precede super.onCreate, which re-creates saved child fragments through this
        // factory; SharedFromFragment takes constructor arguments, so a default factory could not
        // rebuild it.
        childFragmentManager.fragmentFactory = fragmentFactoryLazy.value
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.shared_from_fragment_app_menu, container, false)
        // The layout must contain both the fragment container and the title bar
        var missingId = R.id.shared_from_fragment_container
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.shared_from_fragment_container) != null) {
            missingId = R.id.titleBar
            if (ViewBindings.findChildViewById<ComposeView>(view, R.id.titleBar) != null) {
                // The root of this layout must be a LinearLayout, otherwise the cast throws.
                return view as LinearLayout
            }
        }
        // Reached when either required child is absent; the message carries the resource name of
        // the first one missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Installs the default title bar; a missing ComposeView skips it silently.
        view.findViewById<ComposeView?>(R.id.titleBar)?.setContent {
            SharedFromTitleScreenBar(
                settingsAction = menu::openSettings,
                menuAction = menu::openMySharing,
            )
        }

        // After recreation the restored child already exists under the tag, so adding another
        // would duplicate it.
        if (childFragmentManager.findFragmentByTag(SHARED_FROM_FRAGMENT_TAG) == null) {
            // Passes the same presenter and listeners the factory uses for restored children, so
            // both paths share one presenter instance.
            val fragmentFactory = fragmentFactoryLazy.value

            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.shared_from_fragment_container,
                    SharedFromFragment(
                        presenter = fragmentFactory.sharedFromPresenter,
                        invitationToPurchase = fragmentFactory.shareFlowInvitationToPurchase,
                        openItemDetail = fragmentFactory.openItemDetail,
                        selectionListener = fragmentFactory.selection,
                    ),
                    SHARED_FROM_FRAGMENT_TAG,
                ).commit()
        }
    }

    /**
     * Each branch starts its own coroutine on lifecycleScope with Dispatchers.IO for the DB
     * lookup, then switches to Main for UI work; all are cancelled when the fragment's lifecycle
     * is destroyed.
     */
    val openItemDetailListener =
        object : OpenItemDetailInterface {
            override fun openItemDetail(sharedFromItem: SharedFromContract.SharedFromItem) {
                lifecycleScope.launch {
                    when (sharedFromItem.type) {
                        SharedFromContract.ItemType.Track -> {
                            lifecycleScope.launch(Dispatchers.IO) {
                                // Looks up the item by uuid with first argument 3; only dbId of
                                // the result is used below.
                                val itemSelection =
                                    DBUtils.getGeoItem(
                                        3,
                                        requireActivity(),
                                        sharedFromItem.uuid,
                                    )
                                withContext(Dispatchers.Main) {
                                    val track =
                                        Bundle().apply {
                                            putInt("dbId", itemSelection.dbId)
                                        }
                                    // Large screens open the timeline in the lateral menu. Other
                                    // screens mark the bundle as needing back navigation and open
                                    // TimeLineTrackFragment for a result with request code 7.
                                    if (BrinotorApplication.isLargeScreen()) {
                                        ((activity as AppMenuHost?)?.appMenuController as LateralAppMenuController?)
                                            ?.openTimeLineMenu(
                                                this@SharedFromAppMenuFragment,
                                                track,
                                            )
                                    } else {
                                        track.putBoolean(
                                            "menu_title_bar.need_back_navigation",
                                            true,
                                        )
                                        openFragmentForResult(
                                            TimeLineTrackFragment::class.java,
                                            7,
                                            track,
                                        )
                                    }
                                }
                            }
                        }

                        SharedFromContract.ItemType.POI,
                        SharedFromContract.ItemType.Media,
                        SharedFromContract.ItemType.Marker,
                        -> {
                            lifecycleScope.launch(Dispatchers.IO) {
                                // Same lookup with first argument 0; the result's fields are
                                // copied into intent extras under fixed keys, with USER_ITEM_KEY
                                // always true.
                                val itemSelection =
                                    DBUtils.getGeoItem(
                                        0,
                                        requireActivity(),
                                        sharedFromItem.uuid,
                                    )
                                val intent = Intent()
                                val bundle = Bundle()
                                bundle.putInt("iconid", itemSelection.iconResId)
                                bundle.putString("name", itemSelection.name)
                                bundle.putString("uuid", itemSelection.uuid)
                                bundle.putInt("X", itemSelection.x)
                                bundle.putInt("Y", itemSelection.y)
                                bundle.putInt("dbId", itemSelection.dbId)
                                bundle.putBoolean("USER_ITEM_KEY", true)
                                intent.putExtras(bundle)
                                // deliverResult runs on Main with the item's icon, name, uuid,
                                // coordinates and dbId as extras.
                                withContext(Dispatchers.Main) {
                                    deliverResult(3, intent)
                                }
                            }
                        }

                        SharedFromContract.ItemType.AutoRoute,
                        SharedFromContract.ItemType.ManualRoute,
                        -> {
                            lifecycleScope.launch(Dispatchers.IO) {
                                // Same lookup with first argument 2; the route's dbId is the only
                                // field passed on.
                                val itemSelection =
                                    DBUtils.getGeoItem(
                                        2,
                                        requireActivity(),
                                        sharedFromItem.uuid,
                                    )
                                withContext(Dispatchers.Main) {
                                    val route = RouteManager.routeStatus
                                    // Delivers the route without asking when no route is enabled
                                    // or the chosen route is already the current one. Example:
                                    // with a route enabled and routeId 12, tapping dbId 12
                                    // delivers at once, while dbId 15 shows the switch dialog.
                                    if (!route.isEnabled || itemSelection.dbId == RouteManager.routeId) {
                                        val intent = Intent()
                                        val bundle = Bundle()
                                        bundle.putInt("ID", itemSelection.dbId)
                                        intent.putExtras(bundle)
                                        deliverResult(5, intent)
                                        // Leaves only the withContext block, skipping the dialog.
                                        return@withContext
                                    }

                                    val mDialogBuilder =
                                        MaterialAlertDialogBuilder(
                                            requireActivity(),
                                            R.style.Posidonia_AlertDialog,
                                        )
                                    mDialogBuilder.setTitle(requireActivity().getString(R.string.switch_route_title))
                                    mDialogBuilder.setMessage(requireActivity().getString(R.string.switch_route_message))
                                    mDialogBuilder.setPositiveButton(R.string.yes) { _, _ ->
                                        // "current_wp" is cleared only when the route is switched.
                                        BrinotorApplication
                                            .getContext()
                                            .getSharedPreferences(
                                                "BRINOTOR_SETTINGS_BoatingHD",
                                                Context.MODE_PRIVATE,
                                            ).edit()
                                            .remove("current_wp")
                                            .apply()
                                        // After the switch is confirmed, delivers the same result
                                        // code 5 with the route id as in the direct path.
                                        val intent = Intent()
                                        val bundle = Bundle()
                                        bundle.putInt("ID", itemSelection.dbId)
                                        intent.putExtras(bundle)
                                        deliverResult(5, intent)
                                    }
                                    // Declining just dismisses the dialog, and no result is
                                    // delivered.
                                    mDialogBuilder.setNegativeButton(R.string.no, null)
                                    // Not cancelable, so the user must answer yes or no.
                                    mDialogBuilder.setCancelable(false)
                                    mDialogBuilder.show()
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * Rebuilds the title bar on every call: isEnable selects the selection bar, otherwise the
     * normal bar is shown, with a Select action only when canSelect is true.
     */
    val selectionListener =
        object : SelectionInterface {
            override fun onSelectionChanged(
                canSelect: Boolean,
                isEnable: Boolean,
                hasBeenSelectedAll: Boolean,
            ) {
                // Example: hasBeenSelectedAll true gives DESELECTALL, false gives SELECTALL.
                var tmpSelectionIconType = ActionIconType.SELECTALL
                if (hasBeenSelectedAll) {
                    tmpSelectionIconType = ActionIconType.DESELECTALL
                }
                // Stored before setContent below so that SelectionTitleBar reads the new value
                // when it composes.
                selectionIconType = tmpSelectionIconType
                if (isEnable) {
                    // view is null before onCreateView and after the view is destroyed, so
                    // callbacks then change only selectionIconType.
                    view?.findViewById<ComposeView>(R.id.titleBar)?.setContent {
                        SelectionTitleBar()
                    }
                } else {
                    // Null removes all action icons from the normal bar when selection is not
                    // possible.
                    val actionIcons =
                        if (canSelect) {
                            arrayOf(actionIcon(ActionIconType.SELECT, menu::doSelection))
                        } else {
                            null
                        }
                    view?.findViewById<ComposeView>(R.id.titleBar)?.setContent {
                        SharedFromTitleScreenBar(
                            settingsAction = menu::openSettings,
                            menuAction = menu::openMySharing,
                            actionIcons = actionIcons,
                        )
                    }
                }
            }
        }

    /**
     * selectionIconType is a plain field, not Compose state, so a change shows only when
     * setContent runs again, which onSelectionChanged does on every call.
     */
    @Composable
    private fun SelectionTitleBar() {
        ScreenTitleBar(
            title = stringResource(R.string.select_label),
            startAction = menu::cancelSelection,
            actionIcons =
                arrayOf(
                    actionIcon(
                        selectionIconType,
                        menu::doSelection,
                    ),
                ),
        )
    }

    companion object {
        /**
         * Used both to find the child for back handling and to avoid adding it twice in
         * onViewCreated.
         */
        private const val SHARED_FROM_FRAGMENT_TAG = "SHARED_FROM_FRAGMENT_TAG"
    }
}
