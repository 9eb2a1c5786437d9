/*
 * Custom ConstraintLayout row for the menu profile. It inflates a layout into itself, looks up
 * three required child views by ID and wraps them in a view binding that the setters use. A
 * missing view is reported and then aborts construction with a NullPointerException. The row gets
 * 16dp padding on every side, a 72dp minimum height, and is clickable and focusable.
 */
package it.brinotor.menu

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import it.brinotor.posidonia.dpToPx
import it.brinotor.resources.databinding.MenuProfileEntryLayoutBinding
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.widgets.CircleImageView
import unnamed.ErrorReporter

class MenuProfileEntry(context: Context, value: Int) : ConstraintLayout(context, null, 0) {

    private val layoutBinding: MenuProfileEntryLayoutBinding

    init {
        // With this view as the non-null root, inflate attaches the layout's children directly
        // here, so the lookups below search this view's own subtree.
        LayoutInflater.from(context)
            .inflate(R.layout.menu_profile_entry_layout, this)

        val bBoatName: TextView? = ViewBindings.findChildViewById(this, R.id.boat_name)
        val bImage: CircleImageView? = ViewBindings.findChildViewById(this, R.id.image)
        val bName: TextView? = ViewBindings.findChildViewById(this, R.id.name)

        // Each check reports the missing resource name before throwing, so the log names the exact
        // ID that was absent.
        if (bBoatName == null) {
            val missingId = R.id.boat_name 
            ErrorReporter.report(
                "Missing required view with ID: " + resources.getResourceName(missingId)
            )
            throw NullPointerException()
        }

        if (bImage == null) {
            val missingId = R.id.image 
            ErrorReporter.report(
                "Missing required view with ID: " + resources.getResourceName(missingId)
            )
            throw NullPointerException()
        }

        if (bName == null) {
            val missingId = R.id.name 
            ErrorReporter.report(
                "Missing required view with ID: " + resources.getResourceName(missingId)
            )
            throw NullPointerException()
        }

        layoutBinding = MenuProfileEntryLayoutBinding(this, bBoatName, bImage, bName)

        val padding = dpToPx(16)
        setPadding(padding, padding, padding, padding)
        minHeight = dpToPx(72)
        isClickable = true
        isFocusable = true
    }

    val imageView: ImageView?
        get() = layoutBinding.avatarImage

    fun setBoatName(name: String) {
        // An empty name sets GONE, so the view takes no space and any earlier text stays hidden. A
        // later non-empty name makes it visible again.
        if (name.isEmpty()) {
            layoutBinding.nameText.visibility = GONE
            return
        }
        layoutBinding.nameText.text = name
        layoutBinding.nameText.visibility = VISIBLE
    }

    fun setTitle(title: String) {
        // Unlike setBoatName, an empty title still leaves the view visible.
        layoutBinding.detailText.text = title
        layoutBinding.detailText.visibility = VISIBLE
    }
}
