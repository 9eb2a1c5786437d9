/*
 * Binds one connection row: a connection count subtitle, a circular profile picture loaded with
 * Glide, a status label or spinner, and a show-on-map button. The adapter calls each method on its
 * own. `updateStatus` resets every view it touches before applying the new state, so a recycled
 * holder carries nothing over from its previous row.
 */
package it.brinotor.publicprofile

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import it.brinotor.resources.databinding.CircleImageSingleLineDoubleTextContentBinding
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.cacheSignature

class PublicProfileConnectionsHolder(val binding: CircleImageSingleLineDoubleTextContentBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The pair is (connections, mutual). For example, (5, 2) shows the plural text for 5 followed
     * by the mutual text for 2 in parentheses, and (5, null) shows the plural text alone. A null
     * or zero connection count hides the line, while a mutual count of 0 is still shown.
     */
    fun setCounts(counts: Pair<Int?, Int?>) {
        val (connectionsCount , mutualCount) = counts

        if (connectionsCount != null &&  connectionsCount>0 ) {
            var subtitle = ""
            itemView.resources.run {
                var connections = getQuantityString(R.plurals.mc_connections, connectionsCount, connectionsCount)
                if (mutualCount != null && mutualCount>=0) {
                   (String.format(getString(R.string.mc_mutual), mutualCount)).let {
                       subtitle = "($it)"
                   }
                }
                binding.secondaryText.text = "$connections $subtitle"
            }
            binding.secondaryText.visibility = View.VISIBLE
        } else {
            binding.secondaryText.visibility = View.GONE
        }
    }

    /**
     * The cache signature comes from `url.cacheSignature()`, so cached images are keyed by that
     * value along with the URL. The placeholder shows both while loading and when the load fails.
     */
    fun loadImage(url : String) {
        Glide.with(itemView.context)
            .load(url)
            .signature(ObjectKey(url.cacheSignature()))
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.ic_profile_placeholder)
            .centerCrop()
            .error(R.drawable.ic_profile_placeholder)
            .into(binding.circleImageName.thumb)
    }

    fun updateStatus(status: String, showStatus: Boolean) {
        with(binding) {
            // These resets run before the status is applied, so a status string that matches no
            // branch leaves the label and spinner hidden.
            statusLoading.visibility = View.GONE
            showOnMapConnectionsList.visibility = View.GONE
            binding.status.visibility = View.GONE
            with(binding.status) {
                setTextAppearance( R.style.Posidonia_Typography_Caption)
                isAllCaps = false
                isClickable = false
                when (status) {
                    "PENDING_SENT" -> {
                        visibility = View.VISIBLE
                        text = itemView.context.getString(R.string.mc_status_pending_request)
                    }
                    "PENDING_RECEIVED"  -> {
                        visibility = View.VISIBLE
                        text = itemView.context.getString(R.string.mc_status_pending_request)
                    }
                    "LOADING"  -> {
                        statusLoading.visibility = View.VISIBLE
                        // INVISIBLE, not GONE, keeps the label's space while the spinner shows.
                        binding.status.visibility = View.INVISIBLE
                    }
                    "CONNECT"  -> {
                        // CONNECT is the only state that makes the label clickable and styles it
                        // as a button.
                        isClickable = true
                        visibility = View.VISIBLE
                        setTextAppearance( R.style.Posidonia_Typography_Button)
                        text = itemView.context.getString(R.string.mc_status_connect)
                    }
                }
            }
            // `showStatus` controls the show-on-map button independently of the status value.
            if(showStatus) {
                with(showOnMapConnectionsList) {
                    visibility = View.VISIBLE
                }
            }
        }
    }
}
