/*
 * Keeps an overlay layer chooser in step with the map's current download square. On large screens
 * it drives a popup window, otherwise a bottom sheet fragment. updateOverlayTexts binds the
 * context and value text views from whichever UI is present, then checks eligibility and coverage
 * through UVMiddleware and sets the preview images. requestOverlaySize asks the engine for sizes.
 * Size data comes back as JSON through the Watcher listener, which either hides uncovered rows via
 * onOverlayMaskChanged or shows the size label on the main thread. Until updateOverlayTexts has
 * stored a mode, refresh, onMapBoundsChanged and onOverlayMaskChanged do nothing.
 */
package it.brinotor.widgets.layerschooser

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import it.brinotor.MainActivity
import it.brinotor.BrinotorApplication
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment
import it.brinotor.firebase.analytics.Event
import it.brinotor.map.singleapp.DownloadMapView
import it.brinotor.mapoptions.MapOptionBasePage.OverlayMask
import it.brinotor.mapoptions.MapOptionBasePage.OverlayType
import it.brinotor.sharedpreferences.AppPrefs
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.MercatorPoint
import it.brinotor.utils.MercatorRect
import it.brinotor.utils.formatSize
import it.brinotor.watcher.Watcher
import it.brinotor.widgets.layerschooser.bottomsheet.LayerChooserBottomsheetFragment
import it.brinotor.widgets.layerschooser.popupwindow.LayerChooserPopupWindow
import unnamed.OverlaySizeUpdate
import unnamed.TextUpdate
import uv.middleware.UVMiddleware
import uv.models.OverlaySizeModel

/**
 * The constructor creates one of popupWindow or bottomsheetFragment and leaves the other null.
 * Most methods below update whichever one is non-null through safe calls.
 */
class LayerChooserController(@JvmField val activity: MainActivity) :
    LayerChooserInterface {

    /**
     * Size and text updates from the Watcher callback are posted here, so they run on the main
     * thread, where Android views must be touched, whichever thread delivers the data.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Parses Watcher TILES payloads into OverlaySizeModel.
     */
    private val gson = Gson()

    /**
     * Set by updateOverlayTexts from the popup's activity or the bottom sheet's context. While it
     * is null, every getString call through it yields null, so no label is written.
     */
    private var context: Context? = null
    /**
     * Null until the first updateOverlayTexts call. While null, setOverlayEnabled skips its text
     * refresh, and refresh, onMapBoundsChanged and onOverlayMaskChanged return without effect.
     */
    private var mode: DownloadMapView.Mode? = null

    /**
     * Each holds the last UVMiddleware.isEligible result for its type, stored by
     * updateOverlayTexts. scsEligible also gates SCS availability in onOverlayMaskChanged and the
     * SCS preview image.
     */
    private var scsEligible = false
    private var rlsEligible = false
    private var ssmEligible = false
    private var siEligible = false

    @JvmField var popupWindow: LayerChooserPopupWindow? = null
    @JvmField var bottomsheetFragment: LayerChooserBottomsheetFragment? = null

    /**
     * Looked up once, from the activity layout, at construction. A preview that is not in the
     * layout stays null, and updateOverlayTexts then skips preview handling for that type.
     */
    private val scsPreview = activity.findViewById<View>(R.id.scs_preview_image)
    private val rlsPreview = activity.findViewById<View>(R.id.rf_preview_image)
    private val ssmPreview = activity.findViewById<View>(R.id.ssm_preview_image)
    private val siPreview = activity.findViewById<View>(R.id.si_preview_image)
    private val govtPreview = activity.findViewById<View>(R.id.govt_preview_image)

    /**
     * Bound by updateOverlayTexts from the current popup or bottom sheet. WatcherListener writes
     * the size labels into these, and a null view makes that write a no-op.
     */
    private var scsValueText: AppCompatTextView? = null
    private var rlsValueText: AppCompatTextView? = null
    private var ssmValueText: AppCompatTextView? = null
    private var siValueText: AppCompatTextView? = null

    companion object {
        @JvmStatic
        fun updateOverlaySizes(layerChooserController: LayerChooserController) {
            layerChooserController.requestOverlaySize(OverlayType.SCS)
            layerChooserController.requestOverlaySize(OverlayType.RLS)
            layerChooserController.requestOverlaySize(OverlayType.SSM)
            layerChooserController.requestOverlaySize(OverlayType.SI)
        }

        @JvmStatic
        fun hasCoverage(index: Int, downloadSquare: LLURDownloadSquare): Boolean {
            MercatorRect(downloadSquare.lowerLeft, downloadSquare.upperRight)
            // Asks the engine whether overlay number index has data inside the square, passing the
            // lower-left and upper-right Mercator corners.
            return UVMiddleware.overlayHasCoverageInRect(
                index,
                downloadSquare.lowerLeft.x, downloadSquare.lowerLeft.y,
                downloadSquare.upperRight.x, downloadSquare.upperRight.y
            )
        }
    }

    /**
     * Kept as a field so that finalize can remove the same instance that init registered.
     */
    private val watcherInterface = WatcherListener(this)

    init {
        // Registers before any UI exists, so the listener may receive data while the text views
        // are still null. Label writes are skipped then.
        Watcher.getInstance().addListener(watcherInterface)
        // Only the popup is given the controller here. The bottom sheet gets its controller
        // reference in updateOverlayTexts, once it is added.
        if (BrinotorApplication.isLargeScreen()) {
            popupWindow = LayerChooserPopupWindow(activity, this)
        } else {
            bottomsheetFragment = LayerChooserBottomsheetFragment()
        }
        val mode = mode
        if (mode != null) {
            applyMode(null, mode)
            updateOverlaySizes(this)
        }
    }

    /**
     * The popup is dismissed directly. A bottom sheet is closed through the activity's
     * bottomsheetController, and only when a fragment exists.
     */
    fun dismiss() {
        popupWindow?.dismiss()
        bottomsheetFragment?.let {
            activity.bottomsheetController.popUI()
        }
    }

    /**
     * Reads the first two llurmm points of the overlay view as the lower-left and upper-right
     * corners. overlayView must be non-null, or the !! throws in every caller: the listener,
     * setOverlayEnabled, updateOverlayTexts, requestOverlaySize and onOverlayMaskChanged.
     */
    fun getDownloadSquare(): LLURDownloadSquare {
        val llurmm = activity.mainView.overlayView!!.llurmm
        return LLURDownloadSquare(
            lowerLeft = MercatorPoint(llurmm[0].x, llurmm[0].y),
            upperRight = MercatorPoint(llurmm[1].x, llurmm[1].y)
        )
    }

    /**
     * Each updateOverlayTexts call also stores mode, so the first applyMode is what enables the
     * mode-dependent methods.
     */
    fun applyMode(type: OverlayType?, mode: DownloadMapView.Mode) {
        if (type == null) {
            // if null, it means we need to update all
            updateOverlayTexts(OverlayType.SCS, mode)
            updateOverlayTexts(OverlayType.RLS, mode)
            updateOverlayTexts(OverlayType.SI, mode)
            updateOverlayTexts(OverlayType.SSM, mode)
        } else {
            updateOverlayTexts(type, mode)
        }
    }

    /**
     * Leaving the download-area mode: the engine's overlay downloads follow the user's selections again.
     */
    fun restoreOverlays() {
        for (type in arrayOf(OverlayType.SCS, OverlayType.RLS, OverlayType.SSM, OverlayType.SI)) {
            // Example: SCS selected in AppPrefs and SI not selected means the SCS download is
            // switched on and the SI download off.
            UVMiddleware.enableOverlayDataDownload(type.index, AppPrefs.isOverlaySelected(type))
        }
    }

    /**
     * Re-evaluates the texts, checkboxes and previews of all four types and re-requests their
     * sizes, but only once a mode is known.
     */
    fun refresh() {
        val mode = mode
        if (mode != null) {
            applyMode(null, mode)
            updateOverlaySizes(this)
        }
    }

    /**
     * The chooser rows need only the S57 region, but the preview image additionally needs eInstall
     * mode. For example, outside eInstall inside the region, the rows show and the preview stays
     * GONE.
     */
    fun updateGovtVisibility() {
        val show = if (UVMiddleware.insideS57Region()) View.VISIBLE else View.GONE
        govtPreview?.visibility =
            if (mode == DownloadMapView.Mode.eInstall && UVMiddleware.insideS57Region()) View.VISIBLE else View.GONE
        bottomsheetFragment?.layoutBinding?.apply {
            govtLayer.visibility = show
            govtText.visibility = show
        }
        popupWindow?.apply {
            contentView.findViewById<AppCompatImageView>(R.id.govt_layer).visibility = show
            contentView.findViewById<AppCompatTextView>(R.id.govt_text).visibility = show
        }
    }

    /**
     * Being nested, it can read the controller's private handler, gson, context and value text
     * views.
     */
    private class WatcherListener(private val controller: LayerChooserController) : Watcher.WatcherInterface {
        override fun onDataChanged(module: Watcher.Modules, data: String) {
            // Only TILES data is parsed. Any other module's payload is ignored, and status changes
            // are ignored too.
            if(module != Watcher.Modules.TILES) return
            val overlaySizeModel = controller.gson.fromJson(data, OverlaySizeModel::class.java)
            // A payload without an overlay type is dropped.
            val modelType = overlaySizeModel.overlayType ?: return
            val sizeToDownload = overlaySizeModel.sizeToDownload
            val sizeDownloaded = overlaySizeModel.sizeDownloaded
            val downloadSquare =  controller.getDownloadSquare()
            val handler = controller.handler

            // Example: "rls" maps to OverlayType.RLS. Any unrecognised string becomes
            // OverlayType.Default.
            val type = when(modelType) {
                "scs" -> { OverlayType.SCS }
                "rls" -> { OverlayType.RLS }
                "ssm" -> { OverlayType.SSM }
                "si" -> { OverlayType.SI }
                else -> { OverlayType.Default }
            }
            // When the type has no data in the square, its mask is passed to onOverlayMaskChanged
            // to hide that row, and nothing is labelled. Example: "ssm" without coverage sends
            // OverlayMask.SSM.index. There, available is false, so no text refresh is triggered.
            if (!hasCoverage(type.index, downloadSquare)) {
                val mask = when(type) {
                    OverlayType.Default -> { OverlayMask.NONE }
                    OverlayType.SCS -> { OverlayMask.SCS }
                    OverlayType.RLS -> { OverlayMask.RLS }
                    OverlayType.SSM -> { OverlayMask.SSM }
                    OverlayType.SI -> { OverlayMask.SI }
                }
                controller.onOverlayMaskChanged(mask.index)
                return
            }
            // The size has arrived for a covered overlay, so its row swaps the progress indicator
            // for the checkbox.
            controller.updateCheckboxes(type, true)

            handler.post(OverlaySizeUpdate(type, controller, sizeToDownload, sizeDownloaded))

            // this handles the overlay size in layer chooser
            val context = controller.context
            // Only when both sizes are zero is the "not available" string shown. Example:
            // sizeToDownload 0 with sizeDownloaded 5000 still formats 0. Without a context the
            // label is null or empty, and the write below is skipped.
            val overlaySize = when {
                sizeToDownload == 0L && sizeDownloaded == 0L ->  context?.getString(R.string.not_available_data)
                else -> { context?.formatSize(sizeToDownload) ?: "" }
            }
            // Picks the formatted title string and the value view for the type. Default gets no
            // label and no view.
            val (label, textView) = when (type) {
                OverlayType.SCS -> context?.getString(R.string.sonar_chart_shading, overlaySize) to controller.scsValueText
                OverlayType.RLS -> context?.getString(R.string.relief_shading_with_parameter, overlaySize) to controller.rlsValueText
                OverlayType.SSM -> context?.getString(R.string.mosaic_shading_with_parameter, overlaySize) to controller.ssmValueText
                OverlayType.SI -> context?.getString(R.string.satellite_imagery_with_parameter, overlaySize) to controller.siValueText
                else -> null to null
            }
            if (!label.isNullOrEmpty()) {
                // Posted after the OverlaySizeUpdate, so both run on the main thread in that
                // order.
                handler.post(TextUpdate(textView, 10, label))
            }
        }
        override fun onStatusChanged(module: Watcher.Modules, status: String) { }
    }

    /**
     * enabled=true shows the checkbox and hides the progress indicator. enabled=false shows the
     * progress indicator and makes the checkbox INVISIBLE, so it keeps its space. Both happen only
     * if the row's availability flag is set. An unavailable row gets an INVISIBLE checkbox and a
     * GONE progress indicator. When a checkbox becomes visible for an overlay that AppPrefs has
     * unselected, it is unchecked with the listener detached. This keeps the reset from firing the
     * UI's change listener, and the listener is reattached afterwards. A selected overlay's
     * checked state is left as is.
     */
    fun updateCheckboxes(type: OverlayType, enabled: Boolean) {
        val bottomsheetFragment = bottomsheetFragment
        val popupWindow = popupWindow
        when(type) {
            OverlayType.SCS -> {
                popupWindow?.apply {
                    this.scsCheckBox.visibility = if (enabled && rlsAvailable) View.VISIBLE else View.INVISIBLE
                    this.scsProgress.visibility = if (!enabled && rlsAvailable) View.VISIBLE else View.GONE
                    if (this.scsCheckBox.visibility == View.VISIBLE && !AppPrefs.isOverlaySelected(OverlayType.SCS)) {
                        this.scsCheckBox.setOnCheckedChangeListener(null)
                        this.scsCheckBox.isChecked = false
                        this.scsCheckBox.setOnCheckedChangeListener(changeListener)
                    }
                }
                bottomsheetFragment?.let {
                    it.layoutBinding?.chooseAdditionalLayerCheckboxScs?.visibility = if (enabled && it.scsVisible) View.VISIBLE else View.INVISIBLE
                    it.layoutBinding?.chooseAdditionalLayerProgressScs?.visibility = if (!enabled && it.scsVisible) View.VISIBLE else View.GONE
                    it.layoutBinding?.let { binding ->
                        if (binding.chooseAdditionalLayerCheckboxScs.visibility == View.VISIBLE && !AppPrefs.isOverlaySelected(OverlayType.SCS)) {
                            binding.chooseAdditionalLayerCheckboxScs.setOnCheckedChangeListener(null)
                            binding.chooseAdditionalLayerCheckboxScs.isChecked = false
                            binding.chooseAdditionalLayerCheckboxScs.setOnCheckedChangeListener(it.checkedChangeListener)
                        }
                    }
                }
            }
            // Same pattern as SCS, using the RLS checkbox, progress indicator and flags.
            OverlayType.RLS -> {
                popupWindow?.apply {
                    this.rlsCheckBox.visibility = if (enabled && scsAvailable) View.VISIBLE else View.INVISIBLE
                    rlsProgress.visibility = if (!enabled && scsAvailable) View.VISIBLE else View.GONE
                    if (this.rlsCheckBox.visibility == View.VISIBLE && !AppPrefs.isOverlaySelected(OverlayType.RLS)) {
                        this.rlsCheckBox.setOnCheckedChangeListener(null)
                        this.rlsCheckBox.isChecked = false
                        this.rlsCheckBox.setOnCheckedChangeListener(changeListener)
                    }
                }
                bottomsheetFragment?.let {
                    it.layoutBinding?.chooseAdditionalLayerCheckboxRf?.visibility = if (enabled && it.rlsVisible) View.VISIBLE else View.INVISIBLE
                    it.layoutBinding?.chooseAdditionalLayerProgressRf?.visibility = if (!enabled && it.rlsVisible) View.VISIBLE else View.GONE
                    it.layoutBinding?.let { binding ->
                        if (binding.chooseAdditionalLayerCheckboxRf.visibility == View.VISIBLE && !AppPrefs.isOverlaySelected(OverlayType.RLS)) {
                            binding.chooseAdditionalLayerCheckboxRf.setOnCheckedChangeListener(null)
                            binding.chooseAdditionalLayerCheckboxRf.isChecked = false
                            binding.chooseAdditionalLayerCheckboxRf.setOnCheckedChangeListener(it.checkedChangeListener)
                        }
                    }
                }
            }
            // Same pattern as SCS, using the SSM views and flags.
            OverlayType.SSM -> {
                popupWindow?.apply {
                    this.ssmCheckBox.visibility = if (enabled && ssmAvailable) View.VISIBLE else View.INVISIBLE
                    this.ssmProgress.visibility = if (!enabled && ssmAvailable) View.VISIBLE else View.GONE
                    if (this.ssmCheckBox.visibility == View.VISIBLE && !AppPrefs.isOverlaySelected(OverlayType.SSM)) {
                        this.ssmCheckBox.setOnCheckedChangeListener(null)
                        this.ssmCheckBox.isChecked = false
                        this.ssmCheckBox.setOnCheckedChangeListener(changeListener)
                    }
                }
                bottomsheetFragment?.let {
                    it.layoutBinding?.chooseAdditionalLayerCheckboxSsm?.visibility = if (enabled && it.ssmVisible) View.VISIBLE else View.INVISIBLE
                    it.layoutBinding?.chooseAdditionalLayerProgressSsm?.visibility = if (!enabled && it.ssmVisible) View.VISIBLE else View.GONE
                    it.layoutBinding?.let { binding ->
                        if (binding.chooseAdditionalLayerCheckboxSsm.visibility == View.VISIBLE && !AppPrefs.isOverlaySelected(OverlayType.SSM)) {
                            binding.chooseAdditionalLayerCheckboxSsm.setOnCheckedChangeListener(null)
                            binding.chooseAdditionalLayerCheckboxSsm.isChecked = false
                            binding.chooseAdditionalLayerCheckboxSsm.setOnCheckedChangeListener(it.checkedChangeListener)
                        }
                    }
                }
            }
            // Same pattern as SCS, using the SI views and flags.
            OverlayType.SI -> {
                popupWindow?.apply {
                    this.siCheckBox.visibility = if (enabled && siAvailable) View.VISIBLE else View.INVISIBLE
                    this.siProgress.visibility = if (!enabled && siAvailable) View.VISIBLE else View.GONE
                    if (this.siCheckBox.visibility == View.VISIBLE && !AppPrefs.isOverlaySelected(OverlayType.SI)) {
                        this.siCheckBox.setOnCheckedChangeListener(null)
                        this.siCheckBox.isChecked = false
                        this.siCheckBox.setOnCheckedChangeListener(changeListener)
                    }
                }
                bottomsheetFragment?.let {
                    it.layoutBinding?.chooseAdditionalLayerCheckboxSi?.visibility = if (enabled && it.siVisible) View.VISIBLE else View.INVISIBLE
                    it.layoutBinding?.chooseAdditionalLayerProgressSi?.visibility = if (!enabled && it.siVisible) View.VISIBLE else View.GONE
                    it.layoutBinding?.let { binding ->
                        if (binding.chooseAdditionalLayerCheckboxSi.visibility == View.VISIBLE && !AppPrefs.isOverlaySelected(OverlayType.SI)) {
                            binding.chooseAdditionalLayerCheckboxSi.setOnCheckedChangeListener(null)
                            binding.chooseAdditionalLayerCheckboxSi.isChecked = false
                            binding.chooseAdditionalLayerCheckboxSi.setOnCheckedChangeListener(it.checkedChangeListener)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Removes the listener that init registered with the Watcher.
     */
    protected fun finalize() {
        Watcher.getInstance().removeListener(watcherInterface)
    }

    /**
     * Steps, in this order: persist the selection; if a mode is known, refresh the row and request
     * its size; switch the engine download. Enabling returns right after that. Only when disabling
     * is eligibility checked for the current square. If the type is not eligible and
     * showInvitationForPayment is true, the purchase invitation opens with the matching premium
     * feature. SCS is excluded, so MO_SCS is reached only for Default.
     */
    fun setOverlayEnabled(type: OverlayType, enabled: Boolean, showInvitationForPayment: Boolean) {
        AppPrefs.setOverlaySelected(type, enabled)
        mode?.let {
            updateOverlayTexts(type, it)
            requestOverlaySize(type)
        }
        UVMiddleware.enableOverlayDataDownload(type.index, enabled)
        if (enabled) return
        val downloadSquare =  getDownloadSquare()
        val isEligible = UVMiddleware.isEligible(type.index, downloadSquare.lowerLeft.x, downloadSquare.lowerLeft.y, downloadSquare.upperRight.x, downloadSquare.upperRight.y)
        if (!isEligible) {
            // invitation for payment
            if (showInvitationForPayment && type != OverlayType.SCS) {
                val fm = activity.supportFragmentManager
                val premiumFeature = when(type) {
                    OverlayType.SCS, OverlayType.Default -> Event.PremiumFeature.MO_SCS
                    OverlayType.RLS -> Event.PremiumFeature.MO_RELIEF_SHADING
                    OverlayType.SSM -> Event.PremiumFeature.MO_SONAR_IMAGERY
                    OverlayType.SI -> Event.PremiumFeature.MO_SATELLITE
                }
                InvitationToPurchaseDialogFragment.show(fm, premiumFeature)
            }
        }
    }

    /**
     * The four wrappers below fix the overlay type and pass the flags through unchanged.
     */
    fun setScsEnabled(enabled: Boolean, showInvitationForPayment: Boolean) {
        setOverlayEnabled(OverlayType.SCS, enabled, showInvitationForPayment)
    }

    fun setRlsEnabled(enabled: Boolean, showInvitationForPayment: Boolean) {
        setOverlayEnabled(OverlayType.RLS, enabled, showInvitationForPayment)
    }

    fun setSsmEnabled(enabled: Boolean, showInvitationForPayment: Boolean) {
        setOverlayEnabled(OverlayType.SSM, enabled, showInvitationForPayment)
    }

    fun setSiEnabled(enabled: Boolean, showInvitationForPayment: Boolean) {
        setOverlayEnabled(OverlayType.SI, enabled, showInvitationForPayment)
    }

    /**
     * Recomputes all rows and sizes from the overlay view's current square, as long as a mode has
     * been set.
     */
    fun onMapBoundsChanged(upperLeft: MercatorPoint, lowerRight: MercatorPoint) {
        mode?.let {
            applyMode(null, it)
            updateOverlaySizes(this)
        }
    }

    /**
     * First puts the row into its loading state (progress shown), then stores mode. It then binds
     * context and text views from the popup and, if the bottom sheet is added, from the bottom
     * sheet, which overrides the popup when both exist.
     */
    fun updateOverlayTexts(type: OverlayType, mode: DownloadMapView.Mode) {
        updateCheckboxes(type, false)
        this.mode = mode
        val bottomsheetFragment = bottomsheetFragment
        popupWindow?.apply {
            this@LayerChooserController.context = activity
            scsValueText = contentView?.findViewById(R.id.choose_additional_layer_text_value_scs)
            rlsValueText = contentView?.findViewById(R.id.choose_additional_layer_text_value_rf)
            ssmValueText = contentView?.findViewById(R.id.choose_additional_layer_text_value_ssm)
            siValueText = contentView?.findViewById(R.id.choose_additional_layer_text_value_si)
        }
        if (bottomsheetFragment != null && bottomsheetFragment.isAdded) {
            // Only a shown bottom sheet has texts to update (the chart download area is also chosen
            // with it closed). A bottom sheet without a view leaves the text views null, and later
            // text updates are skipped.
            context =  bottomsheetFragment.requireContext()
            scsValueText = bottomsheetFragment.view?.findViewById(R.id.choose_additional_layer_text_value_scs)
            rlsValueText = bottomsheetFragment.view?.findViewById(R.id.choose_additional_layer_text_value_rf)
            ssmValueText = bottomsheetFragment.view?.findViewById(R.id.choose_additional_layer_text_value_ssm)
            siValueText = bottomsheetFragment.view?.findViewById(R.id.choose_additional_layer_text_value_si)
            // Gives the shown bottom sheet its back reference to this controller.
            bottomsheetFragment.controller = this
        }

        var previewImage: View? = null
        var resId = -1
        var resIdEligible = -1
        var textView: TextView? = null
        val downloadSquareForCoverageCheck = getDownloadSquare()
        val downloadSquare =  getDownloadSquare()
        // Eligibility is checked against the current square for this type only.
        val isEligible = UVMiddleware.isEligible(type.index, downloadSquare.lowerLeft.x, downloadSquare.lowerLeft.y, downloadSquare.upperRight.x, downloadSquare.upperRight.y)

        // resIdEligible takes a formatted argument and resId does not. Default selects nothing, so
        // previewImage stays null and the block below is skipped.
        when (type) {
            OverlayType.SCS -> {
                scsEligible = isEligible
                resId = R.string.sonar_charts_shading
                resIdEligible = R.string.sonar_chart_shading
                previewImage = scsPreview
                textView = scsValueText
            }
            OverlayType.RLS -> {
                rlsEligible =  isEligible
                resId = R.string.relief_shading
                resIdEligible = R.string.relief_shading_with_parameter
                previewImage = rlsPreview
                textView = rlsValueText
            }
            OverlayType.SI -> {
                siEligible = isEligible
                resId = R.string.satellite_imagery
                resIdEligible = R.string.satellite_imagery_with_parameter
                previewImage = siPreview
                textView = siValueText
            }
            OverlayType.SSM -> {
                ssmEligible = isEligible
                resId = R.string.mosaic_shading
                resIdEligible = R.string.mosaic_shading_with_parameter
                previewImage = ssmPreview
                textView = ssmValueText
            }
            else -> {}
        }

        if (previewImage != null) {
            // In eInstall, a type without coverage is deselected. An eligible type gets its title
            // with the data_recovery text in place of a size, which WatcherListener later replaces
            // with the real size. An ineligible type is deselected, shows its checkbox and gets
            // the plain title.
            if (mode == DownloadMapView.Mode.eInstall) {
                val hasCoverage = hasCoverage(type.index, downloadSquareForCoverageCheck)
                if (!hasCoverage) {
                    AppPrefs.setOverlaySelected(type, false)
                }
                if (isEligible) {
                    textView?.text = context?.getString(resIdEligible, context?.getString(R.string.data_recovery))
                } else {
                    AppPrefs.setOverlaySelected(type, false)
                    updateCheckboxes(type, true)
                    textView?.text = context?.getString(resId)
                }

                // visibility for the preview image
                val showImage = if (type == OverlayType.SCS) {
                    AppPrefs.isOverlaySelected(type)
                        && isEligible
                        && hasCoverage
                        && BrinotorApplication.navMobEnv.isFull
                        && !UVMiddleware.hasRegionFullCoverage()
                        && scsEligible
                } else {
                    AppPrefs.isOverlaySelected(type) && isEligible && hasCoverage
                }
                previewImage.visibility = if (showImage) View.VISIBLE else View.GONE
                if (isEligible) previewImage.alpha = 1f
                else previewImage.alpha = 0.2f
            } else {
                // Outside eInstall, the preview is always hidden, whatever is selected.
                previewImage.visibility = View.GONE
            }
        }
    }

    /**
     * Sends the type index and the square's corners to the engine. The result arrives
     * asynchronously, through the Watcher listener.
     */
    fun requestOverlaySize(type: OverlayType) {
        val downloadSquare =  getDownloadSquare()
        UVMiddleware.getOverlaySize(type.index, downloadSquare.lowerLeft.x, downloadSquare.lowerLeft.y, downloadSquare.upperRight.x, downloadSquare.upperRight.y)
    }

    /**
     * Does nothing until a mode is set, and nothing in eUninstall. Each type's block runs when
     * mask equals that type's mask index or ALL_OVERLAYS. Example: OverlayMask.RLS.index runs only
     * the RLS block, while ALL_OVERLAYS runs SCS, RLS, SSM and SI in turn. Each block computes
     * availability, tells the bottom sheet, shows or hides the popup row, stores the flags and,
     * only when available, calls updateOverlayTexts.
     */
    fun onOverlayMaskChanged(mask: Int) {
        val mode = this.mode ?: return
        if (DownloadMapView.Mode.eUninstall == mode) return
        val downloadSquare =  getDownloadSquare()
        val popupWindow = popupWindow
        val bottomsheetFragment = bottomsheetFragment

        if (OverlayMask.SCS.index == mask || OverlayMask.ALL_OVERLAYS.index == mask) {
            // SCS is available only with coverage, the full environment, a region without full
            // coverage, and a true scsEligible from the last updateOverlayTexts for SCS.
            val available =
                hasCoverage(OverlayType.SCS.index, downloadSquare) &&
                BrinotorApplication.navMobEnv.isFull &&
                !UVMiddleware.hasRegionFullCoverage() &&
                scsEligible
            bottomsheetFragment?.updateScsVisibility(false, available)
            popupWindow?.apply {
                rlsAvailable = available
                scsCheckBox.visibility = if(rlsAvailable) View.VISIBLE else View.GONE
                if(!rlsAvailable) scsProgress.visibility = View.GONE
                scsImage.visibility = if(rlsAvailable) View.VISIBLE else View.GONE
                scsText.visibility = if(rlsAvailable) View.VISIBLE else View.GONE
                refreshNotAvailableText()
            }
            bottomsheetFragment?.scsVisible = available
            popupWindow?.rlsAvailable = available
            // Re-evaluates the row's eligibility and preview, and puts it back into its loading
            // state.
            if(available) updateOverlayTexts(OverlayType.SCS, mode)
        }

        if (OverlayMask.RLS.index == mask || OverlayMask.ALL_OVERLAYS.index == mask) {
            // For RLS, availability depends only on coverage in the current square.
            val available = hasCoverage(OverlayType.RLS.index, downloadSquare)
            bottomsheetFragment?.updateRlsVisibility(false, available)
            popupWindow?.apply {
                scsAvailable = available
                rlsCheckBox.visibility = if(scsAvailable) View.VISIBLE else View.GONE
                if(!scsAvailable) rlsProgress.visibility = View.GONE
                rlsImage.visibility = if(scsAvailable) View.VISIBLE else View.GONE
                rlsText.visibility = if(scsAvailable) View.VISIBLE else View.GONE
                refreshNotAvailableText()
            }
            bottomsheetFragment?.rlsVisible = available
            popupWindow?.scsAvailable = available
            if(available) updateOverlayTexts(OverlayType.RLS, mode)
        }

        if (OverlayMask.SSM.index == mask || OverlayMask.ALL_OVERLAYS.index == mask) {
            // For SSM, availability depends only on coverage in the current square.
            val available = hasCoverage(OverlayType.SSM.index, downloadSquare)
            bottomsheetFragment?.updateSsmVisibility(false, available)
            popupWindow?.apply {
                ssmAvailable = available
                ssmCheckBox.visibility = if(ssmAvailable) View.VISIBLE else View.GONE
                if(!ssmAvailable) ssmProgress.visibility = View.GONE
                ssmImage.visibility = if(ssmAvailable) View.VISIBLE else View.GONE
                ssmText.visibility = if(ssmAvailable) View.VISIBLE else View.GONE
                refreshNotAvailableText()
            }
            bottomsheetFragment?.ssmVisible = available
            popupWindow?.ssmAvailable = available
            if(available) updateOverlayTexts(OverlayType.SSM, mode)
        }

        if (OverlayMask.SI.index == mask || OverlayMask.ALL_OVERLAYS.index == mask) {
            // For SI, availability depends only on coverage in the current square.
            val available = hasCoverage(OverlayType.SI.index, downloadSquare)
            bottomsheetFragment?.updateSiVisibility(false, available)
            popupWindow?.apply {
                siAvailable = available
                siCheckBox.visibility = if(siAvailable) View.VISIBLE else View.GONE
                if(!siAvailable) siProgress.visibility = View.GONE
                siImage.visibility = if(siAvailable) View.VISIBLE else View.GONE
                siText.visibility = if(siAvailable) View.VISIBLE else View.GONE
                refreshNotAvailableText()
            }
            bottomsheetFragment?.siVisible = available
            popupWindow?.siAvailable = available
            if(available) updateOverlayTexts(OverlayType.SI, mode)
        }
    }
}
