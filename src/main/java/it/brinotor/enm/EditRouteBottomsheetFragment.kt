/*
 * A bottom sheet for editing a route: the host pushes the route's state in through updateRouteData
 * and updateEditButtons, which write it into fragment-scoped view models instead of touching
 * views. onViewCreated then wires the Compose buttons and LiveData observers that render the
 * warning text and the waiter. A Watcher listener, registered in onViewCreated and removed in
 * onDestroyView, turns throttled route-tile download updates into waiter states. The stop button
 * reads that waiter state to decide whether it stops or starts.
 */
package it.brinotor.enm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings

import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson

import it.brinotor.NavClickListener
import it.brinotor.BrinotorApplication
import it.brinotor.common.FrequentFilter
import it.brinotor.common.bottomsheet.BottomsheetBaseContainerFragment
import it.brinotor.enm.datamodel.RouteData
import it.brinotor.enm.datamodel.RouteDataViewModel
import it.brinotor.enm.datamodel.RouteWaiter
import it.brinotor.enm.datamodel.RouteWaiterViewModel
import it.brinotor.enm.routedetails.RouteUtils
import it.brinotor.formatter.ShortDurationFormatter
import it.brinotor.posidonia.buttons.ui.PlainButton
import it.brinotor.resources.databinding.EditRouteBottomsheetLayoutBinding
import it.brinotor.route.domain.EditRouteButtonsViewModel
import it.brinotor.settings.SettingsData
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.watcher.Watcher


import uv.models.DownloadInstallStatus
import uv.models.Route
import uv.models.WarningMessage

/**
 * The callbacks are handed to the Compose buttons and to the stop button; onStopClick is reached
 * only through the stop button.
 */
class EditRouteBottomsheetFragment(private val onAddWaypoint: () -> Unit,
                                   private val onUndoClick: () -> Unit,
                                   private val onSaveClick: () -> Unit,
                                   private val onStartClick: () -> Unit,
                                   private val onStopClick: () -> Unit
): BottomsheetBaseContainerFragment(){

    fun updateEditButtons(waypointCount: Int = 0,
                          hasReverse: Boolean = false,
                          errorCode: Int = 0){
        // With a reverse route one waypoint is enough, otherwise two are needed; for example,
        // waypointCount 1 enables save only when hasReverse is true, and any nonzero errorCode
        // disables it.
        val enableSave = (errorCode == 0 && if (hasReverse) waypointCount >= 1 else waypointCount >= 2)
        // Details ignores hasReverse and always needs at least two waypoints.
        val enableDetails = (waypointCount > 1 && errorCode == 0)
        val buttonsState = routeButtonsModel.uiState
        // Go reuses the save flag, and copy keeps the remaining fields, such as detailsBadge,
        // unchanged.
        buttonsState.value = buttonsState.value.copy(detailsEnable = enableDetails, saveEnable = enableSave, goEnable = enableSave)
    }

    override fun getMode(): Mode {
        return Mode.EDIT_ROUTE
    }

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    internal lateinit var binding: EditRouteBottomsheetLayoutBinding

    /**
     * Each of these view models is scoped to this fragment, so they survive configuration changes
     * together with it.
     */
    private val routeDataModel: RouteDataViewModel by viewModels()
    private val routeWaiterModel: RouteWaiterViewModel by viewModels()
    val routeButtonsModel: EditRouteButtonsViewModel by viewModels()
    private val chartDataDownload = RouteChartDataDownload()

    /**
     * Throttles the handling of route-tile updates in onDataChanged.
     */
    private val frequentFilter = FrequentFilter(1000)
    private val settings = SettingsData.getInstance()
    private val routeUtils = RouteUtils()

    private val durationFormatter = ShortDurationFormatter(0)

    fun updateRouteData(route: Route, isReversed: Boolean){
        // Calls made while the fragment has no view are dropped, not queued.
        if(view != null){
            val gated = route.manual
            val waypointsSize = route.waypoints.size
            val distance = route.distance
            val eta = route.eta
            val consumption = route.consumption
            val warningMessage = route.warningMessage

            var message: String? = null
            if(warningMessage != null) {
                // For the Default type the text is a pluralized count of warnings; otherwise the
                // title and body are joined with a space, e.g. "A" and "B" become "A B", and an
                // empty title leaves just the body.
                if (warningMessage.type == WarningMessage.WarningMessageLegStatus.Default) {
                    message = resources.getQuantityString(R.plurals.warning_route, route.messagesWarningSize, route.messagesWarningSize)
                } else {
                    message = if (warningMessage.title.isNotEmpty())
                        warningMessage.title + " " + warningMessage.body
                    else warningMessage.body
                }

                val buttonsState = routeButtonsModel.uiState
                // The details badge tracks whether the route carries a warning at all.
                buttonsState.value = buttonsState.value.copy(detailsBadge = true)
            } else {
                val buttonsState = routeButtonsModel.uiState
                buttonsState.value = buttonsState.value.copy(detailsBadge = false)
            }

            val routeData = RouteData(gated, waypointsSize, distance, eta, consumption, isReversed, message)
            // postValue allows this to be called from any thread; the observer in onViewCreated
            // shows or hides the message.
            routeDataModel.routeLiveData.postValue(routeData)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the root must be a ConstraintLayout for the cast below.
        val view = inflater.inflate(R.layout.edit_route_bottomsheet_layout, container, false)
        // Every child of the layout is required; a missing one fails with its resource name
        fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val buttonsComposeView = requireChild<ComposeView>(R.id.edit_route_buttons_compose_view)
        val flexContainer = requireChild<FlexboxLayout>(R.id.edit_route_flex_container)
        val stopButton = requireChild<PlainButton>(R.id.edit_route_stop_button)
        val tapAndHoldText = requireChild<TextView>(R.id.edit_route_tap_and_hold_text)
        val loggerContainer = requireChild<ConstraintLayout>(R.id.edit_route_waiter_container)
        val loggerProgressBar = requireChild<ProgressBar>(R.id.edit_route_waiter_progress_bar)
        val loggerTitle = requireChild<TextView>(R.id.edit_route_waiter_title)
        val errorMessage = requireChild<TextView>(R.id.edit_route_warning_message)

        // Built by hand from the located children, so the argument order must match the binding's
        // constructor.
        binding = EditRouteBottomsheetLayoutBinding(
            view as ConstraintLayout,
            buttonsComposeView,
            flexContainer,
            stopButton,
            tapAndHoldText,
            loggerContainer,
            loggerProgressBar,
            loggerTitle,
            errorMessage
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The buttons read routeButtonsModel, so changes made by updateEditButtons and
        // updateRouteData reach them.
        binding.editRouteButtonsComposeView.setContent {
            EditRouteButtonsContent(routeButtonsModel, onSaveClick, onStartClick, onAddWaypoint, onUndoClick)
        }

        this.view?.let {
            // The listener only passes the insets on to the default handling.
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                return@setOnApplyWindowInsetsListener ViewCompat.onApplyWindowInsets(view, insets)
            }
        }

        binding.editRouteStopButton.setOnClickListener(object : NavClickListener() {
            override fun onSingleClick(v: View?) {
                val loggerData = routeWaiterModel.waiterLiveData.value
                if(loggerData != null){
                    // An indeterminate waiter means a tile status is showing, so the button stops;
                    // otherwise it starts. With no waiter yet, a click does nothing.
                    if(loggerData.indeterminate)
                        onStopClick()
                    else
                        onStartClick()
                }
            }
        })

        if (!BrinotorApplication.isLargeScreen()) {
            // On screens that are not large, the bottom margin is reset to zero after every layout
            // pass.
            binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                (binding.root.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin = 0
            }
        }

        routeDataModel.routeLiveData.observe(viewLifecycleOwner) { routeData ->
            binding.editRouteWarningMessage.apply {
                text = routeData.warningMessage
                // Only null hides the message; an empty string still leaves it visible.
                visibility = if (routeData.warningMessage == null) View.GONE else View.VISIBLE
            }
        }

        routeWaiterModel.waiterLiveData.observe(viewLifecycleOwner) {waiter ->
            val loggerData = waiter ?: return@observe
            binding.editRouteWaiterProgressBar.isIndeterminate = loggerData.indeterminate
            binding.editRouteWaiterTitle.text = loggerData.title
            // The waiter shows only while there is a status title; showRouteTilesStatus posts an
            // empty one to hide it.
            binding.editRouteWaiterContainer.visibility = if (loggerData.title.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // Paired with the removal in onDestroyView, so the listener is registered only while the
        // view exists.
        Watcher.getInstance().addListener(chartDataDownload)
    }

    override fun onDestroyView() {
        Watcher.getInstance().removeListener(chartDataDownload)
        super.onDestroyView()
    }

    inner class RouteChartDataDownload : Watcher.WatcherInterface {
        val gson: Gson = Gson()

        override fun onDataChanged(module: Watcher.Modules, url: String?) {
            // Updates from other modules are ignored, as are all status changes below.
            if (module == Watcher.Modules.ROUTE_TILES) {
                frequentFilter.runThrottled { showRouteTilesStatus(url) }
            }
        }

        override fun onStatusChanged(module: Watcher.Modules, url: String?) {}

        /** The waiter shows the route tiles' download status while there is one. */
        private fun showRouteTilesStatus(json: String?) {
            // The url argument carries JSON; a null value or a failed parse gives a null status
            // and therefore an empty title.
            val status = json?.let { runCatching { gson.fromJson(it, DownloadInstallStatus::class.java) }.getOrNull() }
            val title = status?.status ?: ""
            // Indeterminate is set exactly when a title exists, which is what switches the stop
            // button to onStopClick.
            routeWaiterModel.waiterLiveData.postValue(RouteWaiter(0, 0, title, title.isNotEmpty()))
        }
    }
}
