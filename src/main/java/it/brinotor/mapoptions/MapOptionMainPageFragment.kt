/*
 * Builds and runs the map options page of a bottom sheet. onViewCreated inflates the page and
 * fills the map type and overlay tile groups. It also binds switches, segmented buttons and seek
 * bars to values read from MapSettings, SettingsData and shared preferences, and writes user
 * changes back. It registers connection, basemap download, Watcher and local broadcast listeners,
 * which onDestroy removes before pushing the water level to UVMiddleware. The updating flag is
 * raised while the code moves seek bars itself, and the overlay choice lives in companion fields
 * shared by every instance of the page.
 */
package it.brinotor.mapoptions

import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowInsetsControllerCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import it.brinotor.MainActivity
import it.brinotor.MapLink
import it.brinotor.BrinotorApplication
import it.brinotor.appcommons.Constants
import it.brinotor.common.ConnectionBroadcastReceiver
import it.brinotor.common.Utils
import it.brinotor.common.bottomsheet.BottomsheetBasePage
import it.brinotor.firebase.analytics.Event
import it.brinotor.map.MODE
import it.brinotor.map.MapType
import it.brinotor.map.MapUpdateHandler
import it.brinotor.mapoptions.MapOptionBasePage.ChartNightMode
import it.brinotor.mapoptions.MapOptionBasePage.FairwayHighlightsMode
import it.brinotor.mapoptions.MapOptionBasePage.OverlayType
import it.brinotor.mapoptions.MapOptionBasePage.PresentationMode
import it.brinotor.mapoptions.ui.MapOptionsFishingRanges
import it.brinotor.mapoptions.ui.MapOptionsFishingRangesInnerLayout
import it.brinotor.mapoptions.ui.MapOptionsSeekBar
import it.brinotor.mapoptions.ui.MapOptionsSwitch
import it.brinotor.nativelib.MapSettings
import it.brinotor.net.ConnectionManager
import it.brinotor.permissions.GpsPermission
import it.brinotor.permissions.getGpsPermission
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.topBar
import it.brinotor.posidonia.tileandselection.ui.CheckableTileGroup
import it.brinotor.posidonia.tileandselection.ui.TileDataAndAction
import it.brinotor.posidonia.tileandselection.ui.TileOptionData
import it.brinotor.route.RouteManager
import it.brinotor.settings.SettingsData
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.watcher.Watcher
import it.brinotor.widgets.SegmentControllerButton

import galberio.navnetwork.NavBasemapsDownloader

import unnamed.CheckedChangeCallback
import unnamed.ClickAction
import unnamed.MapTypeTileAction
import unnamed.NavigationClickListener
import unnamed.NavigationSelectorAction
import unnamed.PageAction
import unnamed.PageClickListener
import unnamed.SegmentClickListener

import uv.middleware.UVMiddleware
import uv.models.Configure

/**
 * Many views here are lateinit and are assigned only inside onViewCreated. Any method that touches
 * them, such as updateLinkModeButtons or updateMapTypeFooter, must therefore run after it.
 */
class MapOptionMainPageFragment : MapOptionBasePage() {

    /* Main Section */
    private lateinit var mMapTypeGroup: CheckableTileGroup

    private lateinit var mOverlays: FrameLayout
    /**
     * Public and lateinit, so applyOverlay checks isInitialized before using it.
     */
    lateinit var mOverlayGroup: CheckableTileGroup
    private lateinit var mNorthUpBtn: SegmentControllerButton
    private lateinit var mHeadUpBtn: SegmentControllerButton
    private lateinit var mCourseUpBtn: SegmentControllerButton
    /**
     * Covers the orientation buttons when no usable location is available; setupNavigationSelector
     * decides whether it shows.
     */
    private lateinit var selectorLayoutDisabledClickHolder: View

    private lateinit var mNightModeAuto: SegmentControllerButton
    private lateinit var mNightModeOn: SegmentControllerButton
    private lateinit var mNightModeOff: SegmentControllerButton
    /**
     * Set to GONE in onViewCreated, so the night mode buttons are never covered on this page.
     */
    private lateinit var nightModeDisabledHolder: View

    private lateinit var mNavAidNOAA: SegmentControllerButton
    private lateinit var mNavAidIALA: SegmentControllerButton
    private var mLightSectorsSwitch: MapOptionsSwitch? = null

    private lateinit var mFairwayHighlight: View
    private lateinit var mFairwayHighlightsNighOnly: SegmentControllerButton
    private lateinit var mFairwayHighlightsOn: SegmentControllerButton
    private lateinit var mFairwayHighlightsOff: SegmentControllerButton

    private lateinit var downloadRow: View
    private lateinit var updateRow: View
    private lateinit var downloadRowDescTextView: TextView

    /**
     * These switches and bars are nullable because bindSwitch and initSeekBar can return null.
     * Callers null-check them or pass them to Utils.setViewEnabled.
     */
    private var easyViewSwitch: MapOptionsSwitch? = null
    private var seabedAreasSwitch: MapOptionsSwitch? = null
    private var cablesAndPipesSwitch: MapOptionsSwitch? = null
    private var communitySwitch: MapOptionsSwitch? = null
    private var accSwitch: MapOptionsSwitch? = null
    private var lscViewSwitch: MapOptionsSwitch? = null
    private var waterLevelCorrectionSwitch: MapOptionsSwitch? = null
    private var satelliteImagerySwitch: MapOptionsSwitch? = null
    private var waterLevelBar: MapOptionsSeekBar? = null
    private var shallowAreaBar: MapOptionsSeekBar? = null
    private var safetyDepthBar: MapOptionsSeekBar? = null
    private var depthContoursBar: MapOptionsSeekBar? = null
    /**
     * Public so SonarChartSelectorReceiver can enable or disable it.
     */
    var sonarDensityBar: MapOptionsSeekBar? = null
    private var fishingRangesView: MapOptionsFishingRanges? = null
    private var titleBarView: ComposeView? = null

    /**
     * True while this class moves seek bars itself. onSeekBarChangeFinished skips its setting
     * writes while it is set, so programmatic moves do not loop back into the settings.
     */
    private var updating = false
    /**
     * Registered at most once per view creation, guarded by the null check in onViewCreated.
     * onDestroy unregisters it and clears it.
     */
    private var sonarReceiver: SonarChartSelectorReceiver? = null
    private var localBroadcastManager: LocalBroadcastManager? = null

    private var mapUpdateHandler: MapUpdateHandler? = null

    private lateinit var mAisRow: LinearLayout

    private lateinit var mLscRow: LinearLayout
    private lateinit var mMapType: FrameLayout

    /**
     * Column count shared by the map type and overlay tile groups.
     */
    private val columnCount = 3

    /**
     * Kept as fields so onDestroy can remove the same listener instances that onViewCreated added.
     */
    private val connectionListener = ConnectionListenerPrivate()
    private val downloadListener = DownloadListenerPrivate()

    /**
     * A stored 255 is the "all contours" marker. It becomes one step past the last contour index,
     * so the bar lands on its extra "ALL" step. If getDepthContoursMax() is 10, a stored 255
     * becomes 11.
     */
    private var depthContours = if (SettingsData.getInstance().depthContours == 255f) getDepthContoursMax() + 1f else SettingsData.getInstance().depthContours

    override val state: BottomsheetBasePage.State
        get() = BottomsheetBasePage.State.POP

    /**
     * Before dropping its listeners, converts the stored water level with doDepthConversionFloat.
     * It hands the result to UVMiddleware as a negative safety draft and a positive safety height:
     * a converted level of 2 gives draft -2 and height 2.
     */
    override fun onDestroy() {
        super.onDestroy()
        val sData = SettingsData.getInstance()
        val faccia = SettingsData.doDepthConversionFloat(sData.waterLevel, sData.depthUnits, 1)
        UVMiddleware.setSafetyDraft(-1.0f * faccia)
        UVMiddleware.setSafetyHeight(faccia)
        (BrinotorApplication.getConnectionManager() as ConnectionManager).removeConnectionChangeListener(connectionListener)
        BrinotorApplication.getBasemapsDownloader().removeListener(downloadListener)
        // watcherListener is added last in onViewCreated. Removing it here stops Watcher callbacks
        // that would touch this page's views.
        Watcher.getInstance().removeListener(watcherListener)
        sonarReceiver?.let { localBroadcastManager?.unregisterReceiver(it) }
        // Cleared so a later view creation can register a fresh receiver through the null check.
        sonarReceiver = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Looked up in the activity rather than in this fragment's view. The cast throws if the
        // host is not a MainActivity.
        titleBarView = (activity as MainActivity).findViewById(R.id.mapoptionstitlebar)
        (BrinotorApplication.getConnectionManager() as ConnectionManager).addConnectionChangeListener(connectionListener)
        BrinotorApplication.getBasemapsDownloader().addListener(downloadListener)
        // One tile each for the nautical, sonar and government charts, with the MapTypeTileAction
        // number matching the tile's position. A tile starts selected only when it matches the
        // stored map mode and the premium map lock is off, so with the lock on no tile starts
        // selected.
        this.view?.let { v ->
            val isMultiDepth = BrinotorApplication.instance.getFeatures().isMultiDepth()
            val semiMapType = MapSettings.getCurrentSetting().getSelectedMapMode()
            mMapType = v.findViewById(R.id.mapTypeRow)
            val context = v.context
            val tiles = arrayOf(
                    TileDataAndAction().apply {
                        mTileData = TileOptionData(
                            BitmapFactory.decodeResource(v.resources, R.drawable.map_tile_nautical),
                            requireActivity().getString(R.string.nautical_chart),
                            semiMapType == MapType.NAV && !isPremiumMapLocked(),
                            true
                        )
                        mAction = MapTypeTileAction(isMultiDepth, this@MapOptionMainPageFragment, 0)
                    },
                    TileDataAndAction().apply {
                        mTileData = TileOptionData(
                            BitmapFactory.decodeResource(v.resources, R.drawable.map_tile_sonar_chart),
                            requireActivity().getString(R.string.sonar_chart),
                            semiMapType == MapType.SONAR && !isPremiumMapLocked(),
                            true
                        )
                        mAction = MapTypeTileAction(isMultiDepth, this@MapOptionMainPageFragment, 1)
                    },
                    TileDataAndAction().apply {
                        // The government tile's last argument follows whether the current position
                        // lies inside an S57 region. watcherListener re-checks the same condition
                        // when visible regions change.
                        mTileData = TileOptionData(
                            BitmapFactory.decodeResource(v.resources, R.drawable.map_tile_govt),
                            requireActivity().getString(R.string.govt),
                            semiMapType == MapType.GOV && !isPremiumMapLocked(),
                            UVMiddleware.insideS57Region()
                        )
                        mAction = MapTypeTileAction(isMultiDepth, this@MapOptionMainPageFragment, 2)
                    }
            )
            mMapTypeGroup = CheckableTileGroup(context, columnCount, v.context.getString(R.string.map_type), *tiles)
            mMapType.addView(mMapTypeGroup)
        }

        // Overlays
        val overlayType = MapSettings.getCurrentSetting().getOverlayMode()
        val isMultiDepth = BrinotorApplication.instance.getFeatures().isMultiDepth()
        // True when a sonar shading overlay is stored as active but hasScsOverlay() is false. For
        // example, overlay mode 1 with the SCS topdown index on a build without multi-depth. The
        // overlay is then reset to none at once, and the no-overlay tile starts selected instead
        // of sonar shading.
        val scsFallback = overlayType == 1 &&
                MapSettings.GetTopdownIndex() == OverlayType.SCS.index && !hasScsOverlay()
        // This runs before mOverlayGroup and satelliteImagerySwitch exist. The isInitialized check
        // in applyOverlay and the null-safe call in updateSatelliteSwitch skip those steps.
        if (scsFallback) applyOverlay(0, OverlayType.Default.index)
        val noOverlay = TileDataAndAction().apply {
            mTileData = TileOptionData(
                BitmapFactory.decodeResource(resources, R.drawable.map_tile_no_overlay),
                requireActivity().getString(R.string.no_overlay),
                overlayType == 0 || scsFallback, true
            )
            mAction = PageAction(this@MapOptionMainPageFragment, 0)
        }
        // Overlay tiles start selected only in overlay mode 1 with the matching topdown index.
        // Their last argument is true when UVMiddleware reports coverage for that overlay, or when
        // the app is not multi-depth.
        val satellite = TileDataAndAction().apply {
            mTileData = TileOptionData(
                BitmapFactory.decodeResource(resources, R.drawable.map_tile_satellite),
                requireActivity().getString(R.string.satellite_imagery),
                overlayType == 1 && MapSettings.GetTopdownIndex() == OverlayType.SI.index,
                UVMiddleware.overlayHasCoverage(OverlayType.SI.index) || !isMultiDepth
            )
            mAction = PageAction(this@MapOptionMainPageFragment, 1)
        }
        val sonarShading = TileDataAndAction().apply {
            mTileData = TileOptionData(
                BitmapFactory.decodeResource(resources, R.drawable.map_tile_sonar_shading),
                requireActivity().getString(R.string.sonar_charts_shading),
                overlayType == 1 && MapSettings.GetTopdownIndex() == OverlayType.SCS.index && !scsFallback,
                UVMiddleware.overlayHasCoverage(OverlayType.SCS.index) || !isMultiDepth
            )
            mAction = PageAction(this@MapOptionMainPageFragment, 2)
        }
        val relief = TileDataAndAction().apply {
            mTileData = TileOptionData(
                BitmapFactory.decodeResource(resources, R.drawable.map_tile_relief),
                requireActivity().getString(R.string.relief_shading),
                overlayType == 1 && MapSettings.GetTopdownIndex() == OverlayType.RLS.index,
                UVMiddleware.overlayHasCoverage(OverlayType.RLS.index) || !isMultiDepth
            )
            mAction = PageAction(this@MapOptionMainPageFragment, 3)
        }
        val mosaicShading = TileDataAndAction().apply {
            mTileData = TileOptionData(
                BitmapFactory.decodeResource(resources, R.drawable.map_tile_mosaic_shading),
                requireActivity().getString(R.string.mosaic_shading),
                overlayType == 1 && MapSettings.GetTopdownIndex() == OverlayType.SSM.index,
                UVMiddleware.overlayHasCoverage(OverlayType.SSM.index) || !isMultiDepth
            )
            mAction = PageAction(this@MapOptionMainPageFragment, 4)
        }


        // don't include chart checkers for missing overlays
        val overlayTilesList = mutableListOf(noOverlay)
        // No overlay is always the first tile, which selectNoOverlay relies on through
        // selectFirst. The others follow in the order satellite, relief, mosaic, sonar shading,
        // dropping any that are not visible. Sonar shading is gated by hasScsOverlay() instead of
        // its own visibility flag.
        if (satellite.mTileData.isVisible) overlayTilesList.add(satellite)
        if (relief.mTileData.isVisible) overlayTilesList.add(relief)
        if (mosaicShading.mTileData.isVisible) overlayTilesList.add(mosaicShading)
        if (hasScsOverlay()) overlayTilesList.add(sonarShading)
        this.view?.let {
            mOverlays = it.findViewById(R.id.overlaysRow)
            mOverlays.let { cl ->
                val context = it.context
                mOverlayGroup = CheckableTileGroup(context, columnCount, it.context.getString(R.string.overlays), *overlayTilesList.toTypedArray())
                cl.addView(mOverlayGroup)
            }
        }

        this.view?.let {
            // The switch's visibility depends on the overlay mode and the topdown index, so
            // updateSatelliteSwitch sets it right after binding.
            satelliteImagerySwitch = bindSwitch(R.id.satellite_imagery_row, MapSettings.getCurrentSetting().isSatelliteOnLandEnabled)
            updateSatelliteSwitch(MapSettings.getCurrentSetting().getOverlayMode())
        }
        this.view?.let {
            // The AIS row, the LSC advanced settings row and the reset button all share the single
            // clickListener.
            mAisRow = it.findViewById(R.id.ais_advanced_settings_arrow)
            mAisRow.isClickable = true
            mAisRow.setOnClickListener(clickListener)
        }
        this.view?.let {
            mLscRow = it.findViewById(R.id.advanced_settings_arrow)
            mLscRow.isClickable = true
            mLscRow.setOnClickListener(clickListener)
        }
        this.view?.let {
            it.findViewById<Button>(R.id.resetDefaultsButton).run {
                setOnClickListener(clickListener)
                visibility = View.VISIBLE
            }
        }
        // Must run before the Watcher listener is added. GPS status events call
        // updateLinkModeButtons, which reads the orientation buttons assigned here.
        setupNavigationSelector()

        this.view?.let {
            val nightmodeRow = it.findViewById<View>(R.id.nightmodeListRow)
            val nightmodeTitleRow = it.findViewById<View>(R.id.nightmodeswitch_title)
            nightmodeTitleRow.visibility = View.VISIBLE
            nightmodeRow.visibility = View.VISIBLE
            mNightModeAuto = nightmodeRow.findViewById(R.id.nightmode_auto)
            mNightModeOn = nightmodeRow.findViewById(R.id.nightmode_on)
            mNightModeOff = nightmodeRow.findViewById(R.id.nightmode_off)
            nightModeDisabledHolder = nightmodeRow.findViewById(R.id.brinotor_nightmode_layout_disabled_click_holder)
            nightModeDisabledHolder.visibility = View.GONE


            // Auto gets a ClickAction that also receives the row, while On and Off get
            // PageClickListener instances with their own codes.
            mNightModeAuto.setOnClickListener(
                    ClickAction(nightmodeRow, 1, this)
            )

            mNightModeOn.setOnClickListener(
                    PageClickListener(this, 2)
            )

            mNightModeOff.setOnClickListener(
                    PageClickListener(this, 3)
            )

            // The stored preference is an ordinal into ChartNightMode and defaults to Auto. A
            // stored value outside the enum's range throws here. Exactly one of the three buttons
            // ends up checked.
            val currentMode = ChartNightMode.values()[NavSharedPreferencesHelper.getInt(ChartNightMode.Auto.index, "CHART_NIGHT_MODE")]
            when (currentMode) {
                ChartNightMode.Auto -> {
                    mNightModeAuto.isChecked = true
                    mNightModeOn.isChecked = false
                    mNightModeOff.isChecked = false
                }
                ChartNightMode.On -> {
                    mNightModeAuto.isChecked = false
                    mNightModeOn.isChecked = true
                    mNightModeOff.isChecked = false
                }
                ChartNightMode.Off -> {
                    mNightModeAuto.isChecked = false
                    mNightModeOn.isChecked = false
                    mNightModeOff.isChecked = true
                }
            }
        }
        this.view?.let {
            val navaidRow = it.findViewById<View>(R.id.navaidListRow)
            val navaidSwitchTitleRow = it.findViewById<View>(R.id.navaidswitch_title)

            navaidSwitchTitleRow.visibility = View.VISIBLE
            navaidRow.visibility = View.VISIBLE
            mNavAidIALA = navaidRow.findViewById(R.id.navaid_IALA)
            mNavAidNOAA = navaidRow.findViewById(R.id.navaid_NOAA)

            mNavAidNOAA.setOnClickListener(SegmentClickListener(2))
            mNavAidIALA.setOnClickListener(SegmentClickListener(3))

            // Only the IALA index checks the IALA button. Any other presentation type, including
            // unknown values, checks NOAA.
            val currentPresentationMode = MapSettings.GetPresentationType()

            if (currentPresentationMode == PresentationMode.IALA.index) {
                mNavAidNOAA.isChecked = false
                mNavAidIALA.isChecked = true
            } else {
                mNavAidNOAA.isChecked = true
                mNavAidIALA.isChecked = false
            }
        }
        // consapevole che downloadRow e updateRow sono "variabili globali" e non "locali", l'accesso sicuro in preferenza anche a questi non lo fa...
        this.view?.let {
            downloadRow = it.findViewById(R.id.download_mapListRow)
            downloadRow.setOnClickListener(
                    DeviceClickListener(this)
            )
        }
        this.view?.let {
            updateRow = it.findViewById(R.id.update_allListRow)
            updateRow.setOnClickListener(PageClickListener(this, 1))
        }

        // Runs after both rows are found, because it sets their enabled state from connectivity,
        // main view mode, basemap download and route editing.
        updateDownloadRows()

        if (this.view != null) {
            // Each switch starts from its stored value. Community edits and ACC read boolean
            // preferences through Utils, while the others read MapSettings.
            easyViewSwitch = bindSwitch(R.id.easy_view_row, MapSettings.getCurrentSetting().isEasyViewMode)
        }
        if (this.view != null) {
            seabedAreasSwitch = bindSwitch(R.id.seabed_areas_row, MapSettings.getCurrentSetting().isSeabedAreaEnabled)
        }
        if (this.view != null) {
            cablesAndPipesSwitch = bindSwitch(R.id.cables_and_pipes_row, MapSettings.getCurrentSetting().isCablesAndPipesEnabled)
        }
        if (this.view != null) {
            communitySwitch = bindSwitch(R.id.community_edits, Utils.getBooleanPref("UGC_ON"))
        }
        if (this.view != null) {
            accSwitch = bindSwitch(R.id.acc_community, Utils.getBooleanPref("ACC_ON"))
        }
        this.view?.let {
            mLightSectorsSwitch = bindSwitch(R.id.light_sectors_switch, MapSettings.GetLightSectorsEnabled())
            // Fairway highlight options appear only while light sectors are on. A missing light
            // sectors switch counts as off and hides them.
            val isLightSectorOn = (mLightSectorsSwitch?.switch?.isChecked ?: false)
            mFairwayHighlight = it.findViewById(R.id.fairway_highlight)
            mFairwayHighlightsNighOnly = mFairwayHighlight.findViewById(R.id.fairwayHighlight_nightOnly)
            mFairwayHighlightsOn = mFairwayHighlight.findViewById(R.id.fairwayHighlight_On)
            mFairwayHighlightsOff = mFairwayHighlight.findViewById(R.id.fairwayHighlight_Off)
            mFairwayHighlight.visibility = if (isLightSectorOn) View.VISIBLE else View.GONE


            mFairwayHighlightsNighOnly.setOnClickListener(SegmentClickListener(4))
            mFairwayHighlightsOn.setOnClickListener(SegmentClickListener(5))
            mFairwayHighlightsOff.setOnClickListener(SegmentClickListener(6))

            // NightOnly and On are matched explicitly; every other stored value checks Off.
            val fairwayHighlightValue: Int = MapSettings.GetFairwayHighlight()
            if (fairwayHighlightValue == FairwayHighlightsMode.NightOnly.index) {
                mFairwayHighlightsNighOnly.isChecked = true
                mFairwayHighlightsOn.isChecked = false
                mFairwayHighlightsOff.isChecked = false
            } else if (fairwayHighlightValue == FairwayHighlightsMode.On.index) {
                mFairwayHighlightsNighOnly.isChecked = false
                mFairwayHighlightsOn.isChecked = true
                mFairwayHighlightsOff.isChecked = false
            } else {
                mFairwayHighlightsNighOnly.isChecked = false
                mFairwayHighlightsOn.isChecked = false
                mFairwayHighlightsOff.isChecked = true
            }
        }
        if (this.view != null) {
            // Called before the LSC and water level correction switches read their values from
            // SettingsData.
            SettingsData.getInstance().initWaterLevelSettings()
            lscViewSwitch = bindSwitch(R.id.lsc_view_row, SettingsData.getInstance().isLscDrawingEnabled)
        }
        if (this.view != null) {
            waterLevelCorrectionSwitch = bindSwitch(R.id.water_level_correction_row, SettingsData.getInstance().isWaterLevelCorrection)
        }
        if (this.view != null) {
            waterLevelBar = initSeekBar(R.id.water_level_row)
            val msi = MapSettings.getCurrentSetting()
            val dsi = MapSettings.getCurrentGlobalSetting()
            // setRange takes the minimum, maximum, depth unit and current value, all read from the
            // native map settings.
            waterLevelBar?.setRange(msi.getMinPoolWaterLevel(), msi.getMaxPoolWaterLevel(), dsi.getDepthUnit(), msi.getPoolWaterLevel())
        }
        if (this.view != null) {
            shallowAreaBar = initSeekBar(R.id.shallow_area_row)
            val msi = MapSettings.getCurrentSetting()
            val dsi = MapSettings.getCurrentGlobalSetting()
            shallowAreaBar?.setRange(msi.getMinShallowDepthLimit(), msi.getMaxShallowDepthLimit(), dsi.getDepthUnit(), msi.getShallowDepthLimit())
        }
        if (this.view != null) {
            safetyDepthBar = initSeekBar(R.id.safety_depth_row)
            val msi = MapSettings.getCurrentSetting()
            val dsi = MapSettings.getCurrentGlobalSetting()
            safetyDepthBar?.setRange(msi.getMinDepthAreas(), msi.getMaxDepthAreas(), dsi.getDepthUnit(), msi.getDepthAreas())
        }
        if (this.view != null) {
            // The contour bar gains one step past its range to carry the ALL label. Listeners are
            // disabled while the maximum is extended, so the extension is not reported as a user
            // change. With a range of 10, the last step becomes 11.
            depthContoursBar = initSeekBar(R.id.depth_contours_row)?.apply {
                useCustomMax = true
                maxUsesCustomText = true
                customMaxText = "ALL"
                disableListeners = true
                setSeekbarMaxRange(range + 1)
                disableListeners = false
            }
            val msi = MapSettings.getCurrentSetting()
            val dsi = MapSettings.getCurrentGlobalSetting()
            // The contour bar's range comes from the contour limits. applyDepthContours below then
            // corrects the bar's position and also writes the value back to MapSettings and
            // SettingsData.
            depthContoursBar?.setRange(msi.getMinDepthContour(), msi.getMaxDepthContour(), dsi.getDepthUnit(), msi.getDepthContours())
            // 255 is passed when all contours are on. applyDepthContours treats any value above
            // getDepthContoursMax() as "all".
            applyDepthContours(if (msi.isAllDepthcontoursEnabled) 255f else msi.getDepthContours().toFloat())
        }

        val multiDepth = BrinotorApplication.instance.getFeatures().isMultiDepth()
        this.view?.let {
            sonarDensityBar = it.findViewById(R.id.sonar_density)
            // Enabled for the sonar map on a multi-depth build, or whenever LSC data exists and
            // LSC drawing is on. The range covers the indexes of the density labels, so five
            // labels give 0 to 4. It uses unit -1 and hides the unit editor.
            sonarDensityBar?.run sonarDensity@ {
                val lscAvailable = UVMiddleware.sonarHasLSCData()
                this@sonarDensity.setEnabled((MapSettings.getCurrentSetting().getSelectedMapMode() == MapType.SONAR && multiDepth) || (lscAvailable && SettingsData.getInstance().isLscDrawingEnabled))
                val cDensity = SettingsData.getInstance().sonarDensity
                this@sonarDensity.optionsArrayId = R.array.sonarcharts_density
                this@sonarDensity.valueOptions = this@sonarDensity.context.resources.getTextArray(R.array.sonarcharts_density)
                val max = this@sonarDensity.valueOptions.size - 1
                this@sonarDensity.setRange(0, max, -1, cDensity)
                this@sonarDensity.hideUnitEditorButton = true
                this@sonarDensity.setOnMapOptionsSeekBarChangeListener(this@MapOptionMainPageFragment.stdSeekBarListener)
                this@sonarDensity.setOnDialogValueChangedListener(this@MapOptionMainPageFragment.dialogValueChangedListener)
                // The receiver is registered only when none is held, so repeated view creation
                // within one lifetime does not register twice.
                localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity())
                if (localBroadcastManager != null && sonarReceiver == null) {
                    sonarReceiver = SonarChartSelectorReceiver(this@MapOptionMainPageFragment, multiDepth)
                    val intentFilter = IntentFilter("handle_chartselector")
                    localBroadcastManager!!.registerReceiver(sonarReceiver!!, intentFilter)
                }
            }
        }
        this.view?.let {
            fishingRangesView = it.findViewById(R.id.mo_fishing_ranges)
            fishingRangesView?.let { castView ->
                val checked = MapSettings.getCurrentSetting()?.isMultiDepthShadingEnabled ?: false
                castView.isEnabled = checked
                val switch = castView.findViewById<SwitchCompat>(R.id.map_options_switch)
                switch.isChecked = checked
                castView.setOnCheckedChangeListener(switchListener)
                castView.setUnitChangeListener(unitChangeListener)
                castView.setNameListener(nameListener)

                // The inner fishing switch reports to the fishing ranges view itself, while
                // switchListener is attached to the view as a whole.
                castView.fishingSwitch.switch.setOnCheckedChangeListener(castView)
                castView.updateForMap()
            }
        }

        this.view?.let {
            // LinkMovementMethod makes the links in the HTML description clickable.
            it.findViewById<TextView>(R.id.mo_slc_description_row).movementMethod = LinkMovementMethod.getInstance()
            it.findViewById<TextView>(R.id.mo_slc_description_row).text = Html.fromHtml(getString(R.string.amo_slc_description), 0)
        }

        val selectedMap = MapSettings.getCurrentSetting().getSelectedMapMode()
        // Sets the footer and the enabled state of the dependent controls for the stored map type,
        // before any premium locks are applied.
        updateMapTypeFooter(selectedMap)

        // Runs after every control is bound, so for non-premium users its locked bars replace the
        // ones set up above.
        setupFishingAndSeekBars()

        // Added last and removed in onDestroy.
        Watcher.getInstance().addListener(watcherListener)
    }

    /**
     * For the government map, a footer is shown and setOverlaysEnabled(true) turns the dependent
     * controls off. Every other type turns them on and leaves the footer hidden and empty. It
     * reads mMapTypeGroup, so it only works after onViewCreated.
     */
    fun updateMapTypeFooter(type: MapType) {
        var footer: String? = null
        if (MapType.GOV == type) {
            footer = getString(R.string.govt_selected_footer)
            setOverlaysEnabled(true)
        } else {
            setOverlaysEnabled(false)
        }
        val footerText = mMapTypeGroup.footerText
        footerText.visibility = View.GONE
        footerText.text = ""
        if (footer != null) {
            footerText.visibility = View.VISIBLE
            footerText.text = footer
        }
    }

    /**
     * A true argument disables: each control gets !mapEnabled. Fishing ranges also needs SONAR as
     * the selected map, so on the nautical map every listed control is enabled except fishing
     * ranges. Null views go straight to Utils.setViewEnabled.
     */
    fun setOverlaysEnabled(mapEnabled: Boolean) {
        val maybeEnabled = !mapEnabled
        Utils.setViewEnabled(mOverlays, maybeEnabled)
        Utils.setViewEnabled(easyViewSwitch, maybeEnabled)
        Utils.setViewEnabled(waterLevelBar, maybeEnabled)
        Utils.setViewEnabled(shallowAreaBar, maybeEnabled)
        Utils.setViewEnabled(safetyDepthBar, maybeEnabled)
        Utils.setViewEnabled(depthContoursBar, maybeEnabled)
        Utils.setViewEnabled(fishingRangesView, maybeEnabled && SettingsData.getInstance().getSelectedMap() == MapType.SONAR)
        Utils.setViewEnabled(sonarDensityBar, maybeEnabled)
        Utils.setViewEnabled(seabedAreasSwitch, maybeEnabled)
        Utils.setViewEnabled(cablesAndPipesSwitch, maybeEnabled)
        Utils.setViewEnabled(communitySwitch, maybeEnabled)
        Utils.setViewEnabled(accSwitch, maybeEnabled)
    }


    /**
     * Does nothing for premium users. Otherwise it locks the fishing ranges switch and the seabed
     * row, and locks water level correction only under the premium map lock. The shallow, contour
     * and sonar density bars are swapped for locked copies that look enabled but take no input.
     * fishingRangesView must be bound first, or !! throws.
     */
    fun setupFishingAndSeekBars() {
        if (isPremium) return
        // switchListener is detached while the option is locked, so no change made during locking
        // reaches it.
        fishingRangesView!!.setOnCheckedChangeListener(null)
        lockPremiumOption(R.id.mo_fishing_ranges_switch, Event.PremiumFeature.MO_FISHING_RANGES)
        fishingRangesView!!.setOnCheckedChangeListener(switchListener)
        if (activity != null) {
            // The shallow bar, looked up through the activity, loses its custom click handler and
            // gets the standard listeners before setupLockedSeekBar is applied to it.
            requireActivity().findViewById<MapOptionsSeekBar>(R.id.shallow_area_row).apply {
                setCustomClickListener(null)
                setOnMapOptionsSeekBarChangeListener(stdSeekBarListener)
                setOnDialogValueChangedListener(dialogValueChangedListener)
            }
        }
        lockPremiumOption(R.id.seabed_areas_row, Event.PremiumFeature.MO_SEABED_AREAS)
        if (isPremiumMapLocked()) {
            lockPremiumOption(R.id.water_level_correction_row, Event.PremiumFeature.MO_WATER_LEVEL_CORRECTION)
        }
        val msi = MapSettings.getCurrentSetting()
        if (msi != null) {
            // The locked shallow bar spans 0 to the maximum shallow limit and sits at 0. It is
            // stored back in shallowAreaBar so later calls act on the locked copy.
            setupLockedSeekBar(R.id.shallow_area_row)?.let {
                it.setRange(0, msi.getMaxShallowDepthLimit(), SettingsData.getInstance().depthUnits, 0)
                it.setEnabled(false)
                it.setVisuallyEnabled(true)
                shallowAreaBar = it
            }

            // The locked contour bar shows 0 and the localized ALL text, gets the extra ALL step,
            // and is pushed onto that step: with a getDepthContoursMax() of 10 it rests at 11.
            // buttonTextLocked is lowered only while the range is set. The bar is stored back in
            // depthContoursBar.
            setupLockedSeekBar(R.id.depth_contours_row)?.let {
                it.apply {
                    val symbol = SettingsData.getShortDepthUnits(SettingsData.getInstance().depthUnits)
                    val maxstring = getString(R.string.sonar_settings_all)
                    val textView = this.maxTextView
                    this.buttonTextLocked = true
                    val minvalue = "0 $symbol"
                    valueButton.text = minvalue
                    minTextView.text = minvalue
                    textView.text = maxstring
                    useCustomMax = true
                    maxUsesCustomText = true
                    customMaxText = "ALL"
                    disableListeners = true
                    setSeekbarMaxRange(range + 1)
                    disableListeners = false
                    this.buttonTextLocked = false
                    setRange(msi.getMinDepthAreas(), msi.getMaxDepthAreas(), SettingsData.getInstance().depthUnits, msi.getDepthAreas())
                    setSeekbarValue(getDepthContoursMax() + 1)
                    buttonTextLocked = true
                    isEnabled = false
                    setVisuallyEnabled(true)
                }
                depthContoursBar = it
            }
            setupLockedSeekBar(R.id.sonar_density)?.apply {
                isEnabled = false
                setVisuallyEnabled(true)
            }
        }
    }

    /**
     * Only finished drags are handled; progress during a drag is ignored.
     */
    override fun onSeekBarProgressChanged(seekBar: SeekBar, progress: Int) {}

    /**
     * Finds which bar's SeekBar moved and skips every setting write while updating is set by this
     * class's own bar moves. doSave still runs in every case, including the skipped ones.
     */
    override fun onSeekBarChangeFinished(seekBar: SeekBar, progress: Int) {
        if (!updating) {
            if (safetyDepthBar != null && seekBar == safetyDepthBar!!.seekBar) {
                SettingsData.getInstance().setSafetyDepths(progress)
                applySettingsToBars()
            } else if (waterLevelBar != null && seekBar === waterLevelBar!!.seekBar) {
                SettingsData.getInstance().setWaterLevel(progress)
                applySettingsToBars()
                val mLocalBroadcastManager = LocalBroadcastManager.getInstance(requireActivity())
                // A water level change also sends a local handle_attention broadcast with
                // shouldShowAttention set to true.
                val i = Intent("handle_attention")
                i.putExtra("shouldShowAttention", true)
                mLocalBroadcastManager.sendBroadcast(i)
            } else if (shallowAreaBar != null && seekBar == shallowAreaBar!!.seekBar) {
                SettingsData.getInstance().setShallowArea(progress)
                applySettingsToBars()
            } else if (depthContoursBar != null && seekBar == depthContoursBar!!.seekBar) {
                // Progress above getDepthContoursMax() is the ALL step. With a max of 10, progress
                // 11 stores 255 and turns all contours on.
                val newValue = progress.toFloat()
                applyDepthContours(newValue)
                depthContours = newValue
                applySettingsToBars()
            } else if (sonarDensityBar != null && seekBar == sonarDensityBar!!.seekBar) {
                SettingsData.getInstance().setSonarDensity(progress)
                // A density change re-applies the contour bar's current position. depthContoursBar
                // must be set here, or !! throws.
                val newerValue = depthContoursBar!!.seekbarValue
                val newValue = newerValue.toFloat()
                applyDepthContours(newValue)
                depthContours = newValue
                applySettingsToBars()
                applySettingsToBars()
            }
        }
        SettingsData.getInstance().doSave()
    }

    /**
     * Returns early if either setting is missing. For premium users it also refreshes the shallow
     * and contour bars, safety depths and fishing ranges from MapSettings. The safety depth and
     * water level bars are refreshed for everyone.
     */
    fun applySettingsToBars() {
        val msi = MapSettings.getCurrentSetting()
        val dsi = MapSettings.getCurrentGlobalSetting()
        if (msi == null || dsi == null) return
        updating = true
        if (isPremium) {
            shallowAreaBar?.setRange(msi.getMinShallowDepthLimit(), msi.getMaxShallowDepthLimit(), dsi.getDepthUnit(), msi.getShallowDepthLimit())
            depthContours = if (msi.isAllDepthcontoursEnabled) 255f else msi.getDepthContours().toFloat()
            SettingsData.getInstance().setSafetyDepths(msi.getDepthAreas())
            // Passes 255 as the current value when all contours are on; applyDepthContours then
            // places the bar.
            depthContoursBar?.setRange(msi.getMinDepthContour(), msi.getMaxDepthContour(), dsi.getDepthUnit(), if (msi.isAllDepthcontoursEnabled) 255 else msi.getDepthContours())
            // applyDepthContours sets updating back to false on return, so in the premium path the
            // two setRange calls below run with updating false.
            applyDepthContours(depthContours)
            fishingRangesView?.updateForMap()
        }
        safetyDepthBar?.setRange(msi.getMinDepthAreas(), msi.getMaxDepthAreas(), dsi.getDepthUnit(), msi.getDepthAreas())
        waterLevelBar?.setRange(msi.getMinPoolWaterLevel(), msi.getMaxPoolWaterLevel(), dsi.getDepthUnit(), msi.getPoolWaterLevel())
        updating = false
    }

    /**
     * Does nothing, not even store the setting, when the contour bar is absent. Values above
     * getDepthContoursMax() turn all contours on and store 255; other values turn all off and
     * store the value itself. With a max of 10, 11 stores 255 and 7 stores 7. The bar is then
     * moved under the updating guard.
     */
    fun applyDepthContours(depthContoursValue: Float) {
        depthContoursBar?.let {
            if (depthContoursValue > getDepthContoursMax()) {
                MapSettings.SetAllDepthContours(true)
                SettingsData.getInstance().setDepthContours(255f)
            } else {
                MapSettings.SetAllDepthContours(false)
                SettingsData.getInstance().setDepthContours(depthContoursValue)
            }
            updating = true
            it.setSeekbarValue(depthContoursValue.toInt())
            updating = false
        }
    }

    /**
     * Returns null when there is no view or no row with that id. The listener is detached while
     * the initial value is set, so the starting state does not reach switchListener.
     */
    fun bindSwitch(id: Int, initial: Boolean): MapOptionsSwitch? {
        return view?.findViewById<MapOptionsSwitch>(id)?.let {
            it.switch.setOnCheckedChangeListener(null)
            it.setSwitchValue(initial)
            it.switch.setOnCheckedChangeListener(switchListener)
            it
        }
    }


    /**
     * Marks preference_default_map as true, stores the type, refreshes the footer and dependent
     * controls, then saves.
     */
    fun setMapType(type: MapType) {
        NavSharedPreferencesHelper.putBoolean("preference_default_map", true)
        SettingsData.getInstance().setSelectedMap(type)
        updateMapTypeFooter(type)
        SettingsData.getInstance().doSave()
    }

    /**
     * Acts only under the premium map lock. It switches to the nautical map and selects the first
     * tile, then clears every tile's selection and refreshes the adapter, so no tile shows as
     * selected. The premium dialog is shown whenever reportPremium is true, locked or not.
     */
    fun selectNavMap(reportPremium: Boolean, feature: Event.PremiumFeature) {
        if (isPremiumMapLocked()) {
            setMapType(MapType.NAV)
            val tg = mMapTypeGroup
            tg.selectFirst()
            tg.adapter.let {
                it.tileDataList.forEach { option ->
                    option.isSelected = false
                }
                it.notifyDataSetChanged()
            }
        }
        if (reportPremium) {
            showPremiumFeatureDialog(feature)
        }
    }

    /**
     * updateSatelliteSwitch(1) is followed by applyOverlay(0, ...), which calls it again with 0
     * and hides the satellite switch. selectFirst then picks no overlay, which is always the first
     * overlay tile.
     */
    fun selectNoOverlay(feature: Event.PremiumFeature) {
        updateSatelliteSwitch(1)
        applyOverlay(0, OverlayType.Default.index)
        showPremiumFeatureDialog(feature)
        mOverlayGroup.selectFirst()
    }

    /**
     * The satellite-on-land switch shows only when value is 1 and the topdown overlay is mosaic or
     * relief. Its value is re-read from MapSettings with switchListener detached.
     */
    fun updateSatelliteSwitch(value: Int) {
        satelliteImagerySwitch?.run {
            val topdownIndex = MapSettings.GetTopdownIndex()
            visibility = if (value == 1 && (topdownIndex == OverlayType.SSM.index || topdownIndex == OverlayType.RLS.index))
                View.VISIBLE
            else
                View.GONE
            switch.setOnCheckedChangeListener(null)
            setSwitchValue(MapSettings.getCurrentSetting().isSatelliteOnLandEnabled)
            switch.setOnCheckedChangeListener(switchListener)
        }
    }

    /**
     * An overlayMode of -1 leaves the checks alone. A mode other than 1 checks the tile named by
     * the nautical chart string and sets overlay mode 0. Mode 1 maps overlayIndex 0 to 3 to a
     * title and checks the tile with that name; any other index changes nothing.
     */
    fun syncOverlayCheck() {
        if (overlayMode != -1) {
            if (overlayMode != 1) {
                mOverlayGroup.setCheckedByName(requireActivity().getString(R.string.nautical_chart))
                MapSettings.SetOverlayMode(0)
            } else {
                val overlayTitle: Int? = when (overlayIndex) {
                    0 -> R.string.sonar_chart_shading
                    1 -> R.string.relief_shading
                    2 -> R.string.mosaic_shading
                    3 -> R.string.satellite_imagery
                    else -> null
                }
                overlayTitle?.let {
                    mOverlayGroup.setCheckedByName(requireActivity().getString(it))
                }
            }
        }
    }

    /**
     * Stores overlayType and selectedIndex in the shared companion fields, then applies them. The
     * isInitialized check lets onViewCreated call this before the overlay group exists. On the
     * government map, the no-overlay tile is checked regardless of the request.
     */
    fun applyOverlay(overlayType: Int, selectedIndex: Int) {
        overlayMode = overlayType
        if (MapSettings.getCurrentSetting().getSelectedMapMode() == MapType.GOV && ::mOverlayGroup.isInitialized) {
            mOverlayGroup.setCheckedByName(requireActivity().getString(R.string.no_overlay))
        }
        overlayIndex = selectedIndex
        if (overlayType == 1) {
            MapSettings.SetOverlayMode(1)
            // Only indexes from SCS through SI, in OverlayType's order, become the topdown overlay
            // and log an analytics event carrying SAT_ON or SAT_OFF. The map refreshes on every
            // overlay-mode-1 call.
            if (selectedIndex in OverlayType.SCS.index..OverlayType.SI.index) {
                MapSettings.SetTopdownIndex(selectedIndex)
                val overlayAnalytics = when (selectedIndex) {
                    OverlayType.SCS.index -> {
                        "layer_SCS_display"
                    }
                    OverlayType.RLS.index -> {
                        "layer_RFS_display"
                    }
                    OverlayType.SSM.index -> {
                        "layer_SSM_display"
                    }
                    OverlayType.SI.index -> {
                        "layer_SAT_display"
                    }
                    else -> {
                        ""
                    }
                }
                // The else branch yields an empty name, which is never logged.
                if (overlayAnalytics.isNotEmpty()) {
                    val satelliteParamValue = if (MapSettings.getCurrentSetting().isSatelliteOnLandEnabled) "SAT_ON" else "SAT_OFF"
                    val params = Bundle()
                    params.putString("value", satelliteParamValue)
                    BrinotorApplication.getEventLogger().logEvent(overlayAnalytics, params)
                }
            }
            UVMiddleware.RefreshMap(true)

        } else {
            MapSettings.SetOverlayMode(0)
        }
        updateSatelliteSwitch(overlayType);
        SettingsData.getInstance().doSave()
    }

    /**
     * Single PageClickListener shared by the AIS row, the LSC row and the reset button.
     */
    val clickListener: PageClickListener = PageClickListener(this, 4)

    /** A fishing range's name is being edited: the sheet opens fully, so the keyboard leaves the field in view. */
    private val nameListener = MapOptionsFishingRanges.NameSelectedListener {
        activity?.findViewById<View>(R.id.main_bottomsheet_container)?.let {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * One CheckedChangeCallback shared by every switch bound through bindSwitch and by the fishing
     * ranges view.
     */
    private val switchListener: CheckedChangeCallback = CheckedChangeCallback(this, 6)

    /** The depth unit changed in a fishing range dialog: the bars show their values in the new unit. */
    val unitChangeListener = MapOptionsFishingRangesInnerLayout.UnitChangeByFishingRangeDialogListener { applySettingsToBars() }


    val watcherListener: Watcher.WatcherInterface = object : Watcher.WatcherInterface {
        override fun onDataChanged(modules: Watcher.Modules?, str: String?) {
            // Re-checks the S57 region and shows or hides the government tile in both the adapter
            // data and the grid child at the same index. The tile is found by its localized name
            // and skipped if absent.
            if (modules == Watcher.Modules.VISIBLEREGIONS) {
                if (mMapType.getChildAt(0) != null) {
                    if (mMapType.getChildAt(0) is CheckableTileGroup) {
                        var visibility = View.VISIBLE
                        val gov = this@MapOptionMainPageFragment.requireActivity().getString(R.string.govt)
                        val hasS57RegionAtLocation = UVMiddleware.insideS57Region()
                        if (!hasS57RegionAtLocation) visibility = View.GONE
                        val cgt = mMapType.getChildAt(0) as CheckableTileGroup
                        val adapter = cgt.adapter
                        val indexOfGov = adapter.indexOfTileByName(gov)
                        if (indexOfGov >= 0) {
                            adapter.tileDataList[indexOfGov].isVisible = visibility == View.VISIBLE

                            val gm = cgt.findViewById<GridView?>(R.id.chooser_grid_layout)
                            if (gm != null) {
                                if (gm.getChildAt(indexOfGov) != null) gm.getChildAt(indexOfGov).visibility = visibility
                            }
                        }
                    }
                }
            }
        }

        override fun onStatusChanged(modules: Watcher.Modules?, str: String?) {
            // TILES and ROUTE status changes refresh the download rows; GPS status changes refresh
            // the orientation buttons.
            if (modules == Watcher.Modules.TILES || modules == Watcher.Modules.ROUTE) {
                updateDownloadRows()
            }
            if (modules == Watcher.Modules.GPS) {
                updateLinkModeButtons()
            }
        }
    }

    /**
     * Fetches the local broadcast manager again on every start.
     */
    override fun onStart() {
        super.onStart()
        localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.new_map_option_main_page_layout, container, false)
    }

    /**
     * The rows are disabled when offline. Online, they are disabled if the main view is not in
     * NORMAL_MODE, a basemap download is running or a route is being edited. If the MainActivity
     * cast fails, the mode check counts as not hidden. The whole body sits in a catch-all, so any
     * failure just stops the update partway.
     */
    fun updateDownloadRows() {
        try {
            var mapPageHidden = true //don't want to show maps download
            if (Constants.isActiveOnline()) {
                mapPageHidden = false
                try {
                    mapPageHidden = (activity as MainActivity).mainView.currentMode != MODE.NORMAL_MODE
                } catch (ignore: Throwable) {
                }
                mapPageHidden = mapPageHidden || BrinotorApplication.getBasemapsDownloader().isBasemapDownloadInProgress || RouteManager.routeStatus.isEditing
            }
            Utils.setRowEnabled(downloadRow, !mapPageHidden)
            Utils.setRowEnabled(updateRow, !mapPageHidden)
            var notInMapMode = false
            try {
                notInMapMode = (activity as MainActivity).mainView.currentMode != MODE.NORMAL_MODE
            } catch (ignore: Throwable) {
            }
            // The description shows only outside NORMAL_MODE, whatever the connectivity.
            downloadRowDescTextView.visibility = if (notInMapMode) View.VISIBLE else View.GONE
        } catch (ex: Throwable) {
        }
    }

    /**
     * Refreshes the min and max labels of every bar that is bound.
     */
    fun updateSeekbarRanges() {
        sonarDensityBar?.updateMinMaxText()
        waterLevelBar?.updateMinMaxText()
        depthContoursBar?.updateMinMaxText()
        shallowAreaBar?.updateMinMaxText()
        safetyDepthBar?.updateMinMaxText()
    }

    /**
     * The overlay covers the buttons when there is no NMEA location and GPS is either not granted
     * or only approximate. Only the not-granted case gives the overlay a click handler; with
     * approximate location it just blocks clicks.
     */
    fun setupNavigationSelector() {
        view?.let {
            val navlistrow = it.findViewById<View>(R.id.navigation_selectorListRow)
            mNorthUpBtn = navlistrow.findViewById(R.id.north_up)
            mHeadUpBtn = navlistrow.findViewById(R.id.head_up)
            mCourseUpBtn = navlistrow.findViewById(R.id.course_up)

            selectorLayoutDisabledClickHolder = navlistrow.findViewById(R.id.brinotor_selector_layout_disabled_click_holder)
            selectorLayoutDisabledClickHolder.visibility = View.GONE

            val permission = requireContext().getGpsPermission()
            val isNotGranted = permission == GpsPermission.GpsNotGranted || permission == GpsPermission.GpsApproximate
            val isNmea = UVMiddleware.isNmeaLocationActive()
            if (!isNmea && isNotGranted) {
                selectorLayoutDisabledClickHolder.visibility = View.VISIBLE
                if (permission == GpsPermission.GpsNotGranted) {
                    selectorLayoutDisabledClickHolder.setOnClickListener(PageClickListener(this, 0))
                } else {
                    selectorLayoutDisabledClickHolder.isClickable = false
                }
            }


            // All three buttons share one action and pass their position: 0 for north up, 1 for
            // head up, 2 for course up.
            val navigationSelectorAction = NavigationSelectorAction(this, 11)

            mNorthUpBtn.setOnClickListener(NavigationClickListener(navigationSelectorAction, 0))

            mHeadUpBtn.setOnClickListener(NavigationClickListener(navigationSelectorAction, 1))

            mCourseUpBtn.setOnClickListener(NavigationClickListener(navigationSelectorAction, 2))

            updateLinkModeButtons()
        }
    }

    /**
     * A true value asks for dark status bar icons suited to a light background.
     */
    fun setStatusBarLight(light: Boolean) {
        val window = requireActivity().window
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = light
    }

    /**
     * Rebuilds the shared title bar on every resume, with the map options title and a close icon.
     */
    override fun onResume() {
        super.onResume()
        titleBarView?.let {
            topBar(it, getString(R.string.map_options), null, NavigationIconType.CLOSE, PageAction(this, 5))
        }
    }

    /**
     * LinkedCompass checks head up, either course-up mode checks course up, and any other mode,
     * including null, checks north up.
     */
    fun updateLinkModeButtons() {
        val currentGpsLinkMode: MapLink.Mode? = UVMiddleware.getMapLink().mode
        when (currentGpsLinkMode) {
            MapLink.Mode.LinkedCompass -> {
                mNorthUpBtn.isChecked = false
                mHeadUpBtn.isChecked = true
                mCourseUpBtn.isChecked = false
            }
            MapLink.Mode.LinkedCourseUp, MapLink.Mode.UnlinkedCourseUp -> {
                mNorthUpBtn.isChecked = false
                mHeadUpBtn.isChecked = false
                mCourseUpBtn.isChecked = true
            }
            else -> {
                mNorthUpBtn.isChecked = true
                mHeadUpBtn.isChecked = false
                mCourseUpBtn.isChecked = false
            }
        }
    }

    /**
     * Combines the system night flag with the map's display mode into one of four names. A dark
     * system with a night map logs night_dark; a light system with a day map logs day_light.
     */
    fun logMapUiMode(result: UVMiddleware.DisplayMode) {
        val uiModeDay = resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK).let {
            it != Configuration.UI_MODE_NIGHT_YES
        }
        val uiModeNight = result == UVMiddleware.DisplayMode.Nigth
        val eventName = if (!uiModeDay) if (uiModeNight) "night_dark" else "day_dark" else if (uiModeNight) "night_light" else "day_light"
        val params = Bundle()
        params.putString("type", eventName)
        BrinotorApplication.getEventLogger().logEvent("map_ui_mode", params)
    }

    /**
     * Only the start and end of a basemap download refresh the rows; progress and install events
     * are ignored.
     */
    inner class DownloadListenerPrivate : NavBasemapsDownloader.onDownloadBasemapListener {
        override fun onBasemapsDownloadStarted() {
            updateDownloadRows()
        }

        override fun onBasemapsDownloadProgress(param: Configure) {
        }

        override fun onBasemapsDownloadEnded() {
            updateDownloadRows()
        }

        override fun onBasemapsInstalling(param: Boolean) {
        }
    }

    /**
     * Every connection change re-evaluates the download rows.
     */
    inner class ConnectionListenerPrivate : ConnectionBroadcastReceiver.ConnectionChangeListener {
        override fun onOffline() {
            updateDownloadRows()
        }

        override fun onOnline() {
            updateDownloadRows()
        }

        override fun onDisconnected() {
            updateDownloadRows()
        }
    }

    companion object {
        /**
         * Shared by every instance of the page. A value of -1 means no overlay has been applied
         * yet in this process.
         */
        var overlayMode = -1
        var overlayIndex = 0

        /**
         * True only on multi-depth builds, and then only when an SCS overlay is installed anywhere
         * or the region lacks full coverage.
         */
        fun hasScsOverlay(): Boolean {
            return BrinotorApplication.instance.getFeatures().isMultiDepth() && (UVMiddleware.anyTpgsInstalledInWorld(OverlayType.SCS.index) || !UVMiddleware.hasRegionFullCoverage())
        }

    }
}
