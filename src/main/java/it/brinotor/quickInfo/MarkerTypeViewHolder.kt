/*
 * Looks up the image, selector and name views of one marker_type row once, at creation, so
 * MarkerTypeAdapter can rebind them without calling findViewById again.
 */
package it.brinotor.quickInfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import it.brinotor.singleAppMarineLakesHD.R

class MarkerTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val markerImage: ImageView = view.findViewById(R.id.marker_image)
    val markerSelector: View = view.findViewById(R.id.marker_selector)
    val markerName: TextView = view.findViewById(R.id.marker_name)
}
