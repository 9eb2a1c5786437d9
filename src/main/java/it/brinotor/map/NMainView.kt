/*
 * Manages the touch layer over the chart engine's map view and the map screen around it. It turns
 * touches into gestures, crosshair moves and tap handling, runs the download-area and purge-area
 * selection modes, and shows map download, update and basemap progress in the fragment's download
 * container. Most UI work goes through the current map fragment's root view, taken from the shared
 * MainActivityViewModel, so those methods log and return, or do nothing, until that fragment has a
 * view. Requests that arrive as Bundles (move to a point, measure from GPS, user-content actions)
 * share one pending slot; they run at once when the engine has started and otherwise wait for a
 * later call to the matching handler. Every mode change passes through setMode, which keeps the
 * download manager, the auto-download flag and the console in step, and setNormalMode brings back
 * the regular controls.
 */
package it.brinotor.map

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.talbenor.utils.TouchWrapper

import galberio.ugc.ReviewInfo

import it.brinotor.DistanceMeasureToolController
import it.brinotor.MainActivity
import it.brinotor.MainActivityViewModel
import it.brinotor.MainMapFragment
import it.brinotor.MapLink
import it.brinotor.BrinotorApplication
import it.brinotor.TideCurrentViewModel
import it.brinotor.account.AccountController
import it.brinotor.account.AccountManager
import it.brinotor.ais.AisGeoItem
import it.brinotor.appcommons.Constants
import it.brinotor.appcommons.Paths
import it.brinotor.appmenu.LateralAppMenuController
import it.brinotor.billing.BillingActivity
import it.brinotor.billing.EntryPoint
import it.brinotor.billing.model.ProductModel
import it.brinotor.billing.ui.invitations.InvitationToPurchaseBannerWithTheme
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment
import it.brinotor.common.AccessoryPosition
import it.brinotor.common.AddAccessoryClass
import it.brinotor.common.DBUtils
import it.brinotor.common.FrequentFilter
import it.brinotor.common.GeoItems
import it.brinotor.common.Utils
import it.brinotor.download.NavDownloadManager
import it.brinotor.enm.OnEasyViewChangeListener
import it.brinotor.firebase.AutoRenewableLogger
import it.brinotor.firebase.analytics.Event
import it.brinotor.gps.LocationButtonManager
import it.brinotor.invitation.InvitationsContainerLayout
import it.brinotor.location.LocationManager
import it.brinotor.map.singleapp.DownloadMapView
import it.brinotor.mapoptions.MapOptionBasePage
import it.brinotor.nativelib.MapSettings
import it.brinotor.nativelib.NavManager
import it.brinotor.nativelib.auth.SSOAuthController
import it.brinotor.plotter.Status
import it.brinotor.posidonia.dpToPx
import it.brinotor.quickInfo.LiveLocationItem
import it.brinotor.quickInfo.ugc.UgcConstants
import it.brinotor.route.RouteManager
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.sharelocation.ShareLocationController
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.tidecorrection.TideCorrectionUICoordinator
import it.brinotor.track.TimeLineTrackFragment
import it.brinotor.ui.progressbar.ProgressBarOwner
import it.brinotor.utils.GRMNLog
import it.brinotor.utils.LeakSafeHandler
import it.brinotor.utils.MercatorPoint
import it.brinotor.utils.MercatorRect
import it.brinotor.utils.formatBytes
import it.brinotor.watcher.Watcher
import it.brinotor.weather.WindBarController
import it.brinotor.weather.WindViewController
import it.brinotor.weatherChannel.WeatherBuoysFragment
import it.brinotor.weatherChannel.WeatherTideAndCurrentFragment
import it.brinotor.widgets.StaticTextView

import java.io.File
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

import unnamed.BalloonPositionRunnable
import unnamed.CameraMoveRunnable
import unnamed.DialogCloseClickListener
import unnamed.DownloadContainerTouchListener
import unnamed.SurfaceCreatedRunnable

import uv.middleware.UVMapView
import uv.middleware.UVMiddleware
import uv.middleware.UVResource
import uv.middleware.UVSurfaceListener
import uv.models.ExtentModel
import uv.models.Route
import uv.models.SearchElement
import uv.models.VHFInfo

/**
 * A ViewGroup that receives gesture, click, surface and easy-view callbacks itself; onLayout lays
 * out overlayView and winds across its full bounds, and map extent changes drive a short timer for
 * the maps-update invitation.
 */
@Suppress("unused")
@StabilityInferred(parameters = 0)
class NMainView(activity: MainActivity) : ViewGroup(activity, null), View.OnClickListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, OnEasyViewChangeListener, ProgressBarOwner, UVSurfaceListener {

    /**
     * Meters per pixel of the previous extent; starting at -1 means the first onExtentChanged
     * always sees a change and, in SELECT_DOWNLOAD_AREA mode, refreshes the download area display.
     */
    private var lastMetersPerPixel = -1.0
    /** The fragment that shows this view cancels what is still queued here when its view goes. */
    @JvmField
    internal val handler = LeakSafeHandler()
    /**
     * User-content action waiting alongside pendingBundle; handleUgcAction dispatches on it and
     * finishUgc resets it to NONE.
     */
    private var ugcAction: UgcConstants.UgcAction = UgcConstants.UgcAction.NONE
    private val autoRenewableLogger = AutoRenewableLogger()
    /**
     * One listener instance, attached to the cancel button by startMapDownloadProgress;
     * enableMapDownloadProgressBar attaches its own listener instead when interceptEvents is true.
     */
    private val cancelDownloadListener: NMainViewCancelDownloadListener = NMainViewCancelDownloadListener(this)

    /**
     * In this class it is registered by startMapDownload and removed when handleDownloaderStatus
     * meets a terminal token.
     */
    var mDownloadWatcherInterface: Watcher.WatcherInterface = NMainViewDownloadWatcherInterface(this)

    /**
     * Added to the Watcher in init, just before the engine is asked for an update check at the map
     * center.
     */
    var mUpdateWatcherInterface: Watcher.WatcherInterface = NMainViewUpdateWatcherInterface(this)

    /**
     * Changed only through setMode, which also updates the download manager, the auto-download
     * flag and the console set.
     */
    var currentMode: MODE = MODE.NORMAL_MODE
        private set
    private var requestedMode: MODE = currentMode
    /**
     * Tells purge selection from install selection; setPurgeAreaMode and setSelectDownloadAreaMode
     * set it before entering SELECT_DOWNLOAD_AREA, and leaving that mode does not reset it.
     */
    var currentSubMode: SUBMODE = SUBMODE.DOWNLOAD
        private set

    private var basemapProgressControls: View? = null
    private var mapDownloadButtonsContainer: View? = null
    internal var mapDownloadProgressBar: ProgressBar? = null
    private var basemapProgressBar: ProgressBar? = null
    private var basemapProgressTitle: TextView? = null
    var mNMapView: UVMapView? = null
    var mBarController: WindBarController? = null
    var winds: WindViewController? = null
    private var startDownloadButton: Button? = null
    private var laterDownloadButton: Button? = null
    internal var freeSpaceText: TextView? = null
    private var cancelButton: View? = null
    private var mapDownloadTitle: StaticTextView? = null
    /**
     * Single slot shared by move-to, nav-to and user-content requests, and each setter overwrites
     * it. handleMoveToBundle acts only when bundle_action_key is 1 and handleNavTo only when it is
     * 2, so a bundle of another kind stays until it is overwritten or finishUgc clears it.
     */
    private var pendingBundle: Bundle? = null
    var locationButtonManager: LocationButtonManager? = null
        private set
    var mainMapFragment: MainMapFragment? = null
    var overlayView: NOverlayView? = null
    private var needsAccountLogin = false
    var multiTouchScale = 1.0
    var partialMultiScale = 1.0
    var detector: GestureDetector
    var centerTransformX = 0f
    var centerTransformY = 0f
    /**
     * Holds the TouchWrapper built in init; onTouchEvent reads the pointer count through its
     * reflected method.
     */
    var mPinch: PinchZoom
    /**
     * Built once in init as a dialog that cannot be cancelled, titled with the purge wait string.
     */
    internal val progressDialog: AlertDialog
    @JvmField
    internal val mainActivityViewModel: MainActivityViewModel
    private val tideCurrentViewModel: TideCurrentViewModel
    private val uiCallback: UiCallback.Search

    var downloadContainer: View? = null
    private var mapDownloadProgressContainer: View? = null
    var dist: View? = null
    /**
     * Set by startMapDownload and cleared by setNormalMode. While it is true, a finished download
     * (the DOWNLOAD_FINISHED action or the DOWNLOAD_ENDED status) stores last_update_date for
     * subscribed users; both handlers check it before their own setNormalMode call.
     */
    private var mapUpdateRequested = false

    /**
     * Debounce pair for the maps-update invitation. onExtentChanged cancels both and schedules a
     * fresh task 250 ms later, and onTouchEvent cancels the task, so it runs only if no further
     * extent change or touch arrives in that time.
     */
    private var invitationTimer: Timer? = null
    private var invitationTask: TimerTask? = null

    /**
     * Set from outside when a balloon took the touch. The next confirmed single tap only resets it
     * and skips the map-tap cleanup; hideBalloon also clears it.
     */
    private var balloonTouched: Boolean = false
    /**
     * Each assignment wires the new overlay's search-data callback to updateSearchOverlay, passing
     * a null document root.
     */
    var sightOverlay: SightOverlay? = null
        set(value) {
            field = value
            value?.onSearchData = { updateSearchOverlay(it, null) }
        }
    /**
     * Set when a shared location arrives; the next confirmed single tap removes the balloon and
     * highlights once, then clears the flag.
     */
    private var shareLocationReceived: Boolean = false
    private var highlightTouched: Boolean = false

    /**
     * Dismissed by hideProgressBar when it is showing.
     */
    internal var progressPopup: PopupWindow? = null

    /**
     * Notified by setMode each time the mode leaves SELECT_DOWNLOAD_AREA.
     */
    private var onCloseDownloadMapModeListener: OnCloseDownloadMapModeListener? = null

    /**
     * The gesture detector and pinch helper are built before any touch can arrive. The view models
     * come from the activity's ViewModelProvider, so the activity's fragments get the same
     * instances. The callbacks object is published last, after every field it may reach has been
     * set.
     */
    init {
        clipChildren = false
        clipToPadding = false
        multiTouchScale = 1.0
        partialMultiScale = 1.0
        detector = GestureDetector(context, this)
        // Starts unavailable and becomes available only if MotionEvent has getX(int), getY(int)
        // and getPointerCount. If any lookup throws, onTouchEvent treats every event as a single
        // pointer.
        val touchWrapper = TouchWrapper()
        touchWrapper.available = false
        try {
            MotionEvent::class.java.getMethod("getX", Int::class.javaPrimitiveType)
            MotionEvent::class.java.getMethod("getY", Int::class.javaPrimitiveType)
            touchWrapper.method = MotionEvent::class.java.getMethod("getPointerCount")
            touchWrapper.available = true
        } catch (e: Exception) {
            GRMNLog.d("TouchWrapper", "Not a multitouch device")
        }
        val pinchZoom = PinchZoom()
        pinchZoom.touchWrapper = touchWrapper
        mPinch = pinchZoom

        // Makes the framework consult getChildStaticTransformation for each child when drawing.
        setStaticTransformationsEnabled(true)

        val builder = MaterialAlertDialogBuilder(context, R.style.Posidonia_AlertDialog)
        builder.setTitle(R.string.purge_please_wait)
        builder.setView(R.layout.share_progress_dialog_layout)
        builder.setCancelable(false)
        progressDialog = builder.create()

        // Scoped to the activity, so this view and the map fragment share the same instances for
        // as long as the activity lives.
        mainActivityViewModel = ViewModelProvider(activity)[MainActivityViewModel::class]
        tideCurrentViewModel = ViewModelProvider(activity)[TideCurrentViewModel::class]

        uiCallback = UiCallback.Search(this)

        // The update watcher is registered before the engine is asked to check for updates at its
        // current map center, with 0 as the third argument.
        Watcher.getInstance().addListener(mUpdateWatcherInterface)
        val mapCenter = UVMiddleware.getMapCenter()
        UVMiddleware.checkUpdate(mapCenter.x, mapCenter.y, 0)
        // onConfigurationChanged swaps in a new wrapper and onDetachedFromWindow clears it.
        mainActivityViewModel.mapViewCallbacks = NMainViewViewModelCallbacks(this)
    }

    fun setWindBarController(windBarController: WindBarController?) {
        mBarController = windBarController
    }

    fun setDistance(view: View?) {
        dist = view
    }

    /**
     * Links both ways: onTouchEvent forwards every event to this map view, and the map view
     * receives this view through setMainView.
     */
    fun setMapView(mapView: UVMapView?) {
        mNMapView = mapView
        mapView?.setMainView(this)
    }

    fun getBtnProgressCancel(): View? {
        return cancelButton
    }

    fun setOnCloseDownloadMapModeListener(onCloseDownloadMapModeListener: OnCloseDownloadMapModeListener?) {
        this.onCloseDownloadMapModeListener = onCloseDownloadMapModeListener
    }

    fun setBalloonTouched(balloonFlag: Boolean) {
        balloonTouched = balloonFlag
    }

    fun setHighlightTouched(highlightFlag: Boolean) {
        highlightTouched = highlightFlag
    }

    fun setIsShareLocationReceived(isReceived: Boolean) {
        shareLocationReceived = isReceived
    }

    /**
     * Only activation has an effect: an active route hides the maps-update invitation, and
     * deactivation leaves it as it is.
     */
    fun setRouteActive(active: Boolean) {
        if (active) {
            hideMapsUpdateInvitation()
        }
    }

    /**
     * Root view of the map fragment held by the shared view model. It is null before that fragment
     * has a view, and nearly every UI method here checks it.
     */
    internal fun getCurrentFragmentRootView(): View? {
        return mainActivityViewModel.mapFragment?.view
    }

    /**
     * The container's visibility and footer margins change only when the requested visibility
     * differs from the current one. The route auto-switch edit flag is written on every call: off
     * while the container is visible, on otherwise.
     */
    private fun setDonwloadProgressContainerVisibility(visibility: Int){
        if (downloadContainer != null && downloadContainer!!.visibility != visibility){
            downloadContainer!!.visibility = visibility
            mainMapFragment?.let { mainFragment ->
                if (visibility == View.VISIBLE){
                    mainFragment.footerLayout?.let { footerLayout ->
                        val l = footerLayout.layoutParams as MarginLayoutParams
                        MainMapFragment.setMargins(footerLayout, mainFragment.footerLeftMargin, l.topMargin, mainFragment.footerRightMargin, dpToPx(16))
                    }
                } else {
                    mainFragment.footerLayout?.let { footerLayout ->
                        val l = footerLayout.layoutParams as MarginLayoutParams
                        MainMapFragment.setMargins(footerLayout, mainFragment.footerLeftMargin, l.topMargin, mainFragment.footerRightMargin, mainFragment.footerBottomMargin)
                    }
                }
            }
        }

        when(visibility){
            View.VISIBLE -> UVMiddleware.setRouteAutoSwitchEdit(false)
            else -> UVMiddleware.setRouteAutoSwitchEdit(true)
        }
    }

    /**
     * Caches the download container's child views from the current fragment root. Each child
     * lookup runs only when its parent container was found, so any of these fields can stay null,
     * and later methods either check them or force-unwrap them. The cached views belong to the
     * root found at call time.
     */
    fun initDownloadContainer() {
        val rootView = getCurrentFragmentRootView()
        if (rootView == null) {
            GRMNLog.e("NMainView", "initDownloadContainer - uninitialized components!")
            return
        }

        downloadContainer = rootView.findViewById(R.id.downloadContainer)

        if (downloadContainer != null) {
            downloadContainer?.setOnTouchListener(DownloadContainerTouchListener(this, 2))

            basemapProgressControls = downloadContainer!!.findViewById(R.id.basemapDownloadProgressControlsContainer)
            if (basemapProgressControls != null) {
                basemapProgressBar = basemapProgressControls!!.findViewById(R.id.prgBasemapDownloadProgress)
                basemapProgressTitle = downloadContainer!!.findViewById(R.id.txtBasemapDownloadProgressTitle)
            }

            mapDownloadProgressContainer = downloadContainer!!.findViewById(R.id.mapDownloadProgressControlsContainer)
            if (mapDownloadProgressContainer != null) {
                mapDownloadProgressBar = mapDownloadProgressContainer!!.findViewById(R.id.prgMapDownloadProgress)
                cancelButton = mapDownloadProgressContainer!!.findViewById(R.id.btnMapDownloadProgressCancel)
            }

            mapDownloadButtonsContainer = downloadContainer!!.findViewById(R.id.mapDownloadButtonsContainer)

            if (mapDownloadButtonsContainer != null) {
                startDownloadButton = downloadContainer!!.findViewById(R.id.btnMapDownloadStart)
                laterDownloadButton = downloadContainer!!.findViewById(R.id.btnMapDownloadLater)
                freeSpaceText = downloadContainer!!.findViewById(R.id.free_space_text)
            }
            mapDownloadTitle = downloadContainer!!.findViewById(R.id.txtMapDownloadProgressTitle)
            // While a plotter sync is in progress, the title shows the
            // nps_item_transf_routes_markers_title string instead of the layout's own text.
            if (BrinotorApplication.getPlotterSync().readSyncStatus() === Status.InProgress) {
                mapDownloadTitle!!.text = context.getString(R.string.nps_item_transf_routes_markers_title)
            }
        }
    }

    /**
     * overlayView must already be assigned, since it is force-unwrapped. Each call builds a new
     * LocationButtonManager on the given root, syncs it with the engine's map-link mode, and dims
     * the location button to half opacity when no location is available. onUVSurfaceCreated relies
     * on this manager existing.
     */
    fun setRootView(rootView: View?) {
        overlayView!!.setRootView(rootView)
        locationButtonManager = LocationButtonManager(context as MainActivity).apply {
            attachTo(rootView)
        }

        locationButtonManager?.let { locationButtonManager ->
            UVMiddleware.getMapLink()?.let { link ->
                locationButtonManager.setMapLinkMode(link.mode, false)
            }
        }

        locationButtonManager?.let { locationButtonManager ->
            val locationAvailable = Utils.isLocationAvailable()
            locationButtonManager.locationButton?.alpha = if (locationAvailable) 1.0f else 0.5f
        }
    }

    /**
     * True only when both the download container and its map progress section are visible; it
     * returns false until initDownloadContainer has found them.
     */
    fun isDownloadProgressVisible(): Boolean {
        return !(mapDownloadProgressContainer == null || downloadContainer == null) && mapDownloadProgressContainer!!.visibility == View.VISIBLE && downloadContainer?.visibility == View.VISIBLE
    }

    /**
     * Sends the local handle_attention broadcast, which follows the exit from download modes and
     * some purchase-invitation outcomes.
     */
    fun sendAttentionBroadcast(){
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        val broadcastIntent = Intent("handle_attention")
        localBroadcastManager.sendBroadcast(broadcastIntent)
    }

    /**
     * Restores the main controls and the location button, and shows the route console again while
     * navigation runs. mainMapFragment must be set, because it is force-unwrapped.
     */
    fun showAllUIComponents() {
        enableMainUIComponents()
        val rootView = getCurrentFragmentRootView()
        if (rootView != null) {
            Utils.setViewVisibility(rootView, R.id.locationButton, View.VISIBLE)
        } else {
            GRMNLog.e("NMainView", "showAllUIComponents - invalid root View")
        }
        mainMapFragment!!.let { mainMapFragment ->
            mainMapFragment.routeDetailsController?.let { routeDetailsController ->
                if (RouteManager.routeStatus.isNavigating) {
                    routeDetailsController.setConsoleVisible(true)
                }
            }
        }
    }

    fun enableMainUIComponents() {
        val rootView = getCurrentFragmentRootView()
        if (rootView == null) {
            GRMNLog.e("NMainView", "enableMainUIComponents - uninitialized components!")
            return
        }

        // All the restoring below runs only while Constants.ready is false; when it is true, the
        // call changes nothing.
        if (!Constants.ready) {
            Utils.setViewVisibility(rootView, R.id.lowerMenu, View.VISIBLE)
            // Track, route, settings, search and camera buttons return only if lsc_edit_container
            // exists and is not visible, and the camera button shows only on devices with a
            // camera.
            rootView.findViewById<View>(R.id.lsc_edit_container)?.let {
                if (it.visibility != View.VISIBLE) {
                    Utils.setViewVisibility(rootView, R.id.trackButton, View.VISIBLE)
                    Utils.setViewVisibility(rootView, R.id.routeButton, View.VISIBLE)
                    Utils.setViewVisibility(rootView, R.id.settingsButton, View.VISIBLE)
                    Utils.setViewVisibility(rootView, R.id.searchButton, View.VISIBLE)
                    if (BrinotorApplication.hasCamera()) {
                        Utils.setViewVisibility(rootView, R.id.camera, View.VISIBLE)
                    } else {
                        Utils.setViewVisibility(rootView, R.id.camera, View.GONE)
                    }
                }
            }
            Utils.setViewVisibility(rootView, R.id.distanceButton, View.VISIBLE)
            mainMapFragment!!.footerLayoutManager.setHidden(false)
            Utils.setViewVisibility(rootView, R.id.attentionButton, mainActivityViewModel.attentionButtonVisibility)
            // The chart selector is shown unless routing is Auto while a route is being edited;
            // when both hold, its visibility is left as it was.
            if ((Route.RoutingType.fromInteger(UVMiddleware.getRoutingType()) != Route.RoutingType.Auto) || !RouteManager.routeStatus.isEditing) {
                Utils.setViewVisibility(rootView, R.id.chart_selector_button, View.VISIBLE)
            }
            // Re-enables the overlay UI and unlocks and refreshes the console set, reversing
            // disableMainUIComponents.
            overlayView!!.uiEnabled = true
            overlayView!!.consoleSet?.run {
                locked = false
                refresh()
            }
        }
    }

    /**
     * Frames the map on the last GPS fix, then the last network fix, then a fixed rectangle, and
     * one second later posts a CameraMoveRunnable with the rectangle's center. With a fix, the
     * rectangle spans 4.096E06 on each side of the Mercator point: a point at (1.0E06, 5.0E06)
     * gives left -3.096E06 and right 5.096E06, and the center comes back to (1.0E06, 5.0E06).
     */
    fun moveCameraToLocation() {
        var location: Location? = (BrinotorApplication.getLocationManager() as LocationManager).getLastKnownLocation("gps")
        if (location == null) {
            // Fall back to the last network fix when a location permission is granted
            location = try {
                val systemService = context.getSystemService("location") as android.location.LocationManager
                // A result of 0 is PackageManager.PERMISSION_GRANTED. Either fine or coarse
                // permission is enough, and any exception while asking yields null.
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                    || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    systemService.getLastKnownLocation("network")
                } else {
                    null
                }
            } catch (e: Exception) {
                GRMNLog.logException("Utils", e, e.toString())
                null
            }
        }
        val left: Float
        val bottom: Float
        val right: Float
        val top: Float
        if (location != null) {
            val mm = NavManager.latLongToMm(location)
            val mmPoint = MercatorPoint(mm.x.toFloat(), mm.y.toFloat())
            left = mmPoint.x - 4.096E06f
            bottom = mmPoint.y - 4.096E06f
            right = mmPoint.x + 4.096E06f
            top = mmPoint.y + 4.096E06f
        } else {
            left = -1.4096E07f
            bottom = 1.904E06f
            right = -5.904E06f
            top = 1.0096E07f
        }
        val centerX = (right - left) / 2.0f + left
        val centerY = (top - bottom) / 2.0f + bottom
        UVMiddleware.setCameraPos(left, bottom, right, top)
        // Posted on the handler that the fragment clears, so a pending camera move is dropped
        // together with the fragment's view.
        handler.postDelayed(CameraMoveRunnable(this, centerX, centerY), 1000)
    }

    /**
     * Always hides track, route, settings, search and camera buttons and the route details
     * buttons, locks the console, and marks the overlay UI disabled. The flags hide more:
     * disableRouting hides distanceButton, disableChartSelector hides chart_selector_button and
     * disableCamera hides attentionButton.
     */
    fun disableMainUIComponents(disableRouting: Boolean, disableChartSelector: Boolean, disableCamera: Boolean) {
        val rootView = getCurrentFragmentRootView()
        if (rootView == null) {
            GRMNLog.e("NMainView", "disableMainUIComponents - uninitialized components!")
            return
        }
        Utils.setViewVisibility(rootView, R.id.trackButton, View.GONE)
        Utils.setViewVisibility(rootView, R.id.routeButton, View.GONE)
        Utils.setViewVisibility(rootView, R.id.settingsButton, View.GONE)
        Utils.setViewVisibility(rootView, R.id.searchButton, View.GONE)
        Utils.setViewVisibility(rootView, R.id.camera, View.GONE)

        if (disableRouting) {
            Utils.setViewVisibility(rootView, R.id.distanceButton, View.GONE)
        }

        if (disableChartSelector) {
            Utils.setViewVisibility(rootView, R.id.chart_selector_button, View.GONE)
        }

        if (disableCamera) {
            Utils.setViewVisibility(rootView, R.id.attentionButton, View.GONE)
        }
        mainMapFragment!!.let { it.routeDetailsController?.setButtonsVisible(false) }
        // The footer is hidden only when neither favourite search nor quick info is shown.
        if (!mainActivityViewModel.isFavouriteSearchShown() && !mainActivityViewModel.isQuickInfoShown()) {
            mainMapFragment!!.footerLayoutManager.setHidden(true)
        }
        overlayView!!.consoleSet?.let {
            it.locked = true
            it.refresh()
        }
        overlayView!!.uiEnabled = false
    }

    /**
     * Ignored while the map link is in MapLink.Mode.Linked; otherwise the engine moves the map to
     * the given point.
     */
    fun setCenter(mmPoint: Point) {
        val mapLink: MapLink? = UVMiddleware.getMapLink()
        if (mapLink != null && MapLink.Mode.Linked == mapLink.mode) {
            return
        }
        UVMiddleware.setMapPos(mmPoint.x.toFloat(), mmPoint.y.toFloat())
    }

    /**
     * Position of the quickInfoCoordinates view relative to the map view, both measured on screen.
     * With the coordinates at (540, 900) and the map view at (0, 200), it returns (540, 700). It
     * returns null without a fragment root, and a null mNMapView keeps its offset at (0, 0).
     */
    fun getCrossHairCenter(): Point? {
        val quickInfoLocation = IntArray(2)
        val mapViewLocation = IntArray(2)
        if (getCurrentFragmentRootView() != null) {
            getCurrentFragmentRootView()!!.findViewById<View>(R.id.quickInfoCoordinates).getLocationOnScreen(quickInfoLocation)
            mNMapView?.getLocationOnScreen(mapViewLocation)
            return Point(quickInfoLocation[0] - mapViewLocation[0], quickInfoLocation[1] - mapViewLocation[1])
        }
        return null
    }

    /**
     * Compose host for the top banner, or null when there is no fragment root or no such view in
     * it.
     */
    fun getInvitationToPurchaseBannerContainer(): ComposeView? {
        val root = getCurrentFragmentRootView() ?: return null
        return root.findViewById(R.id.top_banner_compose_container)
    }

    /** A user with no active subscription is invited to the store (TOP_BANNER) by the top banner; a swipe hides it. */
    fun showInvitationToPurchaseBanner() {
        // For unsubscribed users, each call makes the container visible, sets the Compose content
        // again and logs a display event with true.
        if (BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed()) return
        getInvitationToPurchaseBannerContainer()?.run {
            visibility = View.VISIBLE
            setContent {
                // Dismissing only hides the container. A tap logs with false first and then opens
                // billing for the TOP_BANNER entry point.
                InvitationToPurchaseBannerWithTheme(onDismiss = { visibility = View.GONE }, onClick = {
                    autoRenewableLogger.logBannerShown(EntryPoint.TOP_BANNER, false)
                    BillingActivity.startForEntryPoint(context as MainActivity, EntryPoint.TOP_BANNER)
                })
            }
            autoRenewableLogger.logBannerShown(EntryPoint.TOP_BANNER, true)
        }
    }

    /**
     * Hides both invitation surfaces: the purchase banner and the maps-update invitation.
     */
    fun hideInvitations() {
        getInvitationToPurchaseBannerContainer()?.run {
            visibility = View.GONE
        }
        hideMapsUpdateInvitation()
    }

    /**
     * Same as disableMainUIComponents with every flag set, plus hiding the location button and,
     * while navigating, the route console; showAllUIComponents brings both back.
     */
    fun hideAllUIComponentsExceptZoomAndScale() {
        disableMainUIComponents(true, true, true)
        val rootView = getCurrentFragmentRootView()
        if (rootView != null) {
            Utils.setViewVisibility(rootView, R.id.locationButton, View.GONE)
        } else {
            GRMNLog.e("NMainView", "hideAllUIComponentsExceptZoomAndScale - invalid root View")
        }
        mainMapFragment?.let { mainMapFragment ->
            mainMapFragment.routeDetailsController?.let { routeDetailsController ->
                if (RouteManager.routeStatus.isNavigating) {
                    routeDetailsController.setConsoleVisible(false)
                }
            }
        }
    }

    /**
     * Each zoom button logs its analytics event and then asks the engine to zoom in or out,
     * passing true.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.zoomup) {
            BrinotorApplication.getAnalytics().logEvent("plus_button_pressed")
            UVMiddleware.zoomIn(true)
        } else if (v.id == R.id.zoomdown) {
            BrinotorApplication.getAnalytics().logEvent("minus_button_pressed")
            UVMiddleware.zoomOut(true)
        }
    }

    fun onResumeCheck() {
        if (getCurrentFragmentRootView() == null) {
            GRMNLog.e("NMainView", "onResume - uninitialized components!")
        }
    }

    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * Republishes a new callbacks wrapper around this view after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mainActivityViewModel.mapViewCallbacks = null
        mainActivityViewModel.mapViewCallbacks = NMainViewViewModelCallbacks(this)
    }

    /**
     * After detach, overlayView is null and the view model holds no callbacks into this view.
     * Methods that force-unwrap overlayView, such as setMode, setNormalMode, setRootView and
     * onTouchEvent, throw if they run on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        overlayView = null
        mainActivityViewModel.mapViewCallbacks = null
    }

    /**
     * A long press reports a map touch with the current balloon and highlight flags. Unlike a
     * single tap, it does not reset the flags and ignores the result.
     */
    override fun onLongPress(event: MotionEvent) {
        mainActivityViewModel.callbacks?.onMapTouched(balloonTouched, highlightTouched)
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return true
    }

    /**
     * Handles a tap in priority order. An active tide-correction visualization only closes the
     * crosshair. A received shared location is cleared once. The activity callbacks may then
     * consume the tap. Finally, with an overlay present, weather panels and selections are tidied
     * before the overlay gets the tap. Without an overlay, the tap is consumed here.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val tcVisualizationClient = TideCorrectionUICoordinator.getInstance()
        if (tcVisualizationClient.isActive()) {
            closeCrossHair()
            return true
        }

        if (shareLocationReceived) {
            setIsShareLocationReceived(false)
            UVMiddleware.removeBalloonEx()
            UVMiddleware.resetHighlightViews()
        }

        val callbacks = mainActivityViewModel.callbacks
        if (callbacks?.onMapTouched(balloonTouched, highlightTouched) == true) {
            return true
        }

        // Copied before setHighlightTouched(false) below, so the later checks still know whether
        // this tap hit a highlight.
        val wasHighlightTouched = highlightTouched
        if (overlayView != null) {
            // A tap that hit a balloon only clears balloonTouched and skips the cleanup in this
            // block.
            if (!balloonTouched) {
                if (!wasHighlightTouched) {
                    val appMenuController = mainActivityViewModel.appMenuController
                    // Menu states 1 and 2 ask for the search highlight to be refreshed through a
                    // local broadcast; other states skip it.
                    if (appMenuController != null && (appMenuController.menuState == 1 || appMenuController.menuState == 2)) {
                        val intent = Intent()
                        intent.action = "refresh search highlight"
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    }
                }
                setHighlightTouched(false)
                mainMapFragment?.let { mainMapFragment ->
                    mainMapFragment.weatherController?.let { weatherController ->
                        if (!UVMiddleware.isWindEnabled() && weatherController.worker.findCurrentFragment() !is WeatherBuoysFragment && weatherController.worker.findCurrentFragment() !is WeatherTideAndCurrentFragment) {
                            weatherController.close()
                        } else if (weatherController.worker.findCurrentFragment() is WeatherBuoysFragment) {
                            // Buoys fragment with overlay type 15. On large screens the tap clears
                            // the selection, unless there is no selection or ignoreNextTap is set;
                            // then it just resets ignoreNextTap to false. On other screens the
                            // engine highlights are reset instead.
                            if (weatherController.overlayType == 15) {
                                if (BrinotorApplication.isLargeScreen()) {
                                    try {
                                        val buoysFragment = weatherController.worker.findCurrentFragment() as WeatherBuoysFragment
                                        if (buoysFragment.selectedItem != null && !buoysFragment.ignoreNextTap) {
                                            buoysFragment.clearSelection()
                                        } else {
                                            buoysFragment.ignoreNextTap = false
                                        }
                                    } catch (ex: Exception) {
                                        GRMNLog.logException("WeatherChannelWorker", ex, "Exception:" + ex.message)
                                    }
                                } else {
                                    UVMiddleware.resetHighlightViews()
                                }
                            }
                        } else if (weatherController.worker.findCurrentFragment() is WeatherTideAndCurrentFragment) {
                            // The same clear-or-consume rule applies to the tide and current
                            // fragment with overlay type 1 or 2, on every screen size.
                            if (weatherController.overlayType == 1 || weatherController.overlayType == 2) {
                                try {
                                    val tideFragment = weatherController.worker.findCurrentFragment() as WeatherTideAndCurrentFragment
                                    if (tideFragment.selectedItem != null && !tideFragment.ignoreNextTap) {
                                        tideFragment.clearSelection()
                                    } else {
                                        tideFragment.ignoreNextTap = false
                                    }
                                } catch (ex: Exception) {
                                    GRMNLog.logException("WeatherChannelWorker", ex, "Exception:" + ex.message)
                                }
                            }
                        }
                    }

                    // Only a tap that missed highlights hides the tide-correction panel and
                    // notifies route details; postValue delivers the change on the main thread.
                    if (!wasHighlightTouched) {
                        TideCorrectionUICoordinator.getInstance().panelVisible.postValue(false)
                        mainMapFragment.routeDetailsController?.onMapTap()
                    }
                }
            } else {
                balloonTouched = false
            }
            // The overlay's answer becomes the tap result.
            return overlayView!!.onSingleTapConfirmed(e)
        }

        return true
    }

    override fun onShowPress(event: MotionEvent) {
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        return true
    }

    /**
     * On large screens, the up event of a double tap closes the crosshair; every double-tap event
     * is consumed either way.
     */
    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            GRMNLog.info("NMainView", "onDoubleTapEvent - ACTION_UP")
            try {
                if (BrinotorApplication.isLargeScreen()){
                    GRMNLog.d("NMainView","onDoubleTapEvent: closing cross hair")
                    closeCrossHair()
                    return true
                }
            }catch (e: Exception){
                GRMNLog.logException("NMainView", e, "Exception in onDoubleTapEvent: $e")
            }
        }
        return true
    }

    /**
     * Each event goes to the framework, the gesture detector and the engine map view, in that
     * order, and cancels any pending maps-update invitation task. The rest moves the lat/long
     * crosshair. Nothing happens while wind is on, routes are being edited, the time line panel is
     * open or the overlay UI is disabled, and the method returns early while the weather panel is
     * open. The result is false only when the wind bar controller has orientation 1.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        detector.onTouchEvent(event)

        mNMapView?.onTouchEvent(event)

        if (invitationTask != null) {
            invitationTask!!.cancel()
            invitationTask = null
        }
        val touchWrapper = mPinch.touchWrapper!!
        var pointerCount = 1
        // The pointer count comes through the reflected getPointerCount, and any failure counts
        // the event as a single pointer.
        if (touchWrapper.available) {
            try {
                val method = touchWrapper.method
                pointerCount = method.invoke(event) as Int
            } catch (e: Exception) {
                pointerCount = 1
            }
        }

        val overlayView = this.overlayView!!
        var isLatLongBarEnabled = true
        val appMenuController = BrinotorApplication.menuController
        if (appMenuController != null && appMenuController is LateralAppMenuController) {
            val panelFragment = appMenuController.findFragment(appMenuController.activity)
            // Lat/long bar is disabled while the time line panel is open
            if (appMenuController.menuOpened && panelFragment != null && panelFragment is TimeLineTrackFragment && !panelFragment.isHidden) {
                isLatLongBarEnabled = false
            }
        }
        val showLatLon = overlayView.uiEnabled && !RouteManager.routeStatus.isEditing && isLatLongBarEnabled

        if (sightOverlay != null && showLatLon && !UVMiddleware.isWindEnabled()) {
            val weatherController = mainMapFragment!!.weatherController
            if (weatherController != null && weatherController.isOpen()) {
                return mBarController == null || mBarController!!.orientation != 1
            }
            // One pointer moves the crosshair and more pointers hide it. A single pointer leaves
            // it in place in SELECT_DOWNLOAD_AREA mode, with the menu opened in state 1, or while
            // search is visible.
            if (pointerCount == 1) {
                if (currentMode != MODE.SELECT_DOWNLOAD_AREA) {
                    val menuController = mainActivityViewModel.appMenuController
                    if ((menuController == null || !menuController.menuOpened || menuController.menuState != 1) && !(context as MainActivity).isSearchVisible()) {
                        sightOverlay!!.moveCrossHair(event)
                    }
                }
            } else {
                sightOverlay!!.hide()
            }
        }
        return mBarController == null || mBarController!!.orientation != 1
    }

    /**
     * Needs locationButtonManager from setRootView, which is force-unwrapped here. Registers the
     * manager for watcher updates, syncs the link mode, and posts the surface-created work 200 ms
     * later on the handler the fragment clears.
     */
    override fun onUVSurfaceCreated() {
        Watcher.getInstance().addListener(locationButtonManager!!)
        val manager = locationButtonManager!!
        UVMiddleware.getMapLink()?.let { link ->
            manager.setMapLinkMode(link.mode, false)
        }
        handler.postDelayed(SurfaceCreatedRunnable(this, 0), 200)
    }

    /** The location button shows the engine's current follow mode (after navigation or a panel changed it). */
    fun updateFollowMode() {
        val manager = locationButtonManager ?: return
        UVMiddleware.getMapLink()?.let { link ->
            manager.setMapLinkMode(link.mode, false)
        }
    }

    /** Automatic routing needs the server: true while the app is offline. */
    fun needsConnection(): Boolean = !Constants.isActiveOnline()

    /**
     * Removes the engine balloon and clears the flag that makes the next tap skip cleanup.
     */
    fun hideBalloon() {
        UVMiddleware.removeBalloonEx()
        balloonTouched = false
    }

    /**
     * Pairs with the registration in onUVSurfaceCreated, and also needs the manager to exist.
     */
    override fun onUVSurfaceDestroyed() {
        Watcher.getInstance().removeListener(locationButtonManager!!)
    }

    /**
     * Runs only when the layout changed. It stores the center used for transforms and gives the
     * overlay and wind views this view's full bounds. With l=0 and r=1081, integer halving gives
     * 540, not 540.5.
     */
    override fun onLayout(isNewLayout: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (isNewLayout) {
            centerTransformX = ((r - l) / 2).toFloat()
            centerTransformY = ((b - t) / 2).toFloat()
            if (overlayView != null) {
                overlayView!!.layout(l, t, r, b)
            }
            if (this.winds != null) {
                winds!!.layout(l, t, r, b)
            }
        }
    }

    /**
     * Stores the request and runs it at once when the engine has started; otherwise it waits in
     * pendingBundle for a later handleMoveToBundle call.
     */
    fun setBundleForMoveTo(bundle: Bundle?) {
        pendingBundle = bundle
        if (UVMiddleware.isStarted) {
            handleMoveToBundle()
        }
    }

    /**
     * Reads the move-to request. X and Y are map positions; url and latlon decide whether a
     * balloon appears; USER_ITEM_KEY selects the user-item path; newSelection picks between the
     * tide/current and search balloons.
     */
    internal fun handleMoveToBundle() {
        if (pendingBundle != null && pendingBundle!!.getInt("bundle_action_key", -1) == 1) {
            val x = pendingBundle!!.getInt("X").toFloat()
            val y = pendingBundle!!.getInt("Y").toFloat()
            val urlPoi = pendingBundle!!.getString("url", "")
            val latlon = pendingBundle!!.getBoolean("latlon", false)
            val userItem = pendingBundle!!.getBoolean("USER_ITEM_KEY", false)
            val newSelection = pendingBundle!!.getBoolean("newSelection", true)

            // While a route is being edited, the point becomes a new waypoint appended to the
            // route instead of a selection.
            if (RouteManager.routeStatus.isEnabled && RouteManager.routeStatus.isEditing) {
                UVMiddleware.setMapPos(x, y)
                UVMiddleware.appendRouteWayPoint(x, y, pendingBundle!!.getString("name", ""))
            } else {
                if (userItem) {
                    val name = pendingBundle!!.getString("name", "")
                    val imageId = pendingBundle!!.getInt("iconid", -1)
                    val dbId = pendingBundle!!.getInt("dbId", -1)
                    // The balloon symbol name comes from the icon resource id; the same symbol
                    // drives the highlight and the user-item balloon.
                    val symbol = Utils.getSymbolName(UVResource.forId(imageId, false).idName)
                    val cx = x.toInt()
                    val cy = y.toInt()
                    val category = pendingBundle!!.getString("cat", "")
                    val catId = pendingBundle!!.getInt("catId")
                    val dist = pendingBundle!!.getString("distance", "")
                    val vhf = pendingBundle!!.getSerializable("vhf") as VHFInfo?
                    val goto_allowed = pendingBundle!!.getBoolean("goto_allowed", false)
                    UVMiddleware.setNavItemBalloon(cx, cy, dbId, name, category, catId, urlPoi, 0, dist, symbol, vhf, goto_allowed, pendingBundle!!.getBoolean("details", false))
                    UVMiddleware.highlight(x, y, symbol, true, true)
                    UVMiddleware.setBalloonOverUserItem(x, y, symbol, name)
                    val tcVisualizationClient = TideCorrectionUICoordinator.getInstance()
                    tcVisualizationClient.balloonVisible.value = true
                } else {
                    // With no url and no lat/long flag, the map only moves and shows no balloon or
                    // highlight.
                    if (urlPoi.compareTo("") == 0 && !latlon) {
                        UVMiddleware.setMapPos(x, y)
                    } else {

                        val imagePath = pendingBundle!!.getString("imagePath", "")
                        val catId = pendingBundle!!.getInt("catId", -1)
                        val cx = x.toInt()
                        val cy = y.toInt()
                        val name = pendingBundle!!.getString("name", "")
                        val category = pendingBundle!!.getString("cat", "")
                        val catIdl = pendingBundle!!.getInt("catId")
                        val dist = pendingBundle!!.getString("distance", "")
                        val vhf = pendingBundle!!.getSerializable("vhf") as VHFInfo?
                        val goto_allowed = pendingBundle!!.getBoolean("goto_allowed", false)
                        UVMiddleware.setNavItemBalloon(cx, cy, -1, name, category, catIdl, urlPoi, 0, dist, imagePath, vhf, goto_allowed, pendingBundle!!.getBoolean("details", false))
                        UVMiddleware.setMapPosAndHighlight(x, y, imagePath, urlPoi, false, false, true)

                        // New selection with tide data loaded shows the tide/current balloon,
                        // flagged as tide when catId equals the engine's tide id. A new selection
                        // without data, or any request while data is unloaded, shows the search
                        // balloon. A repeated selection with data loaded shows neither.
                        if (newSelection && tideCurrentViewModel.isDataLoaded) {
                            UVMiddleware.tcHighlightFromBalloonEx(urlPoi)
                            overlayView!!.showTideCurrentBalloon(cx, cy, urlPoi, catId != -1 && catId == UVMiddleware.getTideId(), false)
                        } else if (newSelection || !tideCurrentViewModel.isDataLoaded) {
                            UVMiddleware.setSearchBalloon(x, y, imagePath, urlPoi)
                            val tcVisualizationClient = TideCorrectionUICoordinator.getInstance()
                            tcVisualizationClient.balloonVisible.value = true
                        }
                    }
                }
            }
            // On large screens in portrait, a BalloonPositionRunnable is posted 100 ms later with
            // the point and the route details panel width, but only when that width is positive;
            // any exception here is dropped.
            if (BrinotorApplication.isLargeScreen()){
                try {
                    if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        val panelWidth = resources.getDimension(R.dimen.advanced_route_details_panel_width).toInt()
                        if (panelWidth > 0) {
                            Handler(Looper.getMainLooper()).postDelayed(BalloonPositionRunnable(x, y, panelWidth), 100)
                        }
                    }
                } catch (e: Exception) {
                    // Ignore this exception
                }
            }
            // Cleared only here, so a bundle with another action key stays in place.
            pendingBundle = null
        }
    }

    fun setBundleForNavTo(bundle: Bundle?) {
        pendingBundle = bundle

        if (UVMiddleware.isStarted) {
            handleNavTo()
        }
    }

    /**
     * Runs the nav-to request: it starts the measure tool from GPS toward X, Y and attaches a
     * DistanceMeasureToolController to distanceButton when the root has one.
     */
    internal fun handleNavTo() {
        if (pendingBundle != null && pendingBundle!!.getInt("bundle_action_key", -1) == 2) {
            val x = pendingBundle!!.getInt("X")
            val y = pendingBundle!!.getInt("Y")
            // Cleared before the engine call, so the request is used once even if a later step
            // throws.
            pendingBundle = null
            UVMiddleware.enableMeasureToolFromGPS(x, y)
            getCurrentFragmentRootView()?.let { rootView ->
                val distance = rootView.findViewById<CheckBox>(R.id.distanceButton)
                if (distance != null) {
                    DistanceMeasureToolController(mainMapFragment, distance)
                }
            } ?: run {
                GRMNLog.e("NMainView", "handleNavTo - invalid root")
            }

        }
    }

    /**
     * Unlike the other setters, this one also records the action; if the engine has not started,
     * both wait for handleUgcAction.
     */
    fun setBundleForUgc(bundle: Bundle?, action: UgcConstants.UgcAction) {
        ugcAction = action
        pendingBundle = bundle
        if (UVMiddleware.isStarted) {
            handleUgcAction()
        }
    }

    fun closeCrossHair() {
        sightOverlay?.hide()
    }

    /**
     * Called for each new map extent. It refreshes the download area display when the scale
     * changed in SELECT_DOWNLOAD_AREA mode, restarts the maps-update invitation delay, and updates
     * the wind zoom buttons when wind is on. In SELECT_DOWNLOAD_AREA mode it also resets the layer
     * chooser to all overlays and passes it the visible bounds.
     */
    fun onExtentChanged(extentModel: ExtentModel) {
        val metersPerPixel = extentModel.metersPerPixel
        if (lastMetersPerPixel != metersPerPixel && currentMode == MODE.SELECT_DOWNLOAD_AREA) {
            overlayView?.downloadMapViewCallbacks?.updateDisplay()
        }

        lastMetersPerPixel = metersPerPixel

        // Every extent change cancels the pending timer and task, so a burst of changes leaves at
        // most the one scheduled by the last call.
        if (invitationTimer != null) {
            invitationTimer!!.cancel()
            invitationTimer?.purge()
            invitationTimer = null
        }

        if (invitationTask != null) {
            invitationTask!!.cancel()
            invitationTask = null
        }

        // Needs a weather controller on the view model. With wind on, zoom out is disabled above
        // 700 meters per pixel and zoom in below 100, each dimmed to half opacity. At 50 only zoom
        // in is off, at 800 only zoom out is off, and at 300 both work.
        if (UVMiddleware.isWindEnabled()) {
            mainActivityViewModel.weatherController!!.run {
                windViewController?.let { weatherUi ->
                    if (UVMiddleware.isWindEnabled()) {
                        val zoomOutButton = weatherUi.windBarController.zoomOutButton
                        if (metersPerPixel > 700.0) {
                            zoomOutButton.isEnabled = false
                            zoomOutButton.alpha = 0.5f
                        } else {
                            zoomOutButton.isEnabled = true
                            zoomOutButton.alpha = 1.0f
                        }
                        val zoomInButton = weatherUi.windBarController.zoomInButton
                        if (metersPerPixel < 100.0) {
                            zoomInButton.isEnabled = false
                            zoomInButton.alpha = 0.5f
                        } else {
                            zoomInButton.isEnabled = true
                            zoomInButton.alpha = 1.0f
                        }
                    }
                }
            }
        } else if (extentModel.metersPerPixel <= 4000 && !mainActivityViewModel.isFavouriteSearchShown() && !mainActivityViewModel.isQuickInfoShown()) {
            // The invitation is scheduled only at 4000 meters per pixel or less, with favourite
            // search and quick info closed and no route being edited or navigated; editing or
            // navigating at that scale hides the invitation instead.
            val isEditingRoute = RouteManager.routeStatus.isEditing
            val isNavigating = RouteManager.routeStatus.isNavigating

            if (lastMetersPerPixel <= 4000 && !isEditingRoute && !isNavigating)
                try {
                    // Both fields were cleared above, so a new Timer is created here and runs the
                    // task on its own thread after 250 ms; a failure to start it is only logged.
                    if (invitationTask == null) {
                        val task = NMainViewInvitationAction(this)
                        invitationTask = task
                        if (invitationTimer == null) {
                            val timer = Timer("Invitation initialization timer")
                            invitationTimer = timer
                            timer.schedule(task, 250)
                        }
                    }
                } catch (ex: Throwable) {
                    GRMNLog.logException("NMainView", ex, "Can't start timer for inviations:$ex")
                }
            else
                hideMapsUpdateInvitation()
        }

        // The layer chooser gets the overlay mask reset and the corners from overlayView.llurmm,
        // index 0 as lower-left and index 1 as upper-right.
        if (currentMode == MODE.SELECT_DOWNLOAD_AREA) {
            mainActivityViewModel.layerChooserController?.onOverlayMaskChanged(MapOptionBasePage.OverlayMask.ALL_OVERLAYS.index)
            val lowerLeft: MercatorPoint = overlayView!!.llurmm[0]
            val upperRight: MercatorPoint = overlayView!!.llurmm[1]
            mainActivityViewModel.layerChooserController?.onMapBoundsChanged(lowerLeft, upperRight)
        }

    }

    /**
     * Invitations container from the fragment root, or null when there is no root.
     */
    fun getMapsUpdateInvitationContainer(): InvitationsContainerLayout?{
        val root = getCurrentFragmentRootView()
        root?.let {
            return root.findViewById(R.id.invitationsContainer)
        }
        return null
    }

    /**
     * Hides the maps-update invitation container when it can be found; otherwise it does nothing.
     */
    fun hideMapsUpdateInvitation() {
        getMapsUpdateInvitationContainer()?.visibility = View.GONE
    }

    /**
     * Updates the installed charts (map options' update row): the engine downloads the newer tiles
     * and reports them like any download; a finished update is remembered as last_update_date.
     */
    fun startMapDownload() {
        // This flag lets the finish handlers store last_update_date. The download watcher and the
        // progress UI are set up before the engine is asked to update the installed maps.
        mapUpdateRequested = true
        Watcher.getInstance().addListener(mDownloadWatcherInterface)
        startMapDownloadProgress()
        UVMiddleware.updateInstalledMaps()
    }

    /**
     * Maps progress onto a bar of 100,000,000 steps: 25 of 100 bytes gives 25,000,000, a quarter.
     * If maxValue is 0, the double division yields infinity or NaN, which toInt turns into
     * Int.MAX_VALUE or 0.
     */
    fun updateDownloadProgress(currValue: Double, maxValue: Double) {
        mapDownloadProgressBar?.apply {
            max = 100000000
            progress = (1.0E8 * currValue / maxValue).toInt()
        }
        updateDownloadProgressText(currValue, maxValue)
    }

    /**
     * Enters DOWNLOAD_INSTALL, shows the container, attaches the shared cancel listener and hides
     * the start/later buttons. On small screens while a route is edited, the progress section
     * keeps its visibility. The title starts at the requesting text, and the main controls come
     * back when a panel is open.
     */
    fun startMapDownloadProgress() {
        setMode(MODE.DOWNLOAD_INSTALL)
        setDonwloadProgressContainerVisibility(View.VISIBLE)
        if (mapDownloadProgressContainer != null){
            if (BrinotorApplication.isLargeScreen() || !RouteManager.routeStatus.isEditing)
                mapDownloadProgressContainer!!.visibility = View.VISIBLE
        }
        cancelButton?.run {
            setOnClickListener(cancelDownloadListener)
            visibility = View.VISIBLE
        }
        mapDownloadButtonsContainer?.visibility = View.GONE
        updateDownloadProgressText(-1.0, 0.0)
        mainActivityViewModel.callbacks?.let { callback ->
            if (callback.isPanelOpen()) {
                enableMainUIComponents()
            }
        }
    }

    /**
     * currValue picks the title. -1.0 shows the requesting text and sets the basemap bar to 1 and
     * then 0, ending at 0; -2.0 shows the installing text. Any other value shows current and total
     * joined by " / ", each passed through formatBytes.
     */
    private fun updateDownloadProgressText(currValue: Double, maxValue: Double) {
        if (currValue == -1.0) {
            setBasemapProgressBarValue(1)
            setBasemapProgressBarValue(0)
            mapDownloadTitle!!.text = context.getString(R.string.alert_requesting_map)
        } else if (currValue == -2.0) // download completed - installing...
        {
            mapDownloadTitle!!.text = context.getString(R.string.alert_installing)
        } else {
            val titleText = String.format("%s / %s", *arrayOf<Any?>(
                    formatBytes(context, currValue.toLong()),
                    formatBytes(context, maxValue.toLong())
            ))
            mapDownloadTitle!!.text = titleText
        }
    }

    /**
     * strId -1 leaves the title unchanged, -2 empties it, and any other value is read as a string
     * resource id.
     */
    fun setMapDownloadProgressBarTitle(strId: Int) {
        if (strId == -1) return
        if (strId == -2) {
            mapDownloadTitle!!.text = ""
        } else {
            mapDownloadTitle!!.text = context.getString(strId)
        }
    }

    /**
     * Sets the basemap bar to value out of 100 without touching its title, because strId 0 is
     * skipped.
     */
    fun setBasemapProgressBarValue(value: Int) {
        setBasemapProgress(value, 0)
    }

    /**
     * Does nothing until initDownloadContainer has found both basemap views, and applies a title
     * only for a positive string id.
     */
    private fun setBasemapProgress(value: Int, strId: Int) {
        if (basemapProgressBar == null || basemapProgressTitle == null) return

        basemapProgressBar!!.max = 100
        basemapProgressBar!!.progress = value

        if (strId > 0) {
            basemapProgressTitle!!.setText(strId)
        }
    }

    /**
     * Enters uninstall selection unless the basemap is downloading or the IS_TEST_KEY preference
     * is true. It closes panels, switches to SELECT_DOWNLOAD_AREA, hides the progress sections and
     * most buttons, and wires start and later to the purge listeners. freeSpaceText,
     * startDownloadButton and laterDownloadButton must have been found by initDownloadContainer.
     */
    fun setPurgeAreaMode() {
        if (!BrinotorApplication.getBasemapDownloader().isBasemapDownloadInProgress && !NavSharedPreferencesHelper.getBoolean("IS_TEST_KEY", false)) {
            val rootView = getCurrentFragmentRootView()
            if (rootView == null) {
                GRMNLog.e("NMainView", "setSelectDownloadAreaMode - uninitialized components!")
                return
            }
            // The root check above comes before any state change, so a missing root leaves the
            // submode and mode untouched.
            currentSubMode = SUBMODE.PURGE
            val mode = DownloadMapView.Mode.eUninstall
            context.showFreeSpace(mode, freeSpaceText!!)
            mainActivityViewModel.callbacks!!.closePanels()
            setMode(MODE.SELECT_DOWNLOAD_AREA)
            mapDownloadProgressContainer?.visibility = View.GONE
            if (basemapProgressControls != null) basemapProgressControls!!.visibility = View.GONE
            Utils.setViewVisibility(rootView, R.id.searchButton, View.INVISIBLE)
            Utils.setViewVisibility(rootView, R.id.camera, View.INVISIBLE)
            Utils.setViewVisibility(rootView, R.id.trackButton, View.INVISIBLE)
            Utils.setViewVisibility(rootView, R.id.routeButton, View.INVISIBLE)
            Utils.setViewVisibility(rootView, R.id.settingsButton, View.GONE)
            Utils.setViewVisibility(rootView, R.id.distanceButton, View.GONE)
            Utils.setViewVisibility(rootView, R.id.chart_selector_button, View.GONE)

            mainMapFragment!!.footerLayoutManager.setHidden(true)

            setDonwloadProgressContainerVisibility(View.VISIBLE)

            // The area's mode is set only when the area was hidden; an area already on screen
            // keeps its current mode.
            if (overlayView != null && !overlayView!!.isDownloadAreaVisible()) {
                overlayView!!.showDownloadArea()
                overlayView!!.downloadMapViewCallbacks?.setMode(mode)
            }

            mapDownloadButtonsContainer?.visibility = View.VISIBLE
            hideInvitations()
            mainActivityViewModel.callbacks?.setDownloadModeActive(true)
            startDownloadButton!!.setOnClickListener(NMainViewPurgeAreaListener(this))
            laterDownloadButton!!.setOnClickListener(NMainViewPurgeLaterListener(this))
        }
    }

    /**
     * Enters install selection unless the basemap is downloading or a route is being edited. It
     * takes the same steps as setPurgeAreaMode with eInstall and the select-download listeners,
     * except that the submode, free space text and panel closing happen before the root-view
     * check.
     */
    fun setSelectDownloadAreaMode() {
        if (!BrinotorApplication.getBasemapDownloader().isBasemapDownloadInProgress && !RouteManager.routeStatus.isEditing) {
            currentSubMode = SUBMODE.DOWNLOAD
            val lm = DownloadMapView.Mode.eInstall
            context.showFreeSpace(lm, freeSpaceText!!)
            mainActivityViewModel.callbacks!!.closePanels()
            val rootView = getCurrentFragmentRootView()
            if (rootView == null) {
                GRMNLog.e("NMainView", "setSelectDownloadAreaMode - uninitialized components!")
                return
            }
            setMode(MODE.SELECT_DOWNLOAD_AREA)
            mapDownloadProgressContainer?.visibility = View.GONE
            if (basemapProgressControls != null) basemapProgressControls!!.visibility = View.GONE
            Utils.setViewVisibility(rootView, R.id.searchButton, View.INVISIBLE)
            Utils.setViewVisibility(rootView, R.id.camera, View.INVISIBLE)
            Utils.setViewVisibility(rootView, R.id.trackButton, View.INVISIBLE)
            Utils.setViewVisibility(rootView, R.id.routeButton, View.INVISIBLE)
            Utils.setViewVisibility(rootView, R.id.settingsButton, View.GONE)
            Utils.setViewVisibility(rootView, R.id.distanceButton, View.GONE)
            Utils.setViewVisibility(rootView, R.id.chart_selector_button, View.GONE)
            mainMapFragment!!.footerLayoutManager.setHidden(true)
            setDonwloadProgressContainerVisibility(View.VISIBLE)

            if (overlayView != null && !overlayView!!.isDownloadAreaVisible()) {
                overlayView!!.showDownloadArea()
                overlayView!!.downloadMapViewCallbacks?.setMode(lm)
            }

            mapDownloadButtonsContainer?.visibility = View.VISIBLE
            hideInvitations()
            mainActivityViewModel.callbacks?.setDownloadModeActive(true)
            startDownloadButton!!.setOnClickListener(NMainViewSelectDownloadAreaListener(this))
            laterDownloadButton!!.setOnClickListener(NMainViewSelectDownloadLaterListener(this))
        }
    }

    /**
     * Leaves selection: back to normal mode, the first-start marker is created, the attention
     * broadcast is sent, overlays are restored and download mode is cleared on the callbacks.
     * layerChooserController and callbacks must be set.
     */
    fun exitDownloadAreaMode() {
        setNormalMode()
        ensureFileExists()
        sendAttentionBroadcast()
        if (needsAccountLogin && !AccountManager.getInstance().isLoggedIn()) {
            needsAccountLogin = false
            AccountController.getInstance().showLogin(context as MainActivity, false, true, 1001)
        }
        mainActivityViewModel.layerChooserController!!.restoreOverlays()
        mainActivityViewModel.callbacks!!.setDownloadModeActive(false)
    }

    /**
     * Single place where the mode changes. The download manager treats every mode other than
     * NORMAL_MODE as downloading and receives a fresh status value; that LiveData assignment
     * requires the main thread.
     */
    private fun setMode(mode: MODE) {
        val downloadManager = BrinotorApplication.instance.getDownloadManager()
        downloadManager.downloading = mode != MODE.NORMAL_MODE
        downloadManager.statusLiveData.value = NavDownloadManager.DownloadStatus()
        // Compared with the old mode before currentMode is overwritten, so the listener fires only
        // when leaving SELECT_DOWNLOAD_AREA, not when entering it again.
        if (currentMode == MODE.SELECT_DOWNLOAD_AREA && mode != MODE.SELECT_DOWNLOAD_AREA) {
            onCloseDownloadMapModeListener?.onCloseDownloadMapMode()
        }
        // Auto download stays on in every mode except area selection, both in Constants and in the
        // engine.
        Constants.autoDownloadEnabled = MODE.SELECT_DOWNLOAD_AREA != mode
        UVMiddleware.setAutoDownloadEnabled(Constants.autoDownloadEnabled)
        currentMode = mode
        // overlayView must still be attached; the console set is given the new mode and refreshed.
        overlayView!!.consoleSet?.let { consoleSet ->
            consoleSet.mode = currentMode
            consoleSet.refresh()
        }
    }

    /**
     * Shows the map progress bar at 0 and hides the start/later buttons and the basemap section;
     * mapDownloadButtonsContainer must exist. The title first gets the requesting text, then
     * setMapDownloadProgressBarTitle(-2) empties it, so it ends blank.
     */
    fun enableMapDownloadProgressBar(interceptEvents: Boolean) {
        setDonwloadProgressContainerVisibility(View.VISIBLE)
        mapDownloadButtonsContainer!!.visibility = View.GONE

        if (mapDownloadProgressContainer != null) {
            if (BrinotorApplication.isLargeScreen() || !RouteManager.routeStatus.isEditing)
                mapDownloadProgressContainer!!.visibility = View.VISIBLE
        }
        mapDownloadProgressBar?.run {
            visibility = View.VISIBLE
            progress = 0
        }
        if (basemapProgressControls != null) basemapProgressControls!!.visibility = View.GONE

        // With interceptEvents, the cancel button gets its own listener and is shown; otherwise it
        // is hidden.
        if (interceptEvents) {
            cancelButton!!.setOnClickListener(NMainViewEnableMapDownloadProgressBarListener(this))
            cancelButton?.run {
                visibility = View.VISIBLE
            }
        } else {
            cancelButton?.run {
                visibility = View.GONE
            }
        }

        updateDownloadProgressText(-1.0, 0.0)
        setMapDownloadProgressBarTitle(-2)
    }

    /**
     * Fills the crosshair's info box for the element under it and then publishes. Elements with a
     * short description (other than types 9, 10 and 11) use it as the title. Other types build a
     * GeoItems to get a name and icon, and type -2 empties the box. The method does nothing
     * without a sightOverlay.
     */
    fun updateSearchOverlay(searchElement: SearchElement, document_root: String?) {
        if (sightOverlay != null) {
            sightOverlay!!.searchElement = searchElement
            // Any avatar load still pending for the previous element is cancelled through Glide,
            // so a late image cannot land on the new element.
            if (sightOverlay!!.avatarTarget != null) {
                Glide.with(sightOverlay!!.context).clear(sightOverlay!!.avatarTarget!!)
                sightOverlay!!.avatarTarget = null
            }
            if (searchElement.shortDescription != null && !searchElement.shortDescription.isEmpty() && searchElement.getGeoItemsType() != 9 && searchElement.getGeoItemsType() != 10 && searchElement.getGeoItemsType() != 11) {
                sightOverlay!!.infoContainer.visibility = View.VISIBLE
                sightOverlay!!.title = searchElement.shortDescription
                // The engine's bitmap lookup takes the element id and a calendar in GMT; if it
                // returns null, the icon file at document_root plus icon_id is decoded instead.
                val calendar = GregorianCalendar(TimeZone.getTimeZone("GMT+0"))
                sightOverlay!!.icon = UVMiddleware.getAndroidBitmapFromUrl(searchElement.id, calendar)
                if (sightOverlay!!.icon == null) {
                    sightOverlay!!.icon = BitmapFactory.decodeFile("${document_root}${searchElement.icon_id}")
                }
            } else {
                val itemType = searchElement.getGeoItemsType()
                if (itemType != -2) {
                    // Item source by type: 9 and 10 build an AisGeoItem, 11 a LiveLocationItem
                    // from the element's position and ids, 8 the shared-location icon looked up by
                    // uuid, and any other type the database item for the element's info.
                    val dbItem: GeoItems? = if (itemType != 9 && itemType != 10) {
                        if (itemType == 11) {
                            LiveLocationItem(searchElement.position.lon.toInt(),
                                    searchElement.position.lat.toInt(),
                                    searchElement.name,
                                    searchElement.liveLocationId,
                                    searchElement.liveLocationGuid,
                                    searchElement.icon_id)
                        } else if (itemType != 8) {
                            DBUtils.getGeoItem(itemType, sightOverlay!!.context, searchElement.info)
                        } else {
                            ShareLocationController.getInstance().getGeoIconByUuid(searchElement.info)
                        }
                    } else {
                        // AIS targets
                        val iconId = UVResource.getIdFromIconName(searchElement.icon_id)
                        // AIS items use position (0, 0) and convert info with toInt, which throws
                        // NumberFormatException on non-numeric text. Names are trimmed of leading
                        // and trailing spaces and control characters.
                        AisGeoItem(0, 0, searchElement.name.trim { it <= ' ' }, searchElement.info.toInt(), itemType, iconId, searchElement.shipType, searchElement.shipTypeStr, searchElement.distress, searchElement.isLost)
                    }

                    // A null item leaves the title, icon and box as they were before this call.
                    if (dbItem != null) {
                        sightOverlay!!.title = dbItem.name
                        // Live locations load the avatar through Glide, circle-cropped with a
                        // default placeholder, into a target kept on the overlay so the next call
                        // can cancel it. The avatar loader also fetches the user image by guid.
                        if (dbItem is LiveLocationItem) {
                            sightOverlay!!.avatarTarget = SightOverlayCallback(sightOverlay!!)
                            sightOverlay!!.infoContainer.visibility = View.VISIBLE
                            Glide.with(sightOverlay!!.context).asBitmap()
                                    .load(dbItem.imageUrl)
                                    .circleCrop()
                                    .placeholder(R.drawable.live_location_default_avatar)
                                    .into(sightOverlay!!.avatarTarget!!)
                            sightOverlay!!.avatarLoader.fetchUserImage(dbItem.guid)
                        } else {
                            val resource = dbItem.getIconResId()

                            // nil_icon or -1 means no icon: the title is set but the icon and box
                            // visibility stay unchanged. Otherwise the resource is decoded
                            // directly, then through UVResource's dpi-aware decoder when that
                            // yields null.
                            if (resource != R.drawable.nil_icon && resource != -1) {
                                var bitmap = BitmapFactory.decodeResource(sightOverlay!!.resources, resource)
                                if (bitmap == null) {
                                    bitmap = UVResource.forId(resource, false).decodeDpiBitmap(sightOverlay!!.context)
                                }
                                if (bitmap != null) {
                                    // Type 9 elements flagged as lost get the transp_mark
                                    // accessory drawn onto their icon.
                                    if (itemType == 9 && searchElement.isLost) {
                                        sightOverlay!!.icon = AddAccessoryClass.addAccessory(bitmap, sightOverlay!!.resources.getDrawable(R.drawable.transp_mark), AccessoryPosition())
                                    } else {
                                        sightOverlay!!.icon = bitmap
                                    }
                                } else {
                                    sightOverlay!!.icon = null
                                }
                                sightOverlay!!.infoContainer.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    sightOverlay!!.title = ""
                    sightOverlay!!.icon = null
                    sightOverlay!!.infoContainer.visibility = View.GONE
                }
            }
            // publish runs after every branch, including the one that empties the box.
            sightOverlay!!.publish()
        }
    }

    /**
     * Maps a download event to the UI. Every event except DOWNLOAD_STARTED hides the progress
     * section, most events report download-in-progress to the fragment, and every path ends in
     * setNormalMode, DOWNLOAD_STARTED included.
     */
    fun handleDownloadAction(downloadAction: DownloadAction) {
        if (downloadAction != DownloadAction.DOWNLOAD_STARTED)
            mapDownloadProgressContainer?.visibility = View.GONE

        when(downloadAction) {
            DownloadAction.SHOW_CONNECTION_ERROR -> {
                GRMNLog.info("NMainView", "SHOW_CONNECTION_ERROR")
                Utils.showAlert(context as MainActivity, context.getString(R.string.alert_connection_failed), context.getString(R.string.ok))
                mainMapFragment!!.setDownloadInProgress(false)
            }
            DownloadAction.DOWNLOAD_FINISHED -> {
                GRMNLog.info("NMainView", "DOWNLOAD_FINISHED")
                if (mapUpdateRequested) {
                    if (BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed()) {
                        NavSharedPreferencesHelper.putLong("last_update_date", Calendar.getInstance().time.time)
                    }
                }
                mainMapFragment!!.setDownloadInProgress(false)
            }
            DownloadAction.DOWNLOAD_ERROR -> {
                GRMNLog.info("NMainView", "DOWNLOAD_ERROR")
                mainMapFragment!!.setDownloadInProgress(false)
            }
            DownloadAction.DOWNLOAD_ABORTED -> {
                GRMNLog.info("NMainView", "DOWNLAOD_ABORTED")
                mainMapFragment!!.setDownloadInProgress(false)
            }
            DownloadAction.DOWNLOAD_STARTED -> {
                GRMNLog.info("NMainView", "DOWNLOAD_STARTED")
                mainMapFragment!!.setDownloadInProgress(true)
            }
            DownloadAction.NOTHING_TO_DOWNLOAD -> {
                GRMNLog.info("NMainView", "NOTHING_TO_DOWNLOAD")
                mainMapFragment!!.setDownloadInProgress(false)
            }
            DownloadAction.SHOW_ENJOY_DIALOG -> {
                GRMNLog.info("NMainView", "SHOW_ENJOY_DIALOG")

                // se sto già mostrando un invito all'acquisto, non mostro l'enjoying
                if (!isPurchaseInvitationShown() && BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed()) {
                    // isPurchaseInvitationShown runs first and may show its own dialog. This block
                    // runs only for subscribed users when it returns false: the automatic route
                    // invitation appears when no owned product covers the visible regions, then
                    // the view returns to normal and sends the attention broadcast.
                    val visibleRegions = BrinotorApplication.instance.visibleRegionsUseCase.getVisibleRegions()
                    if (!BrinotorApplication.instance.getUserSubscriptionStatusUseCase().hasAnyProduct(visibleRegions)) {
                        InvitationToPurchaseDialogFragment.show(mainActivityViewModel.fragmentManager!!, Event.PremiumFeature.AUTOMATIC_ROUTE)
                    }
                    setNormalMode()
                    ensureFileExists()
                    sendAttentionBroadcast()
                }
            }
            DownloadAction.DOWNLOAD_CONFIRM_AWAITED -> {
                GRMNLog.info("NMainView", "DOWNLOAD_CONFIRM_AWAITED")
                // Tells the engine to allow automatic map download for routing.
                UVMiddleware.setRoutingAutoMapDownload(true)
            }
        }
        setNormalMode()
    }

    /**
     * Both decides and shows. With any direct products on offer, it first hides progress, returns
     * to normal mode and sends the attention broadcast, then looks for a direct product whose
     * region contains the map center. That product is offered only when no auto-renewable product
     * covers the same point; the chart download invitation is then shown and true returned. With
     * no direct products, nothing changes and the result is false.
     */
    private fun isPurchaseInvitationShown(): Boolean {
        var productInvito: ProductModel? = null
        val directProducts = BrinotorApplication.instance.getProductsRepository().getDirectProducts()
        if (!directProducts.isEmpty()) {
            mapDownloadProgressContainer?.visibility = View.GONE
            setNormalMode()
            sendAttentionBroadcast()

            val point = UVMiddleware.getMapCenter()
            val regionsFilter = BrinotorApplication.getRegionsFilter()

            // considero solo i prodotti che coprono l'area attualmente visibile
            val directProduct = directProducts.firstOrNull { product ->
                regionsFilter != null && regionsFilter.doesRegionContainPoint(product.regionCode, point)
            }

            // no direct purchase is offered when an auto-renewable product covers the area
            val autoRenewableProduct = BrinotorApplication.instance.getProductsRepository().getAutoRenewableProducts().firstOrNull { product ->
                regionsFilter != null && regionsFilter.doesRegionContainPoint(product.regionCode, point)
            }
            if (autoRenewableProduct == null) {
                productInvito = directProduct
            }
        }

        if (productInvito != null) {
            InvitationToPurchaseDialogFragment.show(mainActivityViewModel.fragmentManager!!, Event.PremiumFeature.CHART_DOWNLOAD)
            return true
        }

        return false
    }

    /**
     * Creates the first-start marker file if absent; failures to create it are ignored.
     */
    internal fun ensureFileExists() {
        val file = File(Paths.firstStartMarker)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Clears the update request, returns to NORMAL_MODE and clears the overlay selection. The
     * download container is hidden unless basemap progress is showing in it; then it is set to
     * GONE only if already not visible. Main controls come back when neither favourite search nor
     * quick info is shown. On large screens with one of them shown, belowButtonsLinearLayout is
     * hidden instead; on small screens nothing more changes.
     */
    fun setNormalMode() {
        mapUpdateRequested = false
        setMode(MODE.NORMAL_MODE)
        overlayView!!.clearSelection()
        if (basemapProgressControls != null && downloadContainer != null && basemapProgressControls!!.visibility == View.VISIBLE) {
            // Basemap download progress is visible
            if (downloadContainer!!.visibility != View.VISIBLE) {
                setDonwloadProgressContainerVisibility(View.GONE)
            }
        } else {
            setDonwloadProgressContainerVisibility(View.GONE)
        }

        val rootView = getCurrentFragmentRootView()
        if (rootView == null) {
            GRMNLog.e("NMainView", "setNormalMode - uninitialized components!")
            return
        }

        if (BrinotorApplication.isLargeScreen() &&
            (mainActivityViewModel.isFavouriteSearchShown() || mainActivityViewModel.isQuickInfoShown())
            ) {
            Utils.setViewVisibility(rootView, R.id.belowButtonsLinearLayout, View.GONE)
        } else if (!mainActivityViewModel.isFavouriteSearchShown() && !mainActivityViewModel.isQuickInfoShown()) {
            enableMainUIComponents()
        }
    }

    /**
     * Runs the pending user-content action. UGC mode is pushed to MapSettings from the UGC_ON flag
     * on every call, and the bottom sheet collapses when a bundle is present. ADD, EDIT, DELETE
     * and UNDELETE without a bundle only reset. Every path ends in finishUgc, which also drops a
     * pending bundle of any other kind, including with action NONE.
     */
    fun handleUgcAction() {
        MapSettings.SetUgcMode(Utils.isFlagEnabled("UGC_ON"))
        if (pendingBundle != null) {
            mainActivityViewModel.bottomsheetController!!.collapse()
        }
        when (ugcAction) {
            // ADD and EDIT sync the same fields (x and y, image id from url, image url from data,
            // both reviews, the GPS flag and the nickname) and differ only in the animation. A
            // missing x or y arrives as -1.
            UgcConstants.UgcAction.ADD -> {
                if (pendingBundle != null) {
                    val x = pendingBundle!!.getInt("x", -1)
                    val y = pendingBundle!!.getInt("y", -1)
                    val isGpsUgc = pendingBundle!!.getBoolean("setToGpsUGC", false)
                    val ugcImageId = pendingBundle!!.getString("url")
                    val ugcImageUrl = pendingBundle!!.getString("data")
                    val reviewInfo = pendingBundle!!.getParcelable<ReviewInfo>("review_info_extra_key")
                    val oldReviewInfo = pendingBundle!!.getParcelable<ReviewInfo>("review_info_old_review_extra_key")
                    AccountManager.getInstance()
                    NavManager.syncUgcUpdateInfos(ugcImageId, x, y, ugcImageUrl, SSOAuthController.getNickname(), reviewInfo, oldReviewInfo, isGpsUgc)
                    UVMiddleware.UploadUGC()
                    UVMiddleware.RefreshUGCChart()
                    UVMiddleware.AddUGCAnimation(x, y)
                } else {
                    finishUgc()
                    return
                }
            }
            // DELETE and UNDELETE sync by image id and nickname and animate at blinkX/blinkY; only
            // DELETE passes the blink flag.
            UgcConstants.UgcAction.DELETE -> {
                if (pendingBundle != null) {
                    val blink = pendingBundle!!.getBoolean("blink", false)
                    val blinkX = pendingBundle!!.getInt("blinkX", -1)
                    val blinkY = pendingBundle!!.getInt("blinkY", -1)
                    val ugcImageId = pendingBundle!!.getString("url")
                    AccountManager.getInstance()
                    NavManager.syncUgcDelete(ugcImageId, SSOAuthController.getNickname())
                    UVMiddleware.UploadUGC()
                    UVMiddleware.RefreshUGCChart()
                    UVMiddleware.DeleteUGCAnimation(blinkX, blinkY, blink)
                } else {
                    finishUgc()
                    return
                }
            }
            UgcConstants.UgcAction.UNDELETE -> {
                if (pendingBundle != null) {
                    val blinkX = pendingBundle!!.getInt("blinkX", -1)
                    val blinkY = pendingBundle!!.getInt("blinkY", -1)
                    val ugcImageId = pendingBundle!!.getString("url")
                    AccountManager.getInstance()
                    NavManager.syncUgcUndelete(ugcImageId, SSOAuthController.getNickname())
                    UVMiddleware.UploadUGC()
                    UVMiddleware.RefreshUGCChart()
                    UVMiddleware.AddUGCAnimation(blinkX, blinkY)
                } else {
                    finishUgc()
                    return
                }
            }
            UgcConstants.UgcAction.MOVE -> {
                if (pendingBundle != null) {
                    // MOVE starts the move animation only when it has coordinates, but hides the
                    // main UI either way.
                    UVMiddleware.StartMoveUGCAnimation(pendingBundle!!.getInt("CoordX"), pendingBundle!!.getInt("CoordY"))
                }
                disableMainUIComponents(true, true, true)
            }
            UgcConstants.UgcAction.EDIT -> {
                if (pendingBundle != null) {
                    val x = pendingBundle!!.getInt("x", -1)
                    val y = pendingBundle!!.getInt("y", -1)
                    val isGpsUgc = pendingBundle!!.getBoolean("setToGpsUGC", false)
                    val ugcImageId = pendingBundle!!.getString("url")
                    val ugcImageUrl = pendingBundle!!.getString("data")
                    val reviewInfo = pendingBundle!!.getParcelable<ReviewInfo>("review_info_extra_key")
                    val oldReviewInfo = pendingBundle!!.getParcelable<ReviewInfo>("review_info_old_review_extra_key")
                    AccountManager.getInstance()
                    NavManager.syncUgcUpdateInfos(ugcImageId, x, y, ugcImageUrl, SSOAuthController.getNickname(), reviewInfo, oldReviewInfo, isGpsUgc)
                    UVMiddleware.UploadUGC()
                    UVMiddleware.RefreshUGCChart()
                    UVMiddleware.EditUGCAnimation(x, y)
                } else {
                    finishUgc()
                    return
                }
            }
            UgcConstants.UgcAction.NONE -> {
            }
        }
        finishUgc()
    }

    private fun finishUgc() {
        pendingBundle = null
        ugcAction = UgcConstants.UgcAction.NONE
    }

    /**
     * Shows the container and the basemap section with the bar on a 0–100 scale; each part is
     * skipped if initDownloadContainer did not find it.
     */
    fun showBasemapDownloadProgress() {
        if (downloadContainer != null) {
            setDonwloadProgressContainerVisibility(View.VISIBLE)
        }
        if (basemapProgressControls != null) {
            basemapProgressControls!!.visibility = View.VISIBLE
        }
        if (basemapProgressBar != null) {
            basemapProgressBar!!.visibility = View.VISIBLE
            basemapProgressBar!!.max = 100
        }
    }

    /**
     * Hides the basemap section and the whole container, but only when the container exists.
     */
    fun hideBasemapProgress() {
        if (downloadContainer != null) {
            if (basemapProgressControls != null) {
                basemapProgressControls!!.visibility = View.GONE
            }
            setDonwloadProgressContainerVisibility(View.GONE)
        }
    }

    /**
     * Once the download container exists, the buttons container must exist too, because it is
     * force-unwrapped.
     */
    fun showMapDownloadButtons() {
        if (downloadContainer == null) return
        setDonwloadProgressContainerVisibility(View.VISIBLE)
        mapDownloadButtonsContainer!!.visibility = View.VISIBLE
    }

    /**
     * Parses engine status text. A '-' always splits; a ',' also splits, but only when a '-' is
     * present too, and trailing empty tokens are dropped. Only text whose first token is
     * DWNLMGR_REQUEST_STATUS and that has more tokens is handled, each later token in order. For
     * example, "DWNLMGR_REQUEST_STATUS-DOWNLOAD_ENDED,eOUT_OF_REGIONS" gives three tokens, and
     * both later ones are handled.
     */
    fun handleDownloaderStatus(s: String) {
        val tokens: Array<String>
        if (s.contains("-") && s.contains(",")) {
            tokens = s.split(Regex("(-)|(,)")).dropLastWhile { it.isEmpty() }.toTypedArray()
        } else {
            tokens = s.split(Regex("-")).dropLastWhile { it.isEmpty() }.toTypedArray()
        }
        GRMNLog.info("NMainView", "Tiles Downloader status:$s")
        if (tokens.size > 1 && tokens[0].compareTo("DWNLMGR_REQUEST_STATUS") == 0) {
            for (i in 1 until tokens.size) {
                if (tokens[i].compareTo("DOWNLOAD_ENDED") == 0 || tokens[i].compareTo("DOWNLOAD_ABORTED") == 0 || tokens[i].compareTo("NOTHING_TO_DOWNLOAD") == 0 ||
                    tokens[i].compareTo("eCONNECTION_PROBLEM") == 0 || tokens[i].compareTo("eUNDEFINED_ERROR") == 0 || tokens[i].compareTo("eOUT_OF_REGIONS") == 0) {
                    // For terminal tokens, the progress UI is hidden first (except during area
                    // selection), then token-specific alerts or invitations follow, then normal
                    // mode and removal of the download watcher.
                    hideProgressBar()
                    if (mapUpdateRequested && tokens[i].compareTo("DOWNLOAD_ENDED") == 0) {
                        if (BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed()) {
                            NavSharedPreferencesHelper.putLong("last_update_date", Calendar.getInstance().time.time)
                        }
                    }
                    if (tokens[i].compareTo("eCONNECTION_PROBLEM") == 0) {
                        Utils.showAlert(context as MainActivity, context.getString(R.string.alert_connection_failed), context.getString(R.string.ok))
                    }
                    if (tokens[i].compareTo("eUNDEFINED_ERROR") == 0) {
                        Utils.showAlert(context as MainActivity, context.getString(R.string.alert_unable_retrieve_info), context.getString(R.string.ok))
                    }
                    if (tokens[i].compareTo("eOUT_OF_REGIONS") == 0) {

                        // checks whether charts for this area are in the store
                        val viewBounds = overlayView!!.llurmm
                        // Out of regions: regions overlapping the visible bounds are looked up
                        // with 1 passed. If any of them has mobile products, the chart download
                        // invitation is shown; otherwise a no-region alert that cannot be
                        // cancelled appears.
                        val mapPoints = MercatorRect(viewBounds[0], viewBounds[1])
                        val regionList = BrinotorApplication.getRegionsFilter()!!.getRegionListForRect(mapPoints, 1)
                        val repository = BrinotorApplication.instance.getProductsRepository()
                        var invitationToPurchaseFound = false

                        if (regionList.isNotEmpty()) {
                            for (region in regionList) {
                                val products = repository.getMobileProductsFromRegionCode(region)
                                // products associated to the region: the user is invited to buy them
                                if (products.isNotEmpty()) {
                                    invitationToPurchaseFound = true
                                    break
                                }
                            }
                        }

                        if (invitationToPurchaseFound) {
                            InvitationToPurchaseDialogFragment.show(mainActivityViewModel.fragmentManager!!, Event.PremiumFeature.CHART_DOWNLOAD)
                        } else {
                            val dlgAlert = MaterialAlertDialogBuilder(context, R.style.Posidonia_AlertDialog)
                            dlgAlert.setMessage(R.string.choose_no_region)
                            dlgAlert.setCancelable(false)
                            dlgAlert.setPositiveButton(R.string.close, DialogCloseClickListener(4))
                            dlgAlert.show()
                        }
                    }
                    if (tokens[i].compareTo("NOTHING_TO_DOWNLOAD") == 0) {
                        // When the purchase invitation was shown, the method returns here, so
                        // later tokens and the watcher removal below are skipped. With an expiring
                        // subscription, the view also returns to normal, creates the marker and
                        // sends the attention broadcast.
                        if(isPurchaseInvitationShown()) return
                        if(BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscriptionExpiring()) {
                            setNormalMode()
                            ensureFileExists()
                            sendAttentionBroadcast()
                        }
                    }
                    setNormalMode()
                    Watcher.getInstance().removeListener(mDownloadWatcherInterface)
                } else if (tokens[i].equals("eNOT_CONFIGURED", ignoreCase = true)) {
                    // eNOT_CONFIGURED, compared without regard to case: after a connection alert,
                    // the nav manager is created from the app config when missing and its download
                    // controller is configured, then the view returns to normal mode.
                    Utils.showAlert(context as MainActivity, context.getString(R.string.alert_connection_failed), context.getString(R.string.ok))
                    if (BrinotorApplication.navManager == null) BrinotorApplication.navManager = BrinotorApplication.appConfig.getNavManager()
                    BrinotorApplication.navManager!!.configureDownloadController()
                    setNormalMode()
                }
            }
        }
    }

    fun hideProgressBar() {
        // During area selection the progress UI is left alone. Otherwise the popup is dismissed
        // and the progress section and container are hidden.
        if (currentMode != MODE.SELECT_DOWNLOAD_AREA) {
            GRMNLog.info("NMainView", "hideProgressBar")
            if (progressPopup != null && progressPopup!!.isShowing) {
                progressPopup!!.dismiss()
            }
            mapDownloadProgressContainer?.visibility = View.GONE
            setDonwloadProgressContainerVisibility(View.GONE)
        }
    }

    /**
     * Without a fragment root this does nothing, and unlike setZoomButtonsVisibility it logs
     * nothing.
     */
    fun setSearchButtonVisibility(visibility: Int) {
        val rootView = getCurrentFragmentRootView()
        if (rootView != null) {
            Utils.setViewVisibility(rootView, R.id.searchButton, visibility)
        }
    }

    fun setCameraButtonVisibility(visibility: Int) {
        val rootView = getCurrentFragmentRootView()
        if (rootView != null) {
            Utils.setViewVisibility(rootView, R.id.camera, visibility)
        }
    }

    fun setZoomButtonsVisibility(visibility: Int) {
        val rootView = getCurrentFragmentRootView()
        if (rootView != null) {
            Utils.setViewVisibility(rootView, R.id.zoomdown, visibility)
            Utils.setViewVisibility(rootView, R.id.zoomup, visibility)
        } else {
            GRMNLog.e("NMainView", "hideZoomButtons - invalid root View")
        }
    }

    fun setSearchFlagInFragment(flag: Boolean) {
    }

    companion object {

        /**
         * A single filter shared by every NMainView, created with 1000L.
         */
        val throttleFilter = FrequentFilter(1000L)
    }
}
