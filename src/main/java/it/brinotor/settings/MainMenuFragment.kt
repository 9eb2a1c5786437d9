/*
 * Builds and runs the app's main menu screen. onCreateMenu inflates an archive block (profile,
 * location and per-category counters) and a list of action rows. Each row sends taps through
 * menuClickListener by its Int tag, which either closes the menu with a result code for the host
 * or opens another screen. Listeners for connectivity, the content provider, UDS sync, the
 * Watcher, basemap downloads and marker broadcasts are added in onResume/onStart and removed in
 * onPause/onStop. Each of them ends in updateMapStatus, refreshConnectedDevices,
 * refreshArchiveCounts or updateUdsStatus, which restyle the lateinit views that onCreateMenu
 * assigns.
 */
package it.brinotor.settings

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.database.ContentObserver
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evvetro.core.internal.CoreActivity
import it.brinotor.NavClickListener
import it.brinotor.BrinotorApplication
import it.brinotor.account.ConsentsManager
import it.brinotor.appcommons.ConnectionState
import it.brinotor.appcommons.Constants
import it.brinotor.appcommons.Paths
import it.brinotor.application.AppState
import it.brinotor.application.MainWindow
import it.brinotor.application.MenuPage
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment
import it.brinotor.common.ConnectionBroadcastReceiver
import it.brinotor.common.NavLatLon
import it.brinotor.common.Utils
import it.brinotor.download.NavDownloadManager
import it.brinotor.feature.Features
import it.brinotor.firebase.analytics.Event
import it.brinotor.map.MapUpdateHandler
import it.brinotor.menu.MainMenuViewModel
import it.brinotor.menu.MainMenuViewModelFactory
import it.brinotor.menu.MenuProfileEntry
import it.brinotor.nativelib.auth.SSOAuthController
import it.brinotor.nativelib.devices.DevicesController
import it.brinotor.nativelib.marineconnections.MarineConnectionsControllerImpl
import it.brinotor.net.ConnectionManager
import it.brinotor.plotter.SyncStatus
import it.brinotor.posidonia.buttons.ui.PrimaryButton
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.setupTopBar
import it.brinotor.profile.UserProfileRepository
import it.brinotor.profile.UserProfileRepositoryFactory
import it.brinotor.providers.GeoItemsContentProvider
import it.brinotor.purge.PurgeManager
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.uds.UdsManager
import it.brinotor.ui.newplottersync.PlotterSyncGuideMenuFragment
import it.brinotor.ui.newplottersync.PlotterSyncMenuFragment
import it.brinotor.utils.GRMNLog
import it.brinotor.utils.ListenerListOwner
import it.brinotor.watcher.Watcher
import java.io.File
import java.io.IOException
import java.util.ArrayList
import galberio.navnetwork.NavBasemapsDownloader
import unnamed.CheckedChangeCallback
import unnamed.IndexedClickHandler
import unnamed.ErrorLogger
import unnamed.LiveDataObserver
import unnamed.LocationContent
import unnamed.MenuActionCallback
import unnamed.MenuActivityResultCallback
import unnamed.ViewRunnable
import uv.middleware.UVMiddleware
import uv.models.Configure
import uv.models.DownloadInstallStatus
import uv.models.Status

/**
 * Besides the menu UI, the fragment is a UDS status listener and is its own ServiceConnection for
 * the UdsManager service bound in onResume.
 */
class MainMenuFragment : AppMenuFragment(), UdsManager.UDSManagerStatusListener, ServiceConnection {

    var entriesList: LinearLayout? = null
    var headerList: FrameLayout? = null

    /**
     * Created on the first update-all tap and reused after that; onDestroyView removes its Watcher
     * listener and sets this back to null.
     */
    var mapUpdateHandler: MapUpdateHandler? = null
    /**
     * Map centre read from the CENTER_X/CENTER_Y arguments and handed to
     * MapUpdateHandler.startUpdateCheck.
     */
    var centerX: Int = 0
    var centerY: Int = 0

    /**
     * Set when onCreateMenu relaunches the app instead of building the menu. onPause and
     * onDestroyView then return early, because the observers and handler they release were never
     * created.
     */
    var appRestarting: Boolean = false

    /**
     * Rows whose counts refreshArchiveCounts reloads. The connections row is kept separately in
     * connectionsManager and is not in this list.
     */
    var archiveManagers: ArrayList<ArchiveCategoryManager>? = null
    /**
     * Connections row, updated through ConnectionsCountUpdater. It starts at -1, which setCount
     * renders as a blank counter.
     */
    var connectionsManager: ArchiveCategoryManager? = null

    // ---- UDS status UI ----
    var udsObserver: UDSObserver? = null
    // ---- END UDS status UI ----

    // ---- User info ----
    lateinit var profileEntry: MenuProfileEntry
    lateinit var locationView: ComposeView
    var compactLocation = false
    // ---- END User info ----

    val purgeManager = PurgeManager()
    val downloadManager: NavDownloadManager = BrinotorApplication.instance.getDownloadManager()
    val basemapsDownloader: NavBasemapsDownloader = BrinotorApplication.getBasemapsDownloader()
    val userProfileRepository: UserProfileRepository = UserProfileRepositoryFactory.create()
    val marineConnectionsController = MarineConnectionsControllerImpl()
    val archiveClickListener = ArchiveClickListener(this@MainMenuFragment)

    /**
     * True only after bindService succeeded and before onServiceDisconnected; onPause unbinds only
     * while it is set.
     */
    var udsBound: Boolean = false
    var connectionNotifier: ConnectionNotifier? = null

    lateinit var viewModel: MainMenuViewModel
    lateinit var appState: AppState

    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    lateinit var syncStatusText: TextView
    lateinit var udsSyncButton: PrimaryButton
    lateinit var syncCheckBox: SwitchCompat
    lateinit var udsSyncProgressBar: ProgressBar
    lateinit var downloadMapEntry: MenuEntryViewHolder
    lateinit var updateAllEntry: MenuEntryViewHolder
    lateinit var purgeEntry: MenuEntryViewHolder
    lateinit var connectedDevicesEntry: MenuEntryViewHolder
    lateinit var helpEntry: MenuEntryViewHolder
    lateinit var debugInfoEntry: MenuEntryViewHolder

    val udsSyncListener = UDSSyncClickListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both observers are bound to the fragment's own lifecycle rather than the view's, so they
        // are registered once per fragment instance.
        downloadManager.statusLiveData.observe(this, LiveDataObserver(this@MainMenuFragment, 1))
        ConsentsManager.getInstance().liveData.observe(this, LiveDataObserver(this@MainMenuFragment, 2))

        // MainMenuViewModel comes from a custom factory; AppState uses the default factory, scoped
        // to this fragment.
        viewModel = ViewModelProvider(this, MainMenuViewModelFactory())[MainMenuViewModel::class]
        appState = ViewModelProvider(this)[AppState::class]

        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the fragment is started.
        activityResultLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                MenuActivityResultCallback(this@MainMenuFragment, 22)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.menu_layout, container, false)
    }

    /**
     * Back navigation puts AppState back on the map window with no menu page, undoing what
     * onViewCreated set.
     */
    override fun onBackPressed(canBack: Boolean): Boolean {
        appState.setMainWindow(MainWindow.MAP)
        appState.setMenuPage(MenuPage.NOTHING)
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Marks the menu as the visible window before building its content.
        appState.setMainWindow(MainWindow.MENU)
        appState.setMenuPage(MenuPage.MAIN)

        onCreateMenu(view)
    }

    /**
     * Builds the menu in a fixed order: the archive block first, then the action rows with
     * separators. The lateinit holders assigned here are read by refreshConnectedDevices and
     * updateMapStatus at the end of this method and in later callbacks, so those calls must stay
     * after the assignments.
     */
    private fun onCreateMenu(view: View) {
        // -------- TopBar --------
        val topBar = view.findViewById<ComposeView?>(R.id.titleBar)
        if (topBar != null) {
            val navigationIconType: NavigationIconType?
            val navigationIconCallback: MenuActionCallback?
            if (!BrinotorApplication.isLargeScreen()) {
                navigationIconType = NavigationIconType.CLOSE
                navigationIconCallback = MenuActionCallback(this@MainMenuFragment, 1)
            }
            else {
                navigationIconType = null
                navigationIconCallback = null
            }
            setupTopBar(topBar, getString(R.string.menum), null, navigationIconType, navigationIconCallback)
        }

        // ---------------------------------------------------
        if (!BrinotorApplication.initStarted) {
            GRMNLog.e(TAG, "onCreate - application not yet initialized")

            val intent = requireActivity().packageManager.getLaunchIntentForPackage(requireActivity().packageName)
            intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            appRestarting = true
            return
        }

        // Missing arguments leave centerX/centerY at 0, while a bundle without these keys gives
        // -1.
        val args = arguments
        if (args != null) {
            centerX = args.getInt("CENTER_X", -1)
            centerY = args.getInt("CENTER_Y", -1)
        }

        headerList = view.findViewById(R.id.menuHeaderList)
        entriesList = view.findViewById(R.id.menuEntriesList)

        viewModel.liveTrackSessionController.fetchSessions()

        // Start collecting events
        viewModel.sessionsLiveData.distinctUntilChanged().observe(viewLifecycleOwner, LiveDataObserver(this@MainMenuFragment, 4))

        // distinctUntilChanged passes a value on only when it differs (by equals) from the
        // previous one, so re-posting an equal value does not re-trigger the observer. Both
        // observers end with the view lifecycle.
        viewModel.counterLiveData.distinctUntilChanged().observe(viewLifecycleOwner, LiveDataObserver(this@MainMenuFragment, 0))

        // Clears both containers so a rebuilt view never keeps rows from an earlier build.
        headerList?.removeAllViews()
        entriesList?.removeAllViews()

        val factory = LayoutInflater.from(requireActivity())

        // Lista Archivio:
        // ----------------
        val viewArchive: View = factory.inflate(R.layout.menuarchive, null)
        // Archive rows go into listContent inside viewArchive, which is attached to entriesList
        // only after all of them are added.
        val listContent: ViewGroup = viewArchive.findViewById(R.id.menuarchiveContent)

        // The 4 is only an initial capacity; five managers end up in the list: tracks, routes,
        // markers, favourites and subscriptions.
        archiveManagers = ArrayList<ArchiveCategoryManager>(4)

        // ---------------- UDS - Status + Sincronizza ----------------
        syncStatusText = viewArchive.findViewById(R.id.syncTextView)
        udsSyncButton = viewArchive.findViewById(R.id.uds_sync_status)
        udsSyncProgressBar = viewArchive.findViewById(R.id.uds_sync_status_progress_bar)
        syncCheckBox = viewArchive.findViewById(R.id.syncCheckBoxArchive)
        // This switch is visible only while UDS consent is missing, as updateUdsStatus decides.
        syncCheckBox.setOnCheckedChangeListener(CheckedChangeCallback(this@MainMenuFragment, 4))

        // ---------------- UDS - END Status ----------------
        // ---------------- User info ----------------
        profileEntry = MenuProfileEntry(requireContext(), 0)
        profileEntry.setOnClickListener(IndexedClickHandler(this@MainMenuFragment, 5))

        listContent.addView(profileEntry)

        // Compose-hosted location row whose content updateLocationText sets; it is hidden when no
        // position is known.
        locationView = ComposeView(requireContext())
        updateLocationText()
        listContent.addView(locationView)

        addSeparator(listContent)

        // ---------------- END User info ----------------

        // ---------------- Tracks ----------------
        var i = NavSharedPreferencesHelper.getInt(-1, "track_count")

        // The fourth argument is the categoryId. It selects the cached-count preference key in the
        // constructor and the branch in refreshArchiveCounts, where 3 is the tracks case.
        val archiveManager = ArchiveCategoryManager(factory, R.drawable.track, getString(R.string.tracks), 3, ArchiveCategory.TRACKS, false)
        if (i != -1) archiveManager.setCount(i)
        archiveManagers!!.add(archiveManager)

        listContent.addView(archiveManager.rootView)

        // ---------------- Rotte ----------------
        i = NavSharedPreferencesHelper.getInt(-1, "route_count")

        val routeManager = ArchiveCategoryManager(factory, R.drawable.route, getString(R.string.routes), 2, ArchiveCategory.ROUTES, false)
        if (i != -1) routeManager.setCount(i)
        archiveManagers!!.add(routeManager)

        listContent.addView(routeManager.rootView)

        // ---------------- Markers ----------------
        i = NavSharedPreferencesHelper.getInt(-1, "marker_count")

        val markerManager = ArchiveCategoryManager(factory, R.drawable.marker, getString(R.string.markers), 0, ArchiveCategory.MARKERS, false)
        if (i != -1) markerManager.setCount(i)
        archiveManagers!!.add(markerManager)

        listContent.addView(markerManager.rootView)

        // ---------------- END Markers ----------------

        // ---------------- Connections ----------------
        connectionsManager = ArchiveCategoryManager(factory, R.drawable.ic_baseline_people_24, getString(R.string.connections), ArchiveCategory.CONNECTIONS)
        // A negative count on the CONNECTIONS row shows a blank counter until a real count is set.
        connectionsManager!!.setCount(-1)
        marineConnectionsController?.apply {
            // The peer set up here is released in onDestroyView; the counter request is issued
            // right after it.
            initMenuPeer(DeviceClickListener(this@MainMenuFragment))
            getConnectionsCounter()
        }
        listContent.addView(connectionsManager!!.rootView)

        // ---------------- END Connections ----------------
        val favoriteManager = ArchiveCategoryManager(factory, R.drawable.ic_baseline_star_24, getString(R.string.favorites), 4, ArchiveCategory.FAVOURITES, true)
        i = NavSharedPreferencesHelper.getInt(-1, "favourite_count")
        // A cached 0 becomes null, which hides this hideWhenEmpty row entirely.
        favoriteManager.setCount(if (i != 0) i else null)
        archiveManagers!!.add(favoriteManager)

        listContent.addView(favoriteManager.rootView)

        // The short constructor gives categoryId -2, so no cached count is read. In every setCount
        // path the subscriptions counter text ends up hidden.
        val subscriptionsManager = ArchiveCategoryManager(factory, R.drawable.ic_baseline_shopping_cart_24, getString(R.string.subscriptions), ArchiveCategory.SUBSCRIPTIONS)
        archiveManagers!!.add(subscriptionsManager)

        listContent.addView(subscriptionsManager.rootView)

        // ---------------- Download Mappa ----------------
        entriesList!!.addView(viewArchive)

        // The last argument becomes the row's tag, which menuClickListener switches on; 1006 is
        // routed to handleMenuEntry.
        downloadMapEntry = addMenuEntry(entriesList!!, R.string.download_map, R.drawable.ic_baseline_download_24, 1006)
        downloadMapEntry.setDescription(getString(R.string.map_available_offline))

        updateAllEntry = addMenuEntry(entriesList!!, R.string.update_all, R.drawable.ic_baseline_refresh_24, 1010)

        // purgeEntry stays unassigned when the feature is off, so its only use, in
        // updateMapStatus, sits behind the same feature check.
        if (Features.isEnabled(Features.Feature.PURGE)) {
            purgeEntry = addMenuEntry(entriesList!!, R.string.purge_menu_entry, R.drawable.ic_baseline_delete_forever_24, 1014)
        }

        addSeparator(entriesList!!)

        // Map Options
        addMenuEntry(entriesList!!, R.string.map_options, R.drawable.ic_baseline_layers_24, 1009)

        // Weather
        addMenuEntry(entriesList!!, R.string.weathermenu, R.drawable.weather, 1001)

        // Connected devices
        if (Features.isEnabled(Features.Feature.CONNECTED_DEVICES)) {
            // Likewise, connectedDevicesEntry is read only inside the CONNECTED_DEVICES check in
            // refreshConnectedDevices.
            connectedDevicesEntry = addMenuEntry(entriesList!!, R.string.nps_menu_status_unconnected, R.drawable.paired_devices, 1011)
        }

        addSeparator(entriesList!!)

        addMenuEntry(entriesList!!, R.string.settings, R.drawable.ic_baseline_settings_24, 1004)
        addMenuEntry(entriesList!!, R.string.submit_feedback, R.drawable.ic_baseline_message_24, 1007)

        // Help
        helpEntry = addMenuEntry(entriesList!!, R.string.help, R.drawable.ic_baseline_help_24, 1005)

        // Debug info
        debugInfoEntry = addMenuEntry(entriesList!!, R.string.debug_info, R.drawable.ic_m_debug, 1013)

        // Paints the initial devices, UDS and map state. connectionNotifier and udsObserver are
        // created here because onResume, which runs after the view is created, registers them.
        refreshConnectedDevices()
        updateMapStatus()
        connectionNotifier = ConnectionNotifier()
        // ContentObserver delivers onChange on this handler's thread.
        udsObserver = UDSObserver(CoreActivity.uiHandler)

        userProfileRepository.getUserProfileLiveData().observe(viewLifecycleOwner, LiveDataObserver(this@MainMenuFragment, 3))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the peer set up by initMenuPeer; this runs before the restart check.
        marineConnectionsController.destroyMenuPeer()

        if (appRestarting) {
            GRMNLog.i(TAG, "App restarting")
            return
        }

        // Unregisters and drops the cached handler so that handleMenuEntry builds a new one for the
        // next view.
        mapUpdateHandler?.let { Watcher.getInstance().removeListener(it.watcherListener) }
        mapUpdateHandler = null
    }

    /**
     * Reverses onResume: drops the connectivity, content, UDS status and Watcher listeners and
     * unbinds the service, so no callback reaches the views while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()

        if (appRestarting) {
            GRMNLog.i(TAG, "App restarting")
            return
        }

        (BrinotorApplication.getConnectionManager() as ConnectionManager).removeConnectionChangeListener(connectionNotifier)
        requireActivity().contentResolver.unregisterContentObserver(udsObserver!!)

        if (UdsManager.instance != null) {
            val manager = UdsManager.instance

            // Listeners are kept in UdsManager's list under its TAG and the uds_listener_type key;
            // this removal pairs with the add in onServiceConnected.
            ListenerListOwner.removeListener(UdsManager.TAG, manager!!.mStatusListeners, this, "uds_listener_type")
        }

        Watcher.getInstance().removeListener(watcherListener)

        if (udsBound) {
            requireActivity().unbindService(this)
            udsBound = false
        }
    }

    /**
     * All registration steps share one try block, so an exception skips the remaining steps and is
     * only logged. The profile fetch after the block runs regardless.
     */
    override fun onResume() {
        try {
            super.onResume()
            requireActivity().contentResolver.registerContentObserver(GeoItemsContentProvider.CONTENT_URI, true, udsObserver!!)
            refreshConnectedDevices()

            (BrinotorApplication.getConnectionManager() as ConnectionManager).addConnectionChangeListener(connectionNotifier)

            refreshArchiveCounts()
            updateMapStatus()

            Watcher.getInstance().addListener(watcherListener)

            // BIND_AUTO_CREATE creates the service if needed; adding the status listener waits for
            // onServiceConnected.
            udsBound = requireActivity().bindService(Intent(BrinotorApplication.getContext(), UdsManager::class.java), this, Context.BIND_AUTO_CREATE)
            GRMNLog.d(TAG, "onResume. udsBinded $udsBound")
        } catch (e: Throwable) {
            GRMNLog.e(TAG, "Exc in resume:" + e.message)
        }

        // The engine answers with the profile, which the profile live data publishes.
        UVMiddleware.FetchUserProfile()
    }

    override fun onStart() {
        super.onStart()

        // Marker broadcasts and basemap events are tied to start/stop rather than resume/pause.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(markerBroadcastReceiver, IntentFilter("ACTION_MARKER_ON_THE_FLY"))

        basemapsDownloader.addListener(basemapDownloadListener)
    }

    override fun onStop() {
        super.onStop()

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(markerBroadcastReceiver)

        basemapsDownloader.removeListener(basemapDownloadListener)
    }

    /**
     * Branches are tested in order, so the request-code cases win over the generic resultCode > 0
     * case, and a result matching none of them leaves the menu open. Example: request 30 always
     * closes with its result code, while request 5 with result 5 and no data reaches the last
     * branch and closes with 5.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 19 is the sync guide opened from the connected-devices row; 17 below is the
        // plotter sync screen opened from the same row.
        if (requestCode == 19) {
            if (resultCode == Activity.RESULT_OK) {
                refreshConnectedDevices()

                // After a successful guide result, the devices row is refreshed at once and
                // ViewRunnable 0 is posted 500 ms later on the main looper.
                Handler(Looper.getMainLooper()).postDelayed(ViewRunnable(this@MainMenuFragment, 0), 500L)
            }
        }
        else if (requestCode == 17 && resultCode == 172) {
            if (data != null) closeMenuWithResult(resultCode, data)
            else closeMenu()
        }
        else if (resultCode == 1 && requestCode == 1020) {
            closeMenuWithResult(requestCode, null)
        }
        else if (requestCode == 1020) {
            closeMenuWithResult(1020, data)
        }
        else if (requestCode == 30) {
            closeMenuWithResult(resultCode, data)
        }
        else if (resultCode > 0) {
            if (data != null) {
                // When data is present, only these listed result codes close the menu; any other
                // code with data is ignored.
                if (resultCode == 3 || resultCode == 4 || resultCode == 5 || resultCode == 7 || resultCode == 11060 || resultCode == 1225342) {
                    closeMenuWithResult(resultCode, data)
                }
            }
            else if (resultCode == 5 || resultCode == 80) {
                closeMenuWithResult(resultCode, null)
            }
        }
    }

    /**
     * Joins the two space-separated parts of NavLatLon's text with the dot separator, for example
     * "A B" becomes "A <dot_separator> B". When there is no fix, or the text does not split into
     * exactly two parts, the row is hidden.
     */
    fun updateLocationText() {
        val location: Location? = BrinotorApplication.navLocationManager.lastLocation
        var text = ""
        if (location != null) {
            // dropLastWhile removes trailing empty strings, so a trailing space does not count as
            // a third part.
            val split = NavLatLon.fromLocation(location).toString().split(" ").dropLastWhile { it.isEmpty() }
            if (split.size == 2) {
                text = split[0] + " " + BrinotorApplication.getContext().getString(R.string.dot_separator) + " " + split[1]
            }
        }

        if (text.isEmpty()) {
            locationView.visibility = View.GONE
        }
        else {
            locationView.visibility = View.VISIBLE
            val content = LocationContent(text, compactLocation, MenuActionCallback(this@MainMenuFragment, 0))
            // Each call replaces the composed content with a new LocationContent built from the
            // current text and compactLocation.
            locationView.setContent { content() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Converts the water level setting with the current depth units (third argument 1), then
        // sends it to the middleware as a negated safety draft and a positive safety height.
        val depth = SettingsData.doDepthConversionFloat(SettingsData.getInstance().waterLevel,
                SettingsData.getInstance().depthUnits,
                1)

        UVMiddleware.setSafetyDraft(-1.0f * depth)
        UVMiddleware.setSafetyHeight(depth)
    }

    /**
     * Once bound, registers this fragment as a UdsManager status listener, then posts ViewRunnable
     * 1 to the UI handler.
     */
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        if (UdsManager.instance != null) {
            val manager = UdsManager.instance

            ListenerListOwner.addListener(UdsManager.TAG, manager!!.mStatusListeners, this, "uds_listener_type")
        }

        CoreActivity.uiHandler.post(ViewRunnable(this@MainMenuFragment, 1))
    }

    override fun onServiceDisconnected(className: ComponentName) {
        // Only clears the flag; the status listener stays registered until onPause removes it.
        udsBound = false
        GRMNLog.d(TAG, "onServiceDisconnected")
    }

    /**
     * Each UDS status callback only logs and re-renders through updateUdsStatus.
     */
    override fun onSyncProgress() {
        GRMNLog.d(TAG, "onSyncStart")
        updateUdsStatus()
    }

    override fun onSyncFinished() {
        GRMNLog.d(TAG, "onSyncEnd")
        updateUdsStatus()
    }

    override fun onEnabled() {
        GRMNLog.d(TAG, "onUDSEnabled")
        updateUdsStatus()
    }

    override fun onDisabled() {
        GRMNLog.d(TAG, "onUDSDisabled")
        updateUdsStatus()
    }

    /**
     * Registered in onStart for ACTION_MARKER_ON_THE_FLY through LocalBroadcastManager; any such
     * broadcast reloads all archive counts.
     */
    val markerBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshArchiveCounts()
        }
    }

    /**
     * Does nothing once the fragment is detached; otherwise it inflates the separator straight
     * into vg because attachToRoot is true.
     */
    fun addSeparator(vg: ViewGroup) {
        if (activity == null) return

        val factory = LayoutInflater.from(activity)

        factory.inflate(R.layout.default_separator_8, vg, true)
    }

    /**
     * The row is added to vg at once; callers keep the holder so they can restyle the row later.
     */
    fun addMenuEntry(vg: ViewGroup, strRes: Int, drawRes: Int, actionId: Int): MenuEntryViewHolder {
        val menuEntryViewHolder = MenuEntryViewHolder(strRes, drawRes, actionId)

        vg.addView(menuEntryViewHolder.entryClickView)

        return menuEntryViewHolder
    }

    /**
     * The title bar's left button closes the menu; any other view is dispatched by its Int tag,
     * which MenuEntryViewHolder sets to the actionId, and views with non-Int tags are ignored. A
     * tag either closes the menu with a result code for the host, opens a screen, or goes to
     * handleMenuEntry for the checks that need connectivity or state.
     */
    val menuClickListener: NavClickListener = object : NavClickListener() {

        override fun onSingleClick(v: View) {
            when (v.id) {
                R.id.titleLeftButton -> {
                    closeMenu()
                    return
                }
            }

            val tag = v.tag
            if (tag !is Int) return

            when (tag) {
                1001 -> {
                    BrinotorApplication.getEventLogger().logEventParam("menu_item_tap", "item_name", "weather")

                    val paramsWeather = Intent()
                    paramsWeather.putExtra("WEATHER_OPEN_LAST_SELECTED_PAGE", true)

                    // Closes with 12827 and an extra asking the host to reopen the last selected
                    // weather page.
                    closeMenuWithResult(12827, paramsWeather)
                }
                1004 -> {
                    BrinotorApplication.getEventLogger().logEventParam("menu_item_tap", "item_name", "settings")
                    openFragment(requireActivity(), SettingsMenuFragment::class.java, null)
                }
                1005 -> {
                    BrinotorApplication.getEventLogger().logEventParam("menu_item_tap", "item_name", "help")
                    closeMenuWithResult(1032, null)
                }
                1006 -> {
                    BrinotorApplication.getEventLogger().logEventParam("menu_item_tap", "item_name", "download_map")
                    handleMenuEntry(tag)
                }
                1007 -> {
                    BrinotorApplication.getEventLogger().logEventParam("menu_item_tap", "item_name", "feedback")

                    Utils.sendFeedback(activity)
                }
                1009 -> {
                    BrinotorApplication.getEventLogger().logEventParam("menu_item_tap", "item_name", "map_options")
                    // Sends a local handle_attention broadcast with shouldShowAttention=true
                    // before closing with 1020.
                    val broadcastManager = LocalBroadcastManager.getInstance(requireActivity())
                    val intent = Intent("handle_attention")
                    intent.putExtra("shouldShowAttention", true)
                    broadcastManager.sendBroadcast(intent)

                    closeMenuWithResult(1020, null)
                }
                1010 -> {
                    BrinotorApplication.getEventLogger().logEventParam("menu_item_tap", "item_name", "update_map")
                    handleMenuEntry(tag)
                }
                1011 -> {
                    // When plotter/sonar devices are known, the sync screen opens as request 17;
                    // otherwise the guide opens as request 19. onActivityResult handles both.
                    if (!DevicesController.getPlotterAndSonarCombined().isNullOrEmpty()) {
                        BrinotorApplication.getEventLogger().logEventParam("menu_item_tap", "item_name", "connected_devices")
                        openFragmentForResult(PlotterSyncMenuFragment::class.java, 17, null)
                    }
                    else {
                        BrinotorApplication.getEventLogger().logEventParam("menu_item_tap", "item_name", "connected_devices")
                        openFragmentForResult(PlotterSyncGuideMenuFragment::class.java, 19, null)
                    }
                }
                1013 -> {
                    // Starts the debug activity directly and closes the menu;
                    // refreshConnectedDevices hides this row unless Constants.isNotStore() is
                    // true.
                    val intent = Intent(activity, DebugInfoActivity::class.java)
                    startActivity(intent)
                    closeMenu()
                }
                1014 -> {
                    BrinotorApplication.getEventLogger().logEventParam("menu_item_tap", "item_name", "delete_map")
                    handleMenuEntry(tag)
                }
            }
        }
    }

    /**
     * Download (1006) and update-all (1010) first require ACTIVE_ONLINE and show an alert
     * otherwise. Download then yields to a running basemap download with a toast, does nothing
     * while downloadManager is downloading, and otherwise makes sure the first-download marker
     * file exists before closing with 15. Purge (1014) is blocked only by a basemap download.
     */
    private fun handleMenuEntry(menuAction: Int) {
        when (menuAction) {
            1006 -> {
                GRMNLog.d(TAG, "handleMenuEntry(DOWNLOAD_ID)")
                if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
                    Utils.showAlert(activity, getString(R.string.alert_connection_failed), getString(R.string.close))
                    return
                }

                if (basemapsDownloader.isBasemapDownloadInProgress()) {
                    Toast.makeText(activity, R.string.basemap_progress_bar_text, Toast.LENGTH_LONG).show()
                }
                else {
                    if (!downloadManager.downloading) {
                        val firstDownloadMarker = File(Paths.firstDownloadMarker)

                        if (!firstDownloadMarker.exists()) {
                            try {
                                firstDownloadMarker.createNewFile()
                            }
                            catch (e: IOException) {
                                // A failure to create the marker is only logged; the menu still
                                // closes with 15.
                                GRMNLog.e(TAG, "Can't create $firstDownloadMarker")
                            }
                        }

                        GRMNLog.d(TAG, "closeMenuWithResult(MainActivity.INSTALLTILEMODE)")
                        closeMenuWithResult(15, null)
                    }
                }
            }
            1010 -> {
                if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
                    Utils.showAlert(activity, getString(R.string.alert_connection_failed), getString(R.string.close))
                    return
                }

                val subscriptionManager = BrinotorApplication.instance.getUserSubscriptionStatusUseCase()
                // Subscribed users get an update check through the cached MapUpdateHandler; others
                // get the purchase invitation for the map-update feature.
                if (subscriptionManager.isSubscribed()) {
                    var isOnlineAndAuthenticated = false
                    if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
                        Utils.showAlert(activity, getString(R.string.alert_connection_failed), getString(R.string.close))
                    }
                    else {
                        isOnlineAndAuthenticated = BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed()
                    }

                    if (isOnlineAndAuthenticated) {
                        // Reused across taps; onDestroyView removes its Watcher listener and
                        // clears it.
                        if (mapUpdateHandler == null) mapUpdateHandler = MapUpdateHandler(activity)
                        mapUpdateHandler!!.startUpdateCheck(centerX, centerY)
                    }
                }
                else {
                    BrinotorApplication.getEventLogger().logEvent("UpdateAll")
                    InvitationToPurchaseDialogFragment.show(requireActivity().supportFragmentManager, Event.PremiumFeature.MAP_UPDATE)
                }
            }
            1014 -> {
                if (basemapsDownloader.isBasemapDownloadInProgress()) {
                    Toast.makeText(activity, R.string.basemap_progress_bar_text, Toast.LENGTH_LONG).show()
                }
                else {
                    closeMenuWithResult(16, null)
                }
            }
        }
    }

    /**
     * Re-sorts the managers with ArchiveManagerComparator, then reloads each count through
     * ArchiveCountLoader, starting one new thread per manager on every call. While
     * TRACK_CONVERTION_IN_PROGRESS is set, tracks (category 3) show 0 and a spinner instead. The
     * method returns early until onCreateMenu has filled the list.
     */
    fun refreshArchiveCounts() {
        if (archiveManagers == null || archiveManagers!!.isEmpty()) return

        archiveManagers!!.sortWith(ArchiveManagerComparator())

        for (manager in archiveManagers!!) {
            val progressBar = manager.progressBar

            if (manager.categoryId == 3) {
                if (NavSharedPreferencesHelper.getBoolean("TRACK_CONVERTION_IN_PROGRESS", false)) {
                    manager.setCount(0)
                    progressBar.visibility = View.VISIBLE
                }
                else {
                    progressBar.visibility = View.GONE
                    Thread(ArchiveCountLoader(manager, 0)).start()
                }
            }
            else {
                Thread(ArchiveCountLoader(manager, 1)).start()
            }
        }
    }

    fun refreshConnectedDevices() {
        run {
            if (Features.isEnabled(Features.Feature.CONNECTED_DEVICES)) {
                connectedDevicesEntry.nameText.text = getString(R.string.paired_devices)

                val plotterAndSonarCombineds = DevicesController.getPlotterAndSonarCombined()
                // A description is set only when devices are known and at least one plotter is
                // connected, and then only from the first one; the empty string makes
                // setDescription hide the line.
                if (plotterAndSonarCombineds.isNullOrEmpty()) {
                    connectedDevicesEntry.setDescription("")
                }
                else {
                    val activePlotters = BrinotorApplication.getPlotterSync().getConnectedPlotters()
                    if (activePlotters.isEmpty()) {
                        connectedDevicesEntry.setDescription("")
                    }
                    else {
                        connectedDevicesEntry.setDescription(activePlotters[0].brand + " " + activePlotters[0].model)
                    }
                }
            }
            updateUdsStatus()

            // The debug row is shown only when Constants.isNotStore() is true.
            debugInfoEntry.rowView.visibility = if (Constants.isNotStore()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Picks the download row's description by priority: plotter sync in progress, then any map or
     * basemap download, then the offline-availability text. Download and update-all are enabled
     * only when none of these are running and the state is ACTIVE_ONLINE; help depends on the
     * connection alone.
     */
    fun updateMapStatus() {
        val isBasemapsDownloadInProgress = basemapsDownloader.isBasemapDownloadInProgress()
        val isDownloading = downloadManager.downloading
        val isPnpSyncInProgress = BrinotorApplication.getPlotterSync().readSyncStatus() == it.brinotor.plotter.Status.InProgress
        val isConnected = Constants.connectionState == ConnectionState.ACTIVE_ONLINE

        var isOnline = false
        if (isPnpSyncInProgress) {
            isOnline = false
            downloadMapEntry.setDescription(getString(R.string.plotter_sync_connected_to_plotter))
        }
        else if (isBasemapsDownloadInProgress || isDownloading) {
            isOnline = false
            downloadMapEntry.setDescription(getString(R.string.menu_dwnld_progress))
        }
        else if (isConnected) {
            isOnline = true
            downloadMapEntry.setDescription(getString(R.string.map_available_offline))
        }
        else {
            isOnline = false
            downloadMapEntry.setDescription(getString(R.string.map_available_offline))
        }

        downloadMapEntry.entryView.isEnabled = isOnline
        updateAllEntry.entryView.isEnabled = isOnline
        Utils.setViewEnabled(downloadMapEntry.entryClickView, isOnline)
        Utils.setViewEnabled(updateAllEntry.entryClickView, isOnline)
        if (Features.isEnabled(Features.Feature.PURGE)) {
            // purging is possible only while no plotter sync or map download is running
            val isPurgeEnabled = !(isPnpSyncInProgress || isDownloading)
            purgeEntry.entryView.isEnabled = isPurgeEnabled

            Utils.setViewEnabled(purgeEntry.entryClickView, isPurgeEnabled)
        }
        helpEntry.entryView.isEnabled = isConnected
        Utils.setViewEnabled(helpEntry.entryClickView, isConnected)
    }

    /**
     * With UDS consent, the sync button replaces the switch and starts enabled. It is then
     * disabled when offline, or replaced by the progress bar and the syncing text when sync is
     * enabled and the cache layer has pending items. Without consent, the unchecked switch is
     * shown instead. The method reads lateinit views, so it must not run before onCreateMenu.
     */
    fun updateUdsStatus() {
        val udsConsent = SSOAuthController.GetConsents().udsConsent
        // udsConsent is nullable, and null is treated the same as no consent.
        if (udsConsent != null && udsConsent) {
            syncCheckBox.visibility = View.GONE
            udsSyncButton.visibility = View.VISIBLE
            udsSyncButton.enable()
            udsSyncProgressBar.visibility = View.GONE
            udsSyncButton.setOnClickListener(udsSyncListener)
            if (NavSharedPreferencesHelper.getPreferences().contains("last_sync_date")) {
                Utils.showLastSyncDate(syncStatusText)
            }
            else {
                syncStatusText.setText(R.string.uds_settings)
            }

            val udsManager = UdsManager.instance
            if (!Constants.isActiveOnline()) {
                udsSyncButton.disable()
                udsSyncButton.setOnClickListener(null)
            }
            else if (udsManager != null && udsManager.syncEnabled) {
                val deleted = udsManager.cacheLayer.size(true)
                val updated = udsManager.cacheLayer.size(false)
                // The two cacheLayer sizes are summed, so any pending entry, for example 0 + 2,
                // switches the row to the syncing state.
                if ((deleted + updated) > 0) {
                    udsSyncProgressBar.visibility = View.VISIBLE
                    udsSyncButton.visibility = View.INVISIBLE
                    udsSyncButton.disable()
                    udsSyncButton.setOnClickListener(null)
                    syncStatusText.setText(R.string.syncing)
                }
            }
        }
        else {
            udsSyncButton.visibility = View.GONE
            udsSyncProgressBar.visibility = View.GONE
            syncCheckBox.visibility = View.VISIBLE
            syncCheckBox.setChecked(false)
            syncStatusText.setText(R.string.uds_settings)
        }
    }

    /**
     * Throttles content-provider notifications: a change reloads the archive counts only if more
     * than 1200 ms have passed since the last reload, and changes inside that window are dropped,
     * not deferred. lastChangeTime starts at construction, so a change 500 ms after creation is
     * ignored.
     */
    inner class UDSObserver internal constructor(handler: Handler?) : ContentObserver(handler) {
        var lastChangeTime = System.currentTimeMillis()

        override fun onChange(selfChange: Boolean) {
            // The one-argument overload forwards to the two-argument one so both share the
            // throttle.
            onChange(selfChange, null)
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            if (System.currentTimeMillis() - lastChangeTime > 1200) {
                refreshArchiveCounts()
                lastChangeTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * A value is stored in each archive row's view tag; setCount compares it to treat CONNECTIONS
     * and SUBSCRIPTIONS differently.
     */
    enum class ArchiveCategory {
        MESSAGES, TRACKS, ROUTES, MARKERS, PHOTOS, CONNECTIONS, FAVOURITES, SUBSCRIPTIONS
    }

    /**
     * One archive row: it inflates its own layout, seeds the counter from the cached preference
     * for categories 3, 2, 0 and 4, and sends clicks to the shared archiveClickListener with the
     * ArchiveCategory in the view tag. categoryId -2, from the short constructor, reads no cache.
     */
    inner class ArchiveCategoryManager {
        val rootView: View
        val iconView: ImageView
        val titleText: TextView
        val counterText: TextView
        val progressBar: ProgressBar
        val categoryId: Int
        val hideWhenEmpty: Boolean

        constructor(factory: LayoutInflater, @DrawableRes iconId: Int, title: String, categoryId: Int, contentId: ArchiveCategory?, hideWhenEmpty: Boolean) {
            rootView = factory.inflate(R.layout.menuarchive_category, null)
            iconView = rootView.findViewById(R.id.imgCellViewIcon)
            titleText = rootView.findViewById(R.id.lblCellViewTitle)
            counterText = rootView.findViewById(R.id.txtCellViewCounter)
            iconView.setImageDrawable(AppCompatResources.getDrawable(iconView.context, iconId))

            titleText.text = title
            titleText.setHorizontallyScrolling(false)
            titleText.setSingleLine()
            titleText.ellipsize = TextUtils.TruncateAt.END

            progressBar = rootView.findViewById(R.id.trackProgressBar)
            progressBar.isIndeterminate = true
            progressBar.visibility = View.INVISIBLE
            // -1 is the no-cache default, and a cached favourites count of 0 is also turned into
            // null, so in both cases setCount hides the counter.
            var count: Int? = null
            if (categoryId == 3) count = NavSharedPreferencesHelper.getInt(-1, "track_count")
            else if (categoryId == 2) count = NavSharedPreferencesHelper.getInt(-1, "route_count")
            else if (categoryId == 0) count = NavSharedPreferencesHelper.getInt(-1, "marker_count")
            else if (categoryId == 4) {
                count = NavSharedPreferencesHelper.getInt(-1, "favourite_count")
                count = if (count == 0) null else count
            }
            if (count != null && count != -1) setCount(count)
            else setCount(null)

            rootView.tag = contentId
            rootView.setOnClickListener(archiveClickListener)
            this.categoryId = categoryId
            this.hideWhenEmpty = hideWhenEmpty
        }

        constructor(factory: LayoutInflater, @DrawableRes iconId: Int, title: String, contentId: ArchiveCategory?) : this(factory, iconId, title, -2, contentId, false)

        /**
         * null hides the counter, and the whole row when hideWhenEmpty is set. Otherwise the text
         * is the number, or a blank for a negative CONNECTIONS count. Zero in other categories
         * greys out and disables the row; non-zero restores the primary colour and visibility.
         * Example: FAVOURITES with 0 hides the row, with 3 shows "3".
         */
        fun setCount(count: Int?) {
            if (count == null) {
                counterText.visibility = View.GONE
                if (hideWhenEmpty) rootView.visibility = View.GONE
            }
            else {
                // the tag is still unset while the constructor runs
                val contentId = rootView.tag as ArchiveCategory?

                counterText.text = if (contentId == ArchiveCategory.CONNECTIONS && count < 0) " " else "" + count

                counterText.visibility = View.VISIBLE

                if (count == 0 && contentId != ArchiveCategory.CONNECTIONS && contentId != ArchiveCategory.SUBSCRIPTIONS) {
                    titleText.setTextColor(this@MainMenuFragment.resources.getColor(R.color.secondary_font_color))
                    counterText.setTextColor(this@MainMenuFragment.resources.getColor(R.color.secondary_font_color))
                    rootView.isEnabled = false
                    iconView.alpha = 0.5f
                    if (hideWhenEmpty) rootView.visibility = View.GONE
                }
                else {
                    titleText.setTextColor(this@MainMenuFragment.resources.getColor(R.color.primary_font_color))
                    rootView.isEnabled = true
                    iconView.alpha = 1f

                    if (contentId == ArchiveCategory.SUBSCRIPTIONS) {
                        counterText.visibility = View.GONE
                        return
                    }
                    if (hideWhenEmpty) rootView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A settings-style row whose tag holds the action id read by menuClickListener. entryView and
     * entryClickView both refer to rowView, so enabling either affects the same view.
     */
    inner class MenuEntryViewHolder(nameRes: Int, iconRes: Int, tag: Int) {
        val rowView: View = requireActivity().layoutInflater.inflate(R.layout.new_settings_row, null)
        val nameText: TextView = rowView.findViewById(R.id.settingsName)
        val descriptionText: TextView = rowView.findViewById(R.id.settingsDescription)
        val entryView: View
        val entryClickView: View

        init {
            val iconView: ImageView = rowView.findViewById(R.id.settingsImg)

            nameText.text = getString(nameRes)
            nameText.setTypeface(nameText.typeface, Typeface.NORMAL)

            iconView.setImageResource(iconRes)
            rowView.tag = tag
            entryView = rowView
            entryView.setOnClickListener(menuClickListener)

            entryClickView = entryView
        }

        /**
         * null or empty text clears and hides the description line instead of leaving a blank gap.
         */
        fun setDescription(text: String?) {
            if (text != null && !text.isEmpty()) {
                descriptionText.text = text
                descriptionText.visibility = View.VISIBLE
            }
            else {
                descriptionText.text = ""
                descriptionText.visibility = View.GONE
            }
        }
    }

    /**
     * Resumes UDS sync only when a manager instance exists; updateUdsStatus detaches this listener
     * while offline or syncing.
     */
    inner class UDSSyncClickListener : NavClickListener() {
        override fun onSingleClick(v: View) {
            BrinotorApplication.getEventLogger().logEventParam("menu_item_tap", "item_name", "sync")
            UdsManager.instance?.resumeSync()
        }
    }

    /**
     * Parses each module's JSON status with Gson and refreshes only what that module affects.
     * TILES updates map status once no download/install is running. PLOTTER_SYNC refreshes
     * devices, map status and counts when a plotter status item is present. SONAR refreshes
     * devices and counts on connected/disconnected. Parse errors are caught and logged.
     */
    val watcherListener: Watcher.WatcherInterface = object : Watcher.WatcherInterface {
        override fun onStatusChanged(module: Watcher.Modules, resultCode: String?) {
            try {
                // The date format applies to the plotter-sync and sonar parsing; TILES uses a
                // plain Gson instance.
                val gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()

                when (module) {
                    Watcher.Modules.TILES -> {
                        if (!Utils.isDownloadInstallRunning(Gson().fromJson(resultCode, DownloadInstallStatus::class.java))) {
                            updateMapStatus()
                        }
                    }

                    Watcher.Modules.PLOTTER_SYNC -> {
                        val syncStatus = gson.fromJson(resultCode, SyncStatus::class.java)
                        if (syncStatus.hasPlotterStatusItem()) {
                            refreshConnectedDevices()
                            updateMapStatus()
                            refreshArchiveCounts()
                        }
                    }

                    Watcher.Modules.SONAR -> {
                        val connectionStatus = gson.fromJson(resultCode, Status::class.java)

                        if (connectionStatus.getStatus().equals("connected", ignoreCase = true)
                                || connectionStatus.getStatus().equals("disconnected", ignoreCase = true)) {
                            refreshConnectedDevices()
                            refreshArchiveCounts()
                        }
                    }

                    else -> {}
                }
            } catch (e: Exception) {
                GRMNLog.e(TAG, "Issue handling status change in MenuFragment: " + e.message)
            }
        }

        override fun onDataChanged(module: Watcher.Modules?, resultCode: String?) {
            // Only GPS data changes matter here; they re-render the location row.
            if (module == Watcher.Modules.GPS) {
                updateLocationText()
            }
        }
    }

    /**
     * Every connectivity change re-runs updateMapStatus, which reads Constants.connectionState
     * itself.
     */
    inner class ConnectionNotifier : ConnectionBroadcastReceiver.ConnectionChangeListener {
        override fun onOffline() {
            updateMapStatus()
        }

        override fun onOnline() {
            updateMapStatus()
        }

        override fun onDisconnected() {
            updateMapStatus()
        }
    }

    /**
     * All four basemap events simply re-render the map status; the progress payload is not used.
     */
    val basemapDownloadListener: NavBasemapsDownloader.onDownloadBasemapListener = object : NavBasemapsDownloader.onDownloadBasemapListener {
        override fun onBasemapsDownloadStarted() {
            updateMapStatus()
        }

        override fun onBasemapsDownloadEnded() {
            updateMapStatus()
        }

        override fun onBasemapsDownloadProgress(regionsInfo: Configure?) {
            updateMapStatus()
        }

        override fun onBasemapsInstalling(isTracking: Boolean) {
            updateMapStatus()
        }
    }

    companion object {
        private const val TAG = "MainMenuFragment"
    }
}
