/*
 * Lists connection search results using the parent adapter's binding, but inflates a single-line
 * circle-image row and hides each row's subtitle. The item count follows the parent's models list
 * and is zero while it is null.
 */
package it.brinotor.settings.marineconnection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.brinotor.common.viewholder.CircleImageSingleLineDoubleTextViewHolder
import it.brinotor.publicprofile.PublicProfileInterface
import it.brinotor.singleAppMarineLakesHD.R

class MarineConnectionSearchAdapter(ppi: PublicProfileInterface): MarineConnectionAdapter(ppi) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below relies on every holder coming from onCreateViewHolder here.
        bindConnection(holder, position)
        (holder as CircleImageSingleLineDoubleTextViewHolder).subTitle.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CircleImageSingleLineDoubleTextViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.circle_image_single_line_double_text, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return models?.size ?: 0
    }
}
