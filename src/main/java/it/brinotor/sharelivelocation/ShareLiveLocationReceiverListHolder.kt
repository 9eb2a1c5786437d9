/*
 * Holds one receiver row's binding and loads its thumbnail with Glide, showing the account icon
 * while loading and on failure.
 */
package it.brinotor.sharelivelocation

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import it.brinotor.resources.databinding.ShareLiveLocationReceiverListItemBinding
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.fileLastModified

class ShareLiveLocationReceiverListHolder(
    val binding: ShareLiveLocationReceiverListItemBinding
) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindImage(source: String) {

        // The cache signature is the file's last-modified value, so a file rewritten at the same
        // path is loaded afresh rather than from cache.
        Glide.with(binding.content.thumb)
            .load(source)
            .signature(ObjectKey(source.fileLastModified))
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(R.drawable.account_circle)
            .centerCrop()
            .error(R.drawable.account_circle)
            .into(binding.content.thumb)
    }

}
