/*
 * Provides the shared base for map option pages shown inside a bottom sheet: concrete pages supply
 * the page state and two seek bar callbacks, and this class wires their seek bars so that dragging
 * reports progress as it moves and the final value arrives on release or on entry through the
 * bar's dialog. For locked options it swaps in listeners that reset the control and show an
 * EnjoyNavPlusPopup balloon. A click on that balloon logs an event and opens the enjoy dialog at
 * the last known location, or at the map centre when there is none. A single flag,
 * enjoyCanShowFlag, is shared by every balloon path, so only one balloon opens at a time; it is
 * re-armed 500 ms after a balloon is dismissed. Helper checks report whether tile mode, plotter
 * sync, a basemap download or an expired trial should block downloading and updating rows, and a
 * lazily built toast asks for more zoom to see sonar charts.
 */
package it.brinotor.mapoptions

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import it.brinotor.MainActivity
import it.brinotor.BrinotorApplication
import it.brinotor.backup.BackedupCountersManager
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment
import it.brinotor.common.Utils
import it.brinotor.common.bottomsheet.BottomsheetBaseContainerFragment
import it.brinotor.common.bottomsheet.BottomsheetBasePage
import it.brinotor.firebase.analytics.Event
import it.brinotor.map.MODE
import it.brinotor.map.NMainView
import it.brinotor.mapoptions.ui.MapOptionsSeekBar
import it.brinotor.mapoptions.ui.MapOptionsSwitch
import it.brinotor.navinapp.InAppProductsManager
import it.brinotor.nativelib.MapSettings
import it.brinotor.plotter.PlotterSync
import it.brinotor.plotter.Status
import it.brinotor.plotter.SyncStatus
import it.brinotor.resources.R
import it.brinotor.settings.SettingsData
import it.brinotor.ui.dialogs.EnjoyDialogFragment
import it.brinotor.ui.dialogs.NavAlertDialog
import it.brinotor.widgets.EnjoyNavPlusPopup

import galberio.navnetwork.NavBasemapsDownloader

import uv.middleware.UVMiddleware

abstract class MapOptionBasePage: Fragment(), BottomsheetBasePage {

    /**
     * Default and SCS share index 0, so an index alone cannot tell them apart. These indices run 0
     * to 3, unlike the bit values of OverlayMask.
     */
    enum class OverlayType(val index: Int) {
        Default(0),
        SCS(0),
        RLS(1),
        SSM(2),
        SI(3);
    }

    /**
     * Bit flags: SCS_RLS is 1 or 2 = 3, and ALL_OVERLAYS is 1 or 2 or 4 or 8 = 15. A mask can
     * therefore be tested with a bitwise and against a single overlay's index.
     */
    enum class OverlayMask(val index: Int) {
        NONE(0),
        SCS(1),
        RLS(2),
        SCS_RLS(SCS.index or RLS.index),
        SSM(4),
        SI(8),
        ALL_OVERLAYS(SCS.index or RLS.index or SSM.index or SI.index);
    }

    /** Night colours of the chart; stored by index under CHART_NIGHT_MODE, index = position. */
    enum class ChartNightMode(val index: Int) {
        Auto(0),
        On(1),
        Off(2);
    }

    /** Navaid symbol set of the engine (MapSettings presentation type). */
    enum class PresentationMode(val index: Int) {
        NOAA(0),
        IALA(1);
    }

    /** When the engine highlights fairways (MapSettings fairway highlight). */
    enum class FairwayHighlightsMode(val index: Int) {
        Off(0),
        NightOnly(1),
        On(2);
    }

    /**
     * Cleared when any balloon opens and set back to true 500 ms after that balloon is dismissed.
     * Every balloon path checks it first, so repeated taps, drags or toggles open at most one
     * balloon.
     */
    var enjoyCanShowFlag = true
    protected var enjoyNavPlusPopup: EnjoyNavPlusPopup? = null
    /**
     * Evaluated once when the page object is created, so this instance does not see later changes
     * to the subscription.
     */
    protected var isAdvancedSubscriber = Utils.isAMOAvailable()

    /**
     * The toast, its view and its text view stay null until the first qualifying call of
     * checkForSonarZoom builds them; later calls reuse them.
     */
    private var toastView: View? = null
    private var toastTextView: TextView? = null
    private var mapToast: Toast? = null
    private var plotterStatus: SyncStatus? = null

    /**
     * A value entered through the seek bar's dialog goes straight to onSeekBarChangeFinished and
     * skips onSeekBarProgressChanged.
     */
    protected val dialogValueChangedListener = object : MapOptionsSeekBar.OnDialogValueChange {
        override fun onDialogValueChanged(seekBar: SeekBar, value: Int) {
            onSeekBarChangeFinished(seekBar, value)
        }
    }

    /**
     * While dragging, only onSeekBarProgressChanged runs; onSeekBarChangeFinished runs once on
     * release.
     */
    protected val stdSeekBarListener = object : SimpleMapOptionSeekBarListener() {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int) {
            if (seekBar == null) {
                return
            }
            onSeekBarProgressChanged(seekBar, progress)
        }

        override fun onTrackingStopped(seekBar: SeekBar?, progress: Int) {
            if (seekBar == null) {
                return
            }
            onSeekBarChangeFinished(seekBar, progress)
        }
    }

    /**
     * Restores the standard pair of listeners, replacing any balloon listener set earlier;
     * removeSeekBarListeners relies on this. A null bar is ignored.
     */
    private fun initSeekbar(seekBar: MapOptionsSeekBar?) {
        seekBar?.apply {
            setOnMapOptionsSeekBarChangeListener(stdSeekBarListener)
            setOnDialogValueChangedListener(dialogValueChangedListener)
        }
    }

    /**
     * Default balloon click handler for locked seek bars. It prefers the last known Mercator point
     * and falls back to the map centre when no location has been received.
     */
    protected var mapOptionsClickListener: EnjoyNavPlusPopup.OnClickListener = object : EnjoyNavPlusPopup.OnClickListener {
        override fun onEnjoyNavPlusPopupClicked(context: Context?, popupType: Int) {
            val mo = if (BrinotorApplication.getNavLocationManager().hasLastLocation()) {
                BrinotorApplication.getNavLocationManager().getLastMercatorPoint()
            } else {
                UVMiddleware.getMapCenter()
            }
            BrinotorApplication.getEventLogger().legEventForEnjoyDialog("MapOptions")
            EnjoyDialogFragment.ShowEnjoyDialog(activity, EnjoyDialogFragment.ContentsShowMode.eMapOption, mo)
        }
    }

    /**
     * Null-safe: a missing bar is skipped without error.
     */
    private fun initSeekBar(seekBar: MapOptionsSeekBar?) {
        seekBar?.apply {
            setOnMapOptionsSeekBarChangeListener(stdSeekBarListener)
            setOnDialogValueChangedListener(dialogValueChangedListener)
        }
    }

    /**
     * Replaces the standard listener, so a locked seek bar never reaches onSeekBarProgressChanged
     * or onSeekBarChangeFinished.
     */
    private fun initSeekBarWithBalloon(seekBar: MapOptionsSeekBar, popupOnClickListener: EnjoyNavPlusPopup.OnClickListener = mapOptionsClickListener) {

        // The row id is captured so the release callback can pick the balloon type and the value
        // to reset to for this particular bar.
        val id = seekBar.id
        seekBar.setOnMapOptionsSeekBarChangeListener(object : SimpleMapOptionSeekBarListener() {
            override fun onTrackingStopped(sbar: SeekBar?, progress: Int) {
                // While a balloon is open, or within 500 ms after its dismissal, a release does
                // nothing further.
                if (!enjoyCanShowFlag) return

                enjoyCanShowFlag = false

                enjoyNavPlusPopup = EnjoyNavPlusPopup()
                // The released bar is snapped back. The shallow area row returns to MapSettings'
                // minimum shallow depth limit and the depth contours row returns to its maximum,
                // with the button label updated to match. For example, a contours bar with max 60
                // dragged to 20 goes back to 60 and shows "60". Other ids keep their position, and
                // their popup keeps its default type.
                when (id) {
                    R.id.shallow_area_row -> {
                        enjoyNavPlusPopup!!.setType(2)
                        val minShallowDepthLimit = MapSettings.getCurrentSetting().getMinShallowDepthLimit()
                        sbar!!.progress = minShallowDepthLimit
                        seekBar.setButtonText(minShallowDepthLimit.toString())
                    }
                    R.id.depth_contours_row -> {
                        enjoyNavPlusPopup!!.setType(3)
                        val max = sbar!!.max
                        sbar.progress = max
                        seekBar.setButtonText(max.toString())
                    }
                }

                enjoyNavPlusPopup!!.setOnClickListener(popupOnClickListener)
                enjoyNavPlusPopup!!.setDimissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        // Re-arming is delayed 500 ms on the main looper, so a touch arriving just
                        // after dismissal does not open a new balloon.
                        Handler(Looper.getMainLooper()).postDelayed({ enjoyCanShowFlag = true }, 500)
                    }
                })
                enjoyNavPlusPopup!!.showOnView(seekBar)
            }
        })

        // A tap on the bar's button shows the same balloon but leaves the progress unchanged.
        seekBar.setCustomClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!enjoyCanShowFlag) return

                enjoyCanShowFlag = false

                enjoyNavPlusPopup = EnjoyNavPlusPopup()
                if (seekBar.id == R.id.shallow_area_row) {
                    enjoyNavPlusPopup!!.setType(2)
                } else if (seekBar.id == R.id.depth_contours_row) {
                    enjoyNavPlusPopup!!.setType(3)
                }

                enjoyNavPlusPopup!!.setOnClickListener(popupOnClickListener)
                enjoyNavPlusPopup!!.setDimissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        Handler(Looper.getMainLooper()).postDelayed({ enjoyCanShowFlag = true }, 500)
                    }
                })
                enjoyNavPlusPopup!!.showOnView(seekBar)
            }
        })
    }

    /**
     * Uses requireView, which throws IllegalStateException if the fragment's view does not exist
     * yet. Call it only once the view has been created. Any view found under the id is cast to
     * MapOptionsSeekBar.
     */
    protected fun initSeekBar(id: Int): MapOptionsSeekBar? {
        return (requireView().findViewById(id) as MapOptionsSeekBar).also {
            initSeekBar(it)
        }
    }

    /**
     * Unlike initSeekBar(id), this returns null instead of throwing when there is no view yet or
     * no view with the id.
     */
    protected fun initSeekbarWithBalloon(id: Int, popupOnClickListener: EnjoyNavPlusPopup.OnClickListener): MapOptionsSeekBar? {
        return (view?.findViewById(id) as MapOptionsSeekBar?)?.also {
            initSeekBarWithBalloon(it, popupOnClickListener)
        }
    }

    /**
     * Same single-balloon guard as the other paths. Here the balloon's click opens the enjoy
     * dialog in the mode the caller passes, at the last location or the map centre.
     */
    protected fun showEnjoyNavPlusPopup(contentsShowMode:  EnjoyDialogFragment.ContentsShowMode, sender: View) {
        if (!enjoyCanShowFlag) return

        enjoyCanShowFlag = false

        enjoyNavPlusPopup = EnjoyNavPlusPopup()
        enjoyNavPlusPopup!!.setOnClickListener(object : EnjoyNavPlusPopup.OnClickListener {
            override fun onEnjoyNavPlusPopupClicked(context: Context?, popupType: Int) {

                val enjoyMercatorPoint = if (BrinotorApplication.getNavLocationManager().hasLastLocation()) {
                    BrinotorApplication.getNavLocationManager().getLastMercatorPoint()
                } else {
                    UVMiddleware.getMapCenter()
                }
                BrinotorApplication.getEventLogger().legEventForEnjoyDialog("MapOptions")
                EnjoyDialogFragment.ShowEnjoyDialog(activity, contentsShowMode, enjoyMercatorPoint)
            }
        })

        enjoyNavPlusPopup!!.setDimissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                Handler(Looper.getMainLooper()).postDelayed({ enjoyCanShowFlag = true }, 500)
            }
        })

        enjoyNavPlusPopup!!.showOnView(sender)
    }

    /**
     * overlayType is compared with OverlayMask values, not OverlayType indices.
     */
    protected fun showEnjoyNvPlusPopup(sender: View, overlayType: Int) {
        if (!enjoyCanShowFlag) return
        enjoyCanShowFlag = false

        val popup = EnjoyNavPlusPopup()
        enjoyNavPlusPopup = popup
        enjoyNavPlusPopup!!.setOnClickListener(object : EnjoyNavPlusPopup.OnClickListener {
            override fun onEnjoyNavPlusPopupClicked(context: Context?, popupType: Int) {
                val enjoyMercatorPoint = if (BrinotorApplication.getNavLocationManager().hasLastLocation()) {
                    BrinotorApplication.getNavLocationManager().getLastMercatorPoint()
                } else {
                    UVMiddleware.getMapCenter()
                }
                BrinotorApplication.getEventLogger().legEventForEnjoyDialog("MapOptions")
                // Only the combined mask 3 (SCS_RLS) selects eSCSAndRF. SCS alone (1), RLS alone
                // (2) and any other value show eMapOption.
                if(overlayType == OverlayMask.SCS_RLS.index){
                    EnjoyDialogFragment.ShowEnjoyDialog(activity, EnjoyDialogFragment.ContentsShowMode.eSCSAndRF, enjoyMercatorPoint)
                }else{
                    EnjoyDialogFragment.ShowEnjoyDialog(activity, EnjoyDialogFragment.ContentsShowMode.eMapOption, enjoyMercatorPoint)
                }
            }
        })

        enjoyNavPlusPopup!!.setDimissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                Handler(Looper.getMainLooper()).postDelayed({ enjoyCanShowFlag = true }, 500)
            }
        })

        enjoyNavPlusPopup!!.showOnView(sender)
    }

    abstract override val state: BottomsheetBasePage.State

    protected abstract fun onSeekBarProgressChanged(seekBar: SeekBar, progress: Int)

    protected abstract fun onSeekBarChangeFinished(seekBar: SeekBar, value: Int)

    /**
     * Returns null when there is no view yet or no view with the id. Otherwise the switch starts
     * off and every attempt to turn it on is undone and shows a balloon.
     */
    protected fun initSwitchWithBalloon(id: Int, popupOnClickListener: EnjoyNavPlusPopup.OnClickListener): MapOptionsSwitch? {
        val mos = view?.findViewById(id) as MapOptionsSwitch?
        mos?.apply {
            switch.isChecked = false

            switch.setOnCheckedChangeListener { _, isChecked ->
                if (!isChecked) return@setOnCheckedChangeListener

                // Turning the switch back off fires this listener again with false, which returns
                // at the first check, so no loop occurs. The reset comes before the flag check, so
                // the switch also stays off when no balloon is allowed to open.
                switch.isChecked = false

                if (!enjoyCanShowFlag) return@setOnCheckedChangeListener

                enjoyCanShowFlag = false

                enjoyNavPlusPopup = EnjoyNavPlusPopup()
                // Only the seabed areas row sets type 2; other rows keep the popup's default type.
                if (id == R.id.seabed_areas_row) {
                    enjoyNavPlusPopup!!.setType(2)
                }

                enjoyNavPlusPopup!!.setOnClickListener(popupOnClickListener)
                enjoyNavPlusPopup!!.setDimissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        Handler(Looper.getMainLooper()).postDelayed({ enjoyCanShowFlag = true }, 500)
                    }
                })
                // The balloon is anchored to the MapOptionsSwitch row itself, not to its inner
                // switch.
                enjoyNavPlusPopup!!.showOnView(this)
            }
        }
        return mos
    }

    /** Premium options follow the subscription read when the page was made (isAdvancedSubscriber). */
    val isPremium: Boolean
        get() = isAdvancedSubscriber

    /** Free users cannot pick a map type: the premium map types stay locked. */
    fun isPremiumMapLocked(): Boolean = !isPremium

    /** The invitation to purchase for a premium feature the user touched. */
    protected fun showPremiumFeatureDialog(feature: Event.PremiumFeature) {
        val activity = activity ?: return
        InvitationToPurchaseDialogFragment.show(activity.supportFragmentManager, feature)
    }

    /**
     * Keeps the option with this id off: turning it on puts it back off and shows the invitation
     * to purchase the feature instead.
     */
    protected fun lockPremiumOption(id: Int, feature: Event.PremiumFeature) {
        val option = view?.findViewById<View>(id) ?: return
        // A MapOptionsSwitch is locked through its inner switch and a plain CompoundButton
        // directly. Any other view gets a click listener that only shows the invitation.
        val button: CompoundButton? = if (option is MapOptionsSwitch) option.switch else option as? CompoundButton
        if (button == null) {
            option.setOnClickListener { showPremiumFeatureDialog(feature) }
            return
        }
        // The option is forced off first. Afterwards, turning it on resets it and opens the
        // invitation; the reset re-enters the listener with false, which does nothing.
        button.isChecked = false
        button.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                button.isChecked = false
                showPremiumFeatureDialog(feature)
            }
        }
    }

    /** A seek bar that free users cannot move: a touch shows the upsell balloon. */
    protected fun setupLockedSeekBar(id: Int): MapOptionsSeekBar? = initSeekbarWithBalloon(id, mapOptionsClickListener)

    /**
     * Shows the UGC S-57 notice with only a cancel button. It does nothing once the fragment is
     * detached from its activity.
     */
    protected fun alertCreationForUGCS57() {
        val activity = activity
        if (activity != null) {
            NavAlertDialog.Builder(activity).apply {
                setMessage(activity.getString(R.string.alert_text_for_ugc_s57_checkbox))
                setNegativeButton(activity.getString(R.string.cancel)) { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.cancel()
                }
            }.also {
                it.show()
            }
        }
    }

    /**
     * Undoes initSeekBarWithBalloon for the bar with this id by clearing the button click handler
     * and restoring the standard listeners. The bar is looked up in the activity's view hierarchy,
     * not the fragment's.
     */
    protected fun removeSeekBarListeners(id: Int) {
        if (activity == null) return

        (requireActivity().findViewById(id) as MapOptionsSeekBar).apply {
            setCustomClickListener(null)
            initSeekbar(this)
        }
    }

    /**
     * Maps the depth unit setting to the contour slider's maximum: unit 1 gives 20, unit 2 gives
     * 60, unit 3 gives 10, and any other value falls back to 60.
     */
    protected fun getDepthContoursMax(): Int {
        val depthUnit = SettingsData.getInstance().getDepthUnits()
        val contoursMax = when(depthUnit) {
            1 -> 20
            2 -> 60
            3 -> 10
            else -> 60
        }
        return contoursMax
    }

    /**
     * Blocking means the main view is in any mode other than NORMAL_MODE. Any throwable, for
     * example when the host activity is not a MainActivity, is swallowed and counts as not
     * blocking.
     */
    protected fun isTilesActivityBlockingForDownloadMapAndUpdateAllRows(): Boolean {
        var tilesActivityInProgress = false
        try {
            val mainView: NMainView = (activity as MainActivity).getMainView()
            if (mainView.currentMode != MODE.NORMAL_MODE) {
                tilesActivityInProgress = true
            }
        } catch (e: Throwable) {
        }
        return tilesActivityInProgress
    }

    /**
     * Blocks only while the plotter sync status reads InProgress.
     */
    protected fun isPlotterActivityBlockingForDownloadMapAndUpdateAllRows(): Boolean {
        var plotterActivityInProgress = false

        val plotterSync: PlotterSync = BrinotorApplication.getPlotterSync()
        if (plotterSync.readSyncStatus() == Status.InProgress) {
            plotterActivityInProgress = true
        }
        return plotterActivityInProgress
    }

    /**
     * Blocks while the basemap downloader reports a download in progress.
     */
    protected fun isBaseMapActivityBlockingForDownloadMapAndUpdateAllRows(): Boolean {
        val navBasemapsDownloader: NavBasemapsDownloader = BrinotorApplication.getNavBasemapsDownloader()
        val basemapDownloadInProgress: Boolean = navBasemapsDownloader.isBasemapDownloadInProgress()
        return basemapDownloadInProgress
    }

    /**
     * True only when no chart is active, the counters manager exists and it reports the trial as
     * expired. When the manager is missing, the result is false.
     */
    protected fun isFreeUserAndTrialExpired(): Boolean {
        var trialExpired = false
        if (!InAppProductsManager.isAtLeastOneChartActive() && BackedupCountersManager.getInstance() != null) {
            if (BackedupCountersManager.getInstance().isTrialExpired()) {
                trialExpired = true
            }
        }
        return trialExpired
    }

    /**
     * Shows the toast only on HD tablets and only while UVMiddleware.getMPU() is above 32. For
     * example, a value of 32 shows nothing and 33 shows the toast.
     */
    fun checkForSonarZoom() {
        if (Utils.isHDonTablet()) {
            if (UVMiddleware.getMPU() > 32) {
                if (toastView == null) {
                    toastView = layoutInflater.inflate(R.layout.popup_default_layout, null).also {
                        toastTextView = it.findViewById<View>(R.id.popup_text) as TextView?
                    }
                    // Toast(activity) gets a null context when the fragment is detached. The setup
                    // block is guarded so it runs only on a non-null toast.
                    mapToast = Toast(activity).also {
                        if (it != null) {
                            it.setGravity(Gravity.CENTER, 0, 0)
                            it.setDuration(Toast.LENGTH_SHORT)
                            it.setView(toastView)
                        }
                    }
                    if (toastTextView != null) {
                        toastTextView!!.setText(R.string.zoom_in_to_view_sonarcharts)
                    }
                }
                // Reuses the same toast on every qualifying call, so calling this repeatedly shows
                // one short toast again rather than building new ones.
                mapToast?.show()
            }
        }
    }

    /** The bottom-sheet container this page is shown in. */
    fun getParentBottomsheetPagerController(): BottomsheetBaseContainerFragment =
        requireParentFragment() as BottomsheetBaseContainerFragment

    /**
     * Moves focus to the fragment's root view. The second call also takes focus when the device is
     * in touch mode; without a view nothing happens.
     */
    protected fun requestFocusForRoot() {
        (view as View?)?.apply {
            requestFocus()
            requestFocusFromTouch()
        }
    }

}
