/*
 * Custom ConstraintLayout that inflates the profile_settings layout into itself and shows either
 * an open padlock with the "everyone" text or a closed padlock with "only me". The init block
 * looks up the padlock icon and label by id, builds ProfileSettingsBinding from them, and throws
 * if either view is missing. The two show methods then swap the text and icon through that
 * binding.
 */
package it.brinotor.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import it.brinotor.resources.databinding.ProfileSettingsBinding
import it.brinotor.singleAppMarineLakesHD.R

class ProfileSettingsVisibilityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: ProfileSettingsBinding
    init {
        with (LayoutInflater.from(context)) {
            // Passing this view as root attaches the inflated children directly to it.
            inflate(R.layout.profile_settings, this@ProfileSettingsVisibilityView)
        }
        // Binds the inflated children, reporting the first id that is missing
        var missingId = R.id.padlock_icon
        val padlockIcon = ViewBindings.findChildViewById<ImageView>(this, R.id.padlock_icon)
        // The label is looked up only when the icon is present, so missingId always names the
        // first view that is absent.
        val padlockLabel = if (padlockIcon != null) {
            missingId = R.id.padlock_label
            ViewBindings.findChildViewById<TextView>(this, R.id.padlock_label)
        } else {
            null
        }
        if (padlockIcon == null || padlockLabel == null) {
            throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(missingId)
            )
        }
        binding = ProfileSettingsBinding(this, padlockIcon, padlockLabel)
    }

    fun showEveryone() {
        binding.apply {
            with(resources) {
                label.text = getString(R.string.everyone)
                image.setImageResource(R.drawable.ic_lock_open)
            }
        }
    }

    fun showOnlyMe() {
        binding.apply {
            with(resources) {
                label.text = getString(R.string.only_me)
                image.setImageResource(R.drawable.ic_lock_close)
            }
        }
    }
}
