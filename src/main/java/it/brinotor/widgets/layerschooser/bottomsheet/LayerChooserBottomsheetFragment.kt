/*
 * Builds a bottom sheet with four overlay toggles, named RLS, SCS, SI and SSM, plus a close button
 * and a "not available" notice. onCreateView inflates the layout, checks that every required child
 * view exists and builds the two bindings, reporting the first missing id otherwise; it also
 * detaches checkbox listeners and turns off their state saving. onViewCreated then asks
 * UVMiddleware whether each overlay is eligible for the overlay view's current llurmm corners,
 * checks each box only when AppPrefs has it selected and it is eligible, sends the same values to
 * the controller, and only then attaches the shared checked-change listener. Four visibility
 * flags, written by the updateXxxVisibility methods, survive view recreation and decide whether
 * updateTitleVisibility shows the notice. The controller is refreshed when the sheet is shown and
 * when the peek height becomes 4.
 */
package it.brinotor.widgets.layerschooser.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBindings

import it.brinotor.MainActivity
import it.brinotor.common.CustomBottomSheetInterface
import it.brinotor.common.bottomsheet.BottomsheetBaseContainerFragment
import it.brinotor.map.NOverlayView
import it.brinotor.mapoptions.MapOptionBasePage
import it.brinotor.resources.databinding.LayerChooserFragmentLayoutBinding
import it.brinotor.resources.databinding.LayerChooserLayoutBinding
import it.brinotor.sharedpreferences.AppPrefs
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.MercatorPoint
import it.brinotor.widgets.layerschooser.LayerChooserController

import unnamed.ErrorReporter
import unnamed.IndexedClickHandler
import unnamed.CheckedChangeCallback

import uv.middleware.UVMiddleware

class LayerChooserBottomsheetFragment : BottomsheetBaseContainerFragment(),
    CustomBottomSheetInterface {
    /**
     * Every use is null-safe, so while this is null the refresh and setXxxEnabled calls are simply
     * skipped.
     */
    var controller: LayerChooserController? = null
    /**
     * Non-null only from a successful onCreateView until onDestroyView; every access uses ?., so a
     * call outside that window does nothing.
     */
    var layoutBinding: LayerChooserLayoutBinding? = null
    /**
     * Cleared with layoutBinding in onDestroyView so the fragment keeps no references to a
     * destroyed view hierarchy.
     */
    var fragmentBinding: LayerChooserFragmentLayoutBinding? = null
    /**
     * A single instance, created in init, is attached to all four checkboxes in onViewCreated.
     */
    val checkedChangeListener: CheckedChangeCallback
    /**
     * These four flags start true in init, are written only by the updateXxxVisibility methods,
     * are read by updateTitleVisibility and are re-applied in onViewCreated. They live on the
     * fragment rather than in the views, so they survive onDestroyView.
     */
    var scsVisible: Boolean
    var rlsVisible: Boolean
    var ssmVisible: Boolean
    var siVisible: Boolean
    /**
     * Attached to the close button in onViewCreated.
     */
    val clickListener = IndexedClickHandler(this, 3)

    override fun getMode(): BottomsheetBaseContainerFragment.Mode = BottomsheetBaseContainerFragment.Mode.CHOOSE_LAYER

    /**
     * Refreshes each time the sheet is shown; this is a no-op while controller is null.
     */
    override fun onShow() {
        controller?.refresh()
    }

    // Shows the "not available" text only when no additional layer is available
    fun updateTitleVisibility() {
        // Example: if only ssmVisible is true the notice is GONE, and if all four are false it is
        // VISIBLE. Before onCreateView or after onDestroyView layoutBinding is null and nothing
        // changes.
        if (!scsVisible && !rlsVisible && !ssmVisible && !siVisible) {
            layoutBinding?.notAvailableDataText?.visibility = View.VISIBLE
        } else {
            layoutBinding?.notAvailableDataText?.visibility = View.GONE
        }
    }

    /**
     * Reads the overlay view's llurmm array and passes element 0's x, y and then element 1's x, y,
     * together with the RLS overlay index, to UVMiddleware.isEligible. It requires the fragment to
     * be attached to a MainActivity whose mainView has a non-null overlayView, and it requires
     * llurmm to have at least two elements; otherwise the !!, the cast or the index throws.
     */
    fun isRlsEligible(): Boolean {
        val overlayView: NOverlayView = (activity!! as MainActivity).mainView.overlayView!!
        val llurmm: Array<MercatorPoint> = overlayView.llurmm
        return UVMiddleware.isEligible(
            MapOptionBasePage.OverlayType.RLS.index, llurmm[0].x, llurmm[0].y,
            llurmm[1].x, llurmm[1].y
        )
    }

    /**
     * Same lookup as isRlsEligible, using the SCS overlay index.
     */
    fun isScsEligible(): Boolean {
        val overlayView: NOverlayView = (activity!! as MainActivity).mainView.overlayView!!
        val llurmm: Array<MercatorPoint> = overlayView.llurmm
        return UVMiddleware.isEligible(
            MapOptionBasePage.OverlayType.SCS.index, llurmm[0].x, llurmm[0].y,
            llurmm[1].x, llurmm[1].y
        )
    }

    /**
     * Same lookup as isRlsEligible, using the SI overlay index.
     */
    fun isSiEligible(): Boolean {
        val overlayView: NOverlayView = (activity!! as MainActivity).mainView.overlayView!!
        val llurmm: Array<MercatorPoint> = overlayView.llurmm
        return UVMiddleware.isEligible(
            MapOptionBasePage.OverlayType.SI.index, llurmm[0].x, llurmm[0].y,
            llurmm[1].x, llurmm[1].y
        )
    }

    /**
     * Same lookup as isRlsEligible, using the SSM overlay index.
     */
    fun isSsmEligible(): Boolean {
        val overlayView: NOverlayView = (activity!! as MainActivity).mainView.overlayView!!
        val llurmm: Array<MercatorPoint> = overlayView.llurmm
        return UVMiddleware.isEligible(
            MapOptionBasePage.OverlayType.SSM.index, llurmm[0].x, llurmm[0].y,
            llurmm[1].x, llurmm[1].y
        )
    }

    /**
     * Stores the flag first, then maps it to VISIBLE or GONE for the row's views. Example: (true,
     * false) sets rlsVisible false, leaves the checkbox as it is, and hides the progress bar,
     * image and text.
     */
    fun updateRlsVisibility(forceLayout: Boolean, bIsVisible: Boolean) {
        rlsVisible = bIsVisible
        val visibility = if (bIsVisible) View.VISIBLE else View.GONE
        // With forceLayout true, which onViewCreated passes, the checkbox keeps whatever
        // visibility it already had.
        if (!forceLayout) layoutBinding?.chooseAdditionalLayerCheckboxRf?.visibility = visibility
        // This method only ever hides the progress bar and never shows it.
        if (!bIsVisible) layoutBinding?.chooseAdditionalLayerProgressRf?.visibility = View.GONE
        layoutBinding?.chooseAdditionalLayerImageRf?.visibility = visibility
        layoutBinding?.chooseAdditionalLayerTextValueRf?.visibility = visibility
        // Must run after the flag assignment above, because updateTitleVisibility reads all four
        // flags.
        updateTitleVisibility()
    }

    /**
     * Same steps as updateRlsVisibility, applied to the SCS row and scsVisible.
     */
    fun updateScsVisibility(forceLayout: Boolean, bIsVisible: Boolean) {
        scsVisible = bIsVisible
        val visibility = if (bIsVisible) View.VISIBLE else View.GONE
        if (!forceLayout) layoutBinding?.chooseAdditionalLayerCheckboxScs?.visibility = visibility
        if (!bIsVisible) layoutBinding?.chooseAdditionalLayerProgressScs?.visibility = View.GONE
        layoutBinding?.chooseAdditionalLayerImageScs?.visibility = visibility
        layoutBinding?.chooseAdditionalLayerTextValueScs?.visibility = visibility
        updateTitleVisibility()
    }

    /**
     * Same steps as updateRlsVisibility, applied to the SI row and siVisible.
     */
    fun updateSiVisibility(forceLayout: Boolean, bIsVisible: Boolean) {
        siVisible = bIsVisible
        val visibility = if (bIsVisible) View.VISIBLE else View.GONE
        if (!forceLayout) layoutBinding?.chooseAdditionalLayerCheckboxSi?.visibility = visibility
        if (!bIsVisible) layoutBinding?.chooseAdditionalLayerProgressSi?.visibility = View.GONE
        layoutBinding?.chooseAdditionalLayerImageSi?.visibility = visibility
        layoutBinding?.chooseAdditionalLayerTextValueSi?.visibility = visibility
        updateTitleVisibility()
    }

    /**
     * Same steps as updateRlsVisibility, applied to the SSM row and ssmVisible.
     */
    fun updateSsmVisibility(forceLayout: Boolean, bIsVisible: Boolean) {
        ssmVisible = bIsVisible
        val visibility = if (bIsVisible) View.VISIBLE else View.GONE
        if (!forceLayout) layoutBinding?.chooseAdditionalLayerCheckboxSsm?.visibility = visibility
        if (!bIsVisible) layoutBinding?.chooseAdditionalLayerProgressSsm?.visibility = View.GONE
        layoutBinding?.chooseAdditionalLayerImageSsm?.visibility = visibility
        layoutBinding?.chooseAdditionalLayerTextValueSsm?.visibility = visibility
        updateTitleVisibility()
    }

    override fun onPeekHeightChanged(peekHeight: Int) {
        // Only a peek height of exactly 4 triggers a refresh; every other value is ignored.
        if (peekHeight == 4) {
            controller?.refresh()
        }
    }

    /**
     * Inflates the layout and then looks up each required child in a fixed order. Before each
     * lookup, missingId is set to the id about to be checked, so the first null falls out of the
     * nested ifs to the report below with that id. When every view is present, this builds
     * layoutBinding, prepares the checkboxes and returns the root. On any failure it returns null,
     * so the fragment has no view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with attachToRoot false, so the returned view is the layout root itself and is
        // not yet added to container.
        val viewRoot: View? = inflater.inflate(R.layout.layer_chooser_fragment_layout, container, false)
        if (viewRoot == null) {
            ErrorReporter.report("rootView")
            return null
        }
        // Assumes that the layout's root is a ConstraintLayout; any other root type makes this
        // cast throw.
        val rootLayout: ConstraintLayout = viewRoot as ConstraintLayout
        fragmentBinding = LayerChooserFragmentLayoutBinding(rootLayout)
        // id of the view currently looked up, reported when it is missing
        var missingId: Int = R.id.appCompatImageView3
        // Worked case: if appCompatImageView3 is found but appCompatImageView4 is not, missingId
        // already holds appCompatImageView4, the inner branch is skipped, and the error reported
        // names appCompatImageView4. The views checked only through a bare null test here and
        // further down are required to exist but are not passed into the binding.
        if (ViewBindings.findChildViewById<ImageView>(rootLayout, R.id.appCompatImageView3) != null) {
            missingId = R.id.appCompatImageView4
            if (ViewBindings.findChildViewById<ImageView>(rootLayout, R.id.appCompatImageView4) != null) {
                missingId = R.id.choose_additional_layer_checkbox_rf
                val checkboxRf: CheckBox? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_checkbox_rf)
                if (checkboxRf != null) {
                    missingId = R.id.choose_additional_layer_checkbox_scs
                    val checkboxScs: CheckBox? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_checkbox_scs)
                    if (checkboxScs != null) {
                        missingId = R.id.choose_additional_layer_checkbox_si
                        val checkboxSi: CheckBox? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_checkbox_si)
                        if (checkboxSi != null) {
                            missingId = R.id.choose_additional_layer_checkbox_ssm
                            val checkboxSsm: CheckBox? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_checkbox_ssm)
                            if (checkboxSsm != null) {
                                missingId = R.id.choose_additional_layer_close_button
                                val closeButton: ImageButton? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_close_button)
                                if (closeButton != null) {
                                    missingId = R.id.choose_additional_layer_image_rf
                                    val imageRf: ImageView? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_image_rf)
                                    if (imageRf != null) {
                                        missingId = R.id.choose_additional_layer_image_scs
                                        val imageScs: ImageView? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_image_scs)
                                        if (imageScs != null) {
                                            missingId = R.id.choose_additional_layer_image_si
                                            val imageSi: ImageView? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_image_si)
                                            if (imageSi != null) {
                                                missingId = R.id.choose_additional_layer_image_ssm
                                                val imageSsm: ImageView? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_image_ssm)
                                                if (imageSsm != null) {
                                                    missingId = R.id.choose_additional_layer_progress_rf
                                                    val progressRf: ProgressBar? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_progress_rf)
                                                    if (progressRf != null) {
                                                        missingId = R.id.choose_additional_layer_progress_scs
                                                        val progressScs: ProgressBar? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_progress_scs)
                                                        if (progressScs != null) {
                                                            missingId = R.id.choose_additional_layer_progress_si
                                                            val progressSi: ProgressBar? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_progress_si)
                                                            if (progressSi != null) {
                                                                missingId = R.id.choose_additional_layer_progress_ssm
                                                                val progressSsm: ProgressBar? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_progress_ssm)
                                                                if (progressSsm != null) {
                                                                    missingId = R.id.choose_additional_layer_text_value_rf
                                                                    val textValueRf: TextView? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_text_value_rf)
                                                                    if (textValueRf != null) {
                                                                        missingId = R.id.choose_additional_layer_text_value_scs
                                                                        val textValueScs: TextView? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_text_value_scs)
                                                                        if (textValueScs != null) {
                                                                            missingId = R.id.choose_additional_layer_text_value_si
                                                                            val textValueSi: TextView? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_text_value_si)
                                                                            if (textValueSi != null) {
                                                                                missingId = R.id.choose_additional_layer_text_value_ssm
                                                                                val textValueSsm: TextView? = ViewBindings.findChildViewById(rootLayout, R.id.choose_additional_layer_text_value_ssm)
                                                                                if (textValueSsm != null) {
                                                                                    missingId = R.id.choose_additional_layer_title
                                                                                    if (ViewBindings.findChildViewById<TextView>(rootLayout, R.id.choose_additional_layer_title) != null) {
                                                                                        missingId = R.id.default_layer_title
                                                                                        if (ViewBindings.findChildViewById<TextView>(rootLayout, R.id.default_layer_title) != null) {
                                                                                            missingId = R.id.govt_layer
                                                                                            val govtLayer: ImageView? = ViewBindings.findChildViewById(rootLayout, R.id.govt_layer)
                                                                                            if (govtLayer != null) {
                                                                                                missingId = R.id.govt_text
                                                                                                val govtText: TextView? = ViewBindings.findChildViewById(rootLayout, R.id.govt_text)
                                                                                                if (govtText != null) {
                                                                                                    missingId = R.id.layer_chooser_titlebar
                                                                                                    if (ViewBindings.findChildViewById<ConstraintLayout>(rootLayout, R.id.layer_chooser_titlebar) != null) {
                                                                                                        missingId = R.id.not_available_data_text
                                                                                                        val notAvailableDataText: TextView? = ViewBindings.findChildViewById(rootLayout, R.id.not_available_data_text)
                                                                                                        if (notAvailableDataText != null) {
                                                                                                            // Reached only when every lookup above succeeded, so
                                                                                                            // each argument is non-null here.
                                                                                                            layoutBinding = LayerChooserLayoutBinding(
                                                                                                                rootLayout,
                                                                                                                checkboxRf,
                                                                                                                checkboxScs,
                                                                                                                checkboxSi,
                                                                                                                checkboxSsm,
                                                                                                                closeButton,
                                                                                                                imageRf,
                                                                                                                imageScs,
                                                                                                                imageSi,
                                                                                                                imageSsm,
                                                                                                                progressRf,
                                                                                                                progressScs,
                                                                                                                progressSi,
                                                                                                                progressSsm,
                                                                                                                textValueRf,
                                                                                                                textValueScs,
                                                                                                                textValueSi,
                                                                                                                textValueSsm,
                                                                                                                govtLayer,
                                                                                                                govtText,
                                                                                                                notAvailableDataText
                                                                                                            )
                                                                                                            // Turning off state saving keeps the framework from
                                                                                                            // restoring a stale checked state, so onViewCreated
                                                                                                            // alone decides it from AppPrefs and eligibility.
                                                                                                            // Removing the listener means those later isChecked
                                                                                                            // assignments cannot fire a callback. The SCS box is
                                                                                                            // used directly, while the other three are read back
                                                                                                            // through layoutBinding, which was assigned just
                                                                                                            // above.
                                                                                                            checkboxScs.isSaveEnabled = false
                                                                                                            checkboxScs.setOnCheckedChangeListener(null)
                                                                                                            val rlsCheckbox: CheckBox? = layoutBinding?.chooseAdditionalLayerCheckboxRf
                                                                                                            if (rlsCheckbox != null) {
                                                                                                                rlsCheckbox.isSaveEnabled = false
                                                                                                                rlsCheckbox.setOnCheckedChangeListener(null)
                                                                                                            }
                                                                                                            val ssmCheckbox: CheckBox? = layoutBinding?.chooseAdditionalLayerCheckboxSsm
                                                                                                            if (ssmCheckbox != null) {
                                                                                                                ssmCheckbox.isSaveEnabled = false
                                                                                                                ssmCheckbox.setOnCheckedChangeListener(null)
                                                                                                            }
                                                                                                            val siCheckBox: CheckBox? = layoutBinding?.chooseAdditionalLayerCheckboxSi
                                                                                                            if (siCheckBox != null) {
                                                                                                                siCheckBox.isSaveEnabled = false
                                                                                                                siCheckBox.setOnCheckedChangeListener(null)
                                                                                                            }
                                                                                                            // fragmentBinding was assigned earlier in this
                                                                                                            // method, so the !! holds here.
                                                                                                            return fragmentBinding!!.rootView
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null. getResourceName turns missingId into its full
        // resource name, so the report identifies the view by name rather than by number.
        ErrorReporter.report(
            "Missing required view with ID: " + rootLayout.resources.getResourceName(missingId)
        )
        return null
    }

    override fun onDestroyView() {
        // super runs first, and then both bindings are dropped; the visibility flags are kept for
        // the next view.
        super.onDestroyView()
        this.layoutBinding = null
        this.fragmentBinding = null
    }

    /**
     * The steps run in this order: apply insets handling, compute eligibility, set the checked
     * states, attach the listeners, inform the controller, and then re-apply the visibility.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val containerView: View? = this.view
        if (containerView != null) {
            // Replaces only the bottom padding with the system bars' bottom inset, keeping the
            // other three sides, so the sheet's content clears the navigation area. The insets are
            // returned unchanged, so they are passed on rather than consumed here.
            ViewCompat.setOnApplyWindowInsetsListener(containerView) { v, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemBarsInsets.bottom)
                insets
            }
        }
        // Each overlay's eligibility is computed once, and the value is used both for its checkbox
        // and for the controller. These calls throw if the activity or its overlayView is missing.
        val scsEnable: Boolean = this.isScsEligible()
        val rlsEnable: Boolean = this.isRlsEligible()
        val ssmEnable: Boolean = this.isSsmEligible()
        val siEnable: Boolean = this.isSiEligible()
        val scsCheckbox: CheckBox? = this.layoutBinding?.chooseAdditionalLayerCheckboxScs
        if (scsCheckbox != null) {
            // Checked only when the overlay is both selected in AppPrefs and eligible. For
            // example, an overlay that is selected but not eligible for the current area shows
            // unchecked. The listener is attached after this assignment, so restoring the state
            // does not invoke it.
            scsCheckbox.isChecked = AppPrefs.isOverlaySelected(MapOptionBasePage.OverlayType.SCS) && scsEnable
            scsCheckbox.setOnCheckedChangeListener(this.checkedChangeListener)
        }
        val rlsCheckbox: CheckBox? = this.layoutBinding?.chooseAdditionalLayerCheckboxRf
        if (rlsCheckbox != null) {
            rlsCheckbox.isChecked = AppPrefs.isOverlaySelected(MapOptionBasePage.OverlayType.RLS) && rlsEnable
            rlsCheckbox.setOnCheckedChangeListener(this.checkedChangeListener)
        }
        val ssmCheckBox: CheckBox? = this.layoutBinding?.chooseAdditionalLayerCheckboxSsm
        if (ssmCheckBox != null) {
            ssmCheckBox.isChecked = AppPrefs.isOverlaySelected(MapOptionBasePage.OverlayType.SSM) && ssmEnable
            ssmCheckBox.setOnCheckedChangeListener(this.checkedChangeListener)
        }
        val siCheckBox: CheckBox? = this.layoutBinding?.chooseAdditionalLayerCheckboxSi
        if (siCheckBox != null) {
            siCheckBox.isChecked = AppPrefs.isOverlaySelected(MapOptionBasePage.OverlayType.SI) && siEnable
            siCheckBox.setOnCheckedChangeListener(this.checkedChangeListener)
        }

        val closeButton: ImageButton? = this.layoutBinding?.chooseAdditionalLayerCloseButton
        if (closeButton != null) {
            closeButton.setOnClickListener(this.clickListener)
        }
        // The same combined values go to the controller, so it starts in agreement with the
        // checkboxes; this is skipped while controller is null.
        controller?.setScsEnabled(AppPrefs.isOverlaySelected(MapOptionBasePage.OverlayType.SCS) && scsEnable, false)
        controller?.setRlsEnabled(AppPrefs.isOverlaySelected(MapOptionBasePage.OverlayType.RLS) && rlsEnable, false)
        controller?.setSsmEnabled(AppPrefs.isOverlaySelected(MapOptionBasePage.OverlayType.SSM) && ssmEnable, false)
        controller?.setSiEnabled(AppPrefs.isOverlaySelected(MapOptionBasePage.OverlayType.SI) && siEnable, false)

        // The govt image and text are shown only when UVMiddleware.insideS57Region() reports true.
        val visibility = if (UVMiddleware.insideS57Region()) View.VISIBLE else View.GONE
        layoutBinding?.govtLayer?.visibility = visibility
        layoutBinding?.govtText?.visibility = visibility
        // Re-applies the stored flags with forceLayout true, so the images, text, progress bars
        // and notice match them while the checkboxes are left alone. On first creation all four
        // flags are true, which shows every image and text and hides the notice. After the view is
        // recreated, a row whose flag was set false stays hidden.
        this.updateScsVisibility(true, scsVisible)
        this.updateRlsVisibility(true, rlsVisible)
        this.updateSsmVisibility(true, ssmVisible)
        this.updateSiVisibility(true, siVisible)
    }

    /**
     * Hiding the sheet needs no action here.
     */
    override fun onHide() {}

    /**
     * Runs after the clickListener initializer, which is declared above. All four flags start
     * true, so the notice stays hidden until an update reports that a row is not visible.
     */
    init {
        this.checkedChangeListener = CheckedChangeCallback(this, 2)
        this.scsVisible = true
        this.rlsVisible = true
        this.ssmVisible = true
        this.siVisible = true
    }

    companion object
}
