/*
 * A popup that lets the user choose among four overlay layers, each shown as a row with a
 * checkbox, progress bar, image and text. Construction inflates the layout, binds every row's
 * views and sets the popup to wrap its content. Callers set the four availability flags and then
 * call refreshNotAvailableText, which shows or hides a single message. Closing the popup first
 * refreshes the shared controller. The eligibility getters ask UVMiddleware about the map area
 * currently shown by the activity's overlay view.
 */
package it.brinotor.widgets.layerschooser.popupwindow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import it.brinotor.MainActivity
import it.brinotor.mapoptions.MapOptionBasePage
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.toDisplayText
import it.brinotor.widgets.layerschooser.LayerChooserController
import unnamed.CheckedChangeCallback
import uv.middleware.UVMiddleware

class LayerChooserPopupWindow(
    @JvmField val activity: MainActivity,
    @JvmField val controller: LayerChooserController,
) : PopupWindow() {

    /**
     * These flags start as true and, in this class, only refreshNotAvailableText reads them.
     * Changing a flag does not update the view until that method is called again.
     */
    var rlsAvailable: Boolean = true
    var scsAvailable: Boolean = true
    var ssmAvailable: Boolean = true
    var siAvailable: Boolean = true

    val changeListener = CheckedChangeCallback(this, 3)

    val scsCheckBox: AppCompatCheckBox
    val scsProgress: ProgressBar
    val scsImage: AppCompatImageView
    val scsText: AppCompatTextView

    val rlsCheckBox: AppCompatCheckBox
    val rlsProgress: ProgressBar
    val rlsImage: AppCompatImageView
    val rlsText: AppCompatTextView


    val ssmCheckBox: AppCompatCheckBox
    val ssmProgress: ProgressBar
    val ssmImage: AppCompatImageView
    val ssmText: AppCompatTextView

    val siCheckBox: AppCompatCheckBox
    val siProgress: ProgressBar
    val siImage: AppCompatImageView
    val siText: AppCompatTextView

    val notAvailableText: AppCompatTextView

    init {
        // The layout is inflated with no parent and is not attached. Its final size therefore
        // comes from the width and height set at the end of this block.
        contentView = LayoutInflater.from(activity)
            .inflate(R.layout.layer_chooser_conainer, null, false)

        // Each non-null val must be assigned here. If an id is missing from the layout, the
        // platform-type lookup makes construction fail with a NullPointerException.
        scsCheckBox = contentView.findViewById(R.id.choose_additional_layer_checkbox_scs)
        scsProgress = contentView.findViewById(R.id.choose_additional_layer_progress_scs)
        scsImage = contentView.findViewById(R.id.choose_additional_layer_image_scs)
        scsText = contentView.findViewById(R.id.choose_additional_layer_text_value_scs)

        // The rls views are bound to the ids ending in "_rf", so renaming either side must keep
        // the two paired.
        rlsCheckBox = contentView.findViewById(R.id.choose_additional_layer_checkbox_rf)
        rlsProgress = contentView.findViewById(R.id.choose_additional_layer_progress_rf)
        rlsImage = contentView.findViewById(R.id.choose_additional_layer_image_rf)
        rlsText = contentView.findViewById(R.id.choose_additional_layer_text_value_rf)

        ssmCheckBox = contentView.findViewById(R.id.choose_additional_layer_checkbox_ssm)
        ssmProgress = contentView.findViewById(R.id.choose_additional_layer_progress_ssm)
        ssmImage = contentView.findViewById(R.id.choose_additional_layer_image_ssm)
        ssmText = contentView.findViewById(R.id.choose_additional_layer_text_value_ssm)

        siCheckBox = contentView.findViewById(R.id.choose_additional_layer_checkbox_si)
        siProgress = contentView.findViewById(R.id.choose_additional_layer_progress_si)
        siImage = contentView.findViewById(R.id.choose_additional_layer_image_si)
        siText = contentView.findViewById(R.id.choose_additional_layer_text_value_si)

        notAvailableText = contentView.findViewById(R.id.not_available_data_text)

        val title = contentView.findViewById<AppCompatTextView>(R.id.default_layer_title)
        title.text = contentView.context.getString(R.string.default_layers).toDisplayText()

        // With WRAP_CONTENT in both directions, the popup takes the measured size of the inflated
        // content.
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }


    fun refreshNotAvailableText() {
        // The message appears only when all four flags are false. For example, if only siAvailable
        // is true, the expression is true and the message is hidden.
        val isAnythingAvailable = rlsAvailable || scsAvailable || ssmAvailable || siAvailable

        if(!isAnythingAvailable) {
            notAvailableText.visibility = View.VISIBLE
        } else {
            notAvailableText.visibility = View.GONE
        }
    }

    override fun dismiss() {
        // The controller is refreshed before the superclass closes the window. Every dismissal
        // that goes through this override triggers that refresh.
        controller.refresh()
        super.dismiss()
    }


    /**
     * Each read recomputes the value. The !! throws if the overlay view is null, and llurmm must
     * hold at least two points, passed as x then y for index 0 and then index 1.
     */
    val isRlsEligible: Boolean
        get() {
            val llurmm = activity.mainView.overlayView!!.llurmm
            return UVMiddleware.isEligible(
                MapOptionBasePage.OverlayType.RLS.index,
                llurmm[0].x,
                llurmm[0].y,
                llurmm[1].x,
                llurmm[1].y,
            )
        }

    /**
     * This getter works like isRlsEligible, but only the overlay type index differs.
     */
    val isScsEligible: Boolean
        get() {
            val llurmm = activity.mainView.overlayView!!.llurmm
            return UVMiddleware.isEligible(
                MapOptionBasePage.OverlayType.SCS.index,
                llurmm[0].x,
                llurmm[0].y,
                llurmm[1].x,
                llurmm[1].y,
            )
        }

    val isSiEligible: Boolean
        get() {
            val llurmm = activity.mainView.overlayView!!.llurmm
            return UVMiddleware.isEligible(
                MapOptionBasePage.OverlayType.SI.index,
                llurmm[0].x,
                llurmm[0].y,
                llurmm[1].x,
                llurmm[1].y,
            )
        }

    val isSsmEligible: Boolean
        get() {
            val llurmm = activity.mainView.overlayView!!.llurmm
            return UVMiddleware.isEligible(
                MapOptionBasePage.OverlayType.SSM.index,
                llurmm[0].x,
                llurmm[0].y,
                llurmm[1].x,
                llurmm[1].y,
            )
        }
}
