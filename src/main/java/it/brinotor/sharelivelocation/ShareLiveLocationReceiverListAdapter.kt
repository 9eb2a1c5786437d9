/*
 * Shows a checkable list of marine connections and reports checkbox toggles through
 * onSelectionChanged. setConnections diffs the new list against items by connection id. For each
 * changed row it builds a BitSet payload that marks which fields differ. The payload overload of
 * onBindViewHolder then updates only those views instead of rebinding the whole row. View holders
 * are built by hand from the inflated layout, and creation fails if a required child view is
 * absent.
 */
package it.brinotor.sharelivelocation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import it.brinotor.resources.databinding.CircleImageTitleSubtitleBinding
import it.brinotor.resources.databinding.ShareLiveLocationReceiverListItemBinding
import it.brinotor.singleAppMarineLakesHD.R
import java.util.BitSet
import uv.models.MarineConnectionModel

class ShareLiveLocationReceiverListAdapter : RecyclerView.Adapter<ShareLiveLocationReceiverListHolder>() {

    /**
     * Called with the row's connection and its new checked state, whether the user tapped the
     * checkbox or the row.
     */
    var onSelectionChanged: ((MarineConnectionModel, Boolean) -> Unit)? = null
    /**
     * Receives the connection id on every full bind, but not on payload-only updates.
     */
    var onItemSelected: ((String) -> Unit)? = null

    /**
     * Holds the last list passed to setConnections; changing it directly skips the diff and its
     * notifications.
     */
    val items = ArrayList<ConnectionSelectableModel>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ShareLiveLocationReceiverListHolder, position: Int) {
        val binding = holder.binding
        val model = items[position]
        onItemSelected?.invoke(model.marineConnectionModel.id)

        // The holder may be recycled from another row, so its old listener is removed first;
        // otherwise setting isChecked below would report this row's state to that row's callback.
        binding.checkBox.setOnCheckedChangeListener(null)

        val marineConnectionModel = model.marineConnectionModel
        val isSelected = model.isSelected
        holder.bindImage(marineConnectionModel.pathImage)
        binding.content.name.text = marineConnectionModel.name
        binding.checkBox.isChecked = isSelected
        // A tap anywhere on the row toggles the checkbox, which then reports through the checkbox
        // listener set just below.
        binding.root.setOnClickListener {
            binding.checkBox.isChecked = !binding.checkBox.isChecked
        }
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            onSelectionChanged?.invoke(marineConnectionModel, isChecked)
        }
    }

    override fun onBindViewHolder(holder: ShareLiveLocationReceiverListHolder, position: Int, payloads: MutableList<Any>) {
        val binding = holder.binding
        if (payloads.isEmpty()) {
            // An empty payload list means a new row or a full change, so everything is rebound,
            // listeners included.
            onBindViewHolder(holder, position) // full bind
        } else { // partial bind handling for specific item visuals
            for (payload in payloads) {
                // Bits follow getChangePayload: 0 is selection, 1 is name, 2 is image, and several
                // can be set at once. Setting isChecked here also fires the bound checkbox
                // listener whenever the value changes.
                if (payload is BitSet) {
                    if (payload[0]) {
                        // isSelected
                        val isSelected = items[position].isSelected
                        binding.checkBox.isChecked = isSelected
                    }
                    if (payload[2]) {
                        holder.bindImage(items[position].marineConnectionModel.pathImage)
                    }
                    if (payload[1]) {
                        binding.content.name.text = items[position].marineConnectionModel.name
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareLiveLocationReceiverListHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.share_live_location_receiver_list_item, parent, false)
        // Tracks which lookup is in progress so the exception names the first view that was not
        // found.
        var missingId = R.id.checkBox_share
        val checkBox = ViewBindings.findChildViewById<CheckBox>(view, R.id.checkBox_share)
        if (checkBox != null) {
            missingId = R.id.circle_image_title
            val circleImageTitle = ViewBindings.findChildViewById<View>(view, R.id.circle_image_title)
            if (circleImageTitle != null) {
                val content = CircleImageTitleSubtitleBinding.bind(circleImageTitle)
                val binding = ShareLiveLocationReceiverListItemBinding(view as ConstraintLayout, checkBox, content)
                return ShareLiveLocationReceiverListHolder(binding)
            }
        }
        // Reached only when the checkbox or the circle image title view is missing from the
        // inflated layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun setConnections(connections: List<ConnectionSelectableModel>) {
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Rows whose models compare equal are left alone; otherwise getChangePayload
                // decides what to refresh.
                return this@ShareLiveLocationReceiverListAdapter.items[oldItemPosition] == connections[newItemPosition]
            }
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Identity is the connection id, so a renamed or reselected connection stays the
                // same row and is updated rather than removed and reinserted.
                return items[oldItemPosition].marineConnectionModel.id == connections[newItemPosition].marineConnectionModel.id
            }

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                val result = BitSet()
                val oldItem = items[oldItemPosition]
                val newItem = connections[newItemPosition]

                if (oldItem.isSelected != newItem.isSelected) {
                    result[0] = true
                }
                // The image reloads if either the path or the image timestamp differs, so a file
                // replaced at the same path is still refreshed.
                if (oldItem.marineConnectionModel.pathImage != newItem.marineConnectionModel.pathImage ||
                    oldItem.modelImageLastModified != newItem.modelImageLastModified) {
                    result[2] = true
                }
                if (oldItem.marineConnectionModel.name != newItem.marineConnectionModel.name) {
                    result[1] = true
                }
                // Null is returned when contents differ but no tracked field does, which leads to
                // a full bind with empty payloads.
                return if (result.isEmpty()) null else result
            }
            override fun getNewListSize(): Int {
                return connections.size
            }
            override fun getOldListSize(): Int {
                return this@ShareLiveLocationReceiverListAdapter.items.size
            }

        })
        diff.dispatchUpdatesTo(this)

        // Items is replaced only after the diff, because the callback above reads the old items
        // while comparing them with connections.
        this.items.clear()
        this.items.addAll(connections)
    }

}
