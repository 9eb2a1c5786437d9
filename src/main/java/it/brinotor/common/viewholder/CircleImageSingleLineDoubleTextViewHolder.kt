/*
 * Keeps references to the views of a list row: a circular thumbnail, name, subtitle and status
 * line, plus an optional title label, a loading spinner and a map icon. reset returns every view
 * to a default look, so a recycled holder shows nothing from its previous item. The two-actions
 * subclass extends reset by calling this version first.
 */
package it.brinotor.common.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.widgets.CircleImageView

open class CircleImageSingleLineDoubleTextViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val titleLabelContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.title_label_container)
    val titleLabel: TextView = view.findViewById<TextView>(R.id.title_label)
    val thumb: CircleImageView = view.findViewById<CircleImageView>(R.id.thumb)
    val name: MaterialTextView = view.findViewById<MaterialTextView>(R.id.name)
    val subTitle: MaterialTextView = view.findViewById<MaterialTextView>(R.id.sub_title)
    val status: MaterialTextView = view.findViewById<MaterialTextView>(R.id.status)
    val statusLoading: ProgressBar = view.findViewById<ProgressBar>(R.id.status_loading)
    val showOnMapIcon: ImageView = view.findViewById<ImageView>(R.id.show_on_map_connections_list)

    open fun reset() {
        val context = itemView.context
        // The title header starts hidden, and its text is cleared with caps turned back on.
        titleLabelContainer.setVisibility(View.GONE)

        titleLabel.apply {
            setAllCaps(true)
            setText("")
        }

        // default thumbnail drawable
        thumb.setImageDrawable(context.getDrawable(R.drawable.circle_image_default_thumbnail))


        // The name and status are set to a single space, not to an empty string.
        name.setText(" ")

        subTitle.apply {
            setText("")
            setVisibility(View.VISIBLE)
        }


        status.apply {
            setAllCaps(false)
            // This sets the background of the whole row, not of the status text, even though it
            // sits inside the status block.
            itemView.setBackgroundColor(context.getColor(R.color.common_secondary_background))
            setTextAppearance(R.style.Posidonia_Typography_Caption)
            // Removes any click handler left on the status by a previous bind.
            setOnClickListener(null)
            setText(" ")
        }
        statusLoading.setVisibility(View.GONE)
        // The spinner and the map icon both start hidden.
        showOnMapIcon.setVisibility(View.GONE)
    }

    companion object
}
