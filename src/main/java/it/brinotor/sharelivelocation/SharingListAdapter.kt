/*
 * Shows the connections a location can be shared with, one row per MarineConnectionModel, with an
 * avatar and a name. items is a public mutable list that the owner fills and keeps in step with
 * the diff it dispatches; the adapter itself never calls a notify method. Each row is built by
 * finding circle_image_title inside the inflated layout and wrapping it in the binding classes.
 */
package it.brinotor.sharelivelocation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import it.brinotor.resources.databinding.CircleImageTitleSubtitleBinding
import it.brinotor.resources.databinding.SharingListItemBinding
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.imageSignatureKey
import unnamed.ErrorReporter
import uv.models.MarineConnectionModel

class SharingListAdapter : RecyclerView.Adapter<SharingListHolder>() {

    val items: ArrayList<MarineConnectionModel> = ArrayList()

    /**
     * Reports the missing resource name, then throws, when the layout lacks circle_image_title.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharingListHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.sharing_list_item, parent, false)
        // findChildViewById searches the inflated tree for the nested layout; a null result falls
        // through to the report-and-throw path below.
        val content = ViewBindings.findChildViewById<View>(view, R.id.circle_image_title)
        if (content != null) {
            // The root is cast to ConstraintLayout, so sharing_list_item must have one as its
            // root.
            return SharingListHolder(
                SharingListItemBinding(view as ConstraintLayout, CircleImageTitleSubtitleBinding.bind(content))
            )
        }
        val missingId = view.resources.getResourceName(R.id.circle_image_title)
        ErrorReporter.report("Missing required view with ID: $missingId")
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onBindViewHolder(holder: SharingListHolder, position: Int) {
        val item = items.get(position)
        holder.apply {
            val pathImage = item.pathImage
            // The signature built from imageSignatureKey(pathImage) makes Glide's cache key depend
            // on it as well as on the path, so a changed key loads a fresh image even with
            // DiskCacheStrategy.ALL; the same placeholder covers loading and failure.
            Glide.with(binding.content.thumb).load(pathImage).signature(
                ObjectKey(
                    imageSignatureKey(pathImage)
                )
            ).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(it.brinotor.resources.R.drawable.ic_user_profile_picture_placeholder).centerCrop()
                .error(it.brinotor.resources.R.drawable.ic_user_profile_picture_placeholder)
                .into(binding.content.thumb)
            binding.content.name.text = item.name
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
