package it.brinotor.publicprofile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import it.brinotor.resources.databinding.CircleImageSingleLineDoubleTextContentBinding
import it.brinotor.singleAppMarineLakesHD.R
import java.util.BitSet
import unnamed.ConnectionCallback
import unnamed.ConnectionClickListener
import uv.models.MarineConnectionModel

/**
 * Adapter class to handle the connections list in the public profile.
 *
 * @property callback PublicProfileInterface - The callback interface.
 */
class PublicProfileConnectionsAdapter(val callback: PublicProfileInterface) :
    RecyclerView.Adapter<PublicProfileConnectionsHolder>() {

    var onConnectionSelected: ConnectionCallback? = null  // invoked with the id of each bound connection
    var onShowOnMapClick: ConnectionCallback? = null
    var onConnectClick: ConnectionCallback? = null  // a CONNECT status tapped: sends the request

    // List of connections
    val connections = arrayListOf<MarineConnectionModel>()

    // Ids of the connections whose status is shown as loading
    val selectedIds = LinkedHashSet<String>()

    /**
     * Method to create a new view holder.
     *
     * @param parent ViewGroup - The parent ViewGroup.
     * @param viewType Int - The view type.
     * @return PublicProfileConnectionsHolder - The view holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicProfileConnectionsHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.circle_image_single_line_double_text_content,
            parent, false
        )

        return PublicProfileConnectionsHolder(
            CircleImageSingleLineDoubleTextContentBinding.bind(
                view
            )
        )
    }

    /**
     * Method to fully bind the item at the given position.
     *
     * @param holder PublicProfileConnectionsHolder - The view holder.
     * @param position Int - The position of the item in the list.
     */
    override fun onBindViewHolder(holder: PublicProfileConnectionsHolder, position: Int) = with(holder.binding) {
        // Fires on every full bind, including recycled rows and payload-less rebinds, before the
        // fields below are read.
        onConnectionSelected?.invoke(connections[position].id)

        val connection = connections[position]
        val name = connection.name
        val imagePath = connection.pathImage
        val statistics = Pair(connection.connectionsNumber, connection.mutualNumber)
        val status = connection.status
        // Loading is derived from selectedIds, not from the model, so it survives list updates for
        // the same id.
        val isLoading = selectedIds.contains(connection.id)

        holder.itemView.apply {
            isClickable = true
            setOnClickListener {
                callback.onConnectionSelected(connection)
            }
        }

        // Set the button click listener if the status is CONNECT
        if(status == "CONNECT") {
            // The status button gets this listener only while the status is CONNECT.
            holder.binding.status.setOnClickListener(
                ConnectionClickListener(this@PublicProfileConnectionsAdapter, 0, connection, holder)
            )
        } else {
            holder.binding.status.setOnClickListener(null)
        }

        circleImageName.name.text = name
        holder.loadImage(imagePath)
        holder.setCounts(statistics)
        holder.updateStatus(status, isLoading)
    }

    /**
     * Method called when there are changes in the list.
     *
     * @param holder PublicProfileConnectionsHolder - The view holder.
     * @param position Int - The position of the item in the list.
     * @param payloads MutableList<Any> - The payload.
     */
    override fun onBindViewHolder(holder: PublicProfileConnectionsHolder, position: Int, payloads: MutableList<Any>) = with(holder.binding) {
        // Not empty payload case
        if(payloads.isNotEmpty()) {
            // Several coalesced updates may arrive as separate BitSets, so each is applied in
            // turn. Payloads that are not BitSets are ignored.
            for (payload in payloads) {
                if (payload is BitSet) {
                    // Update the changed fields
                    if (payload[0]) {
                        val name = connections[position].name
                        circleImageName.name.text = name
                    }
                    if (payload[1]) holder.loadImage(connections[position].pathImage)
                    if (payload[3]) holder.setCounts(
                        Pair(
                            connections[position].connectionsNumber,
                            connections[position].mutualNumber
                        )
                    )
                    if (payload[2]) {
                        if (connections[position].status == "CONNECT") {
                            holder.binding.status.setOnClickListener(
                                ConnectionClickListener(this@PublicProfileConnectionsAdapter, 0, connections[position], holder)
                            )
                        } else {
                            holder.binding.status.setOnClickListener(null)
                        }

                        val status = connections[position].status
                        val id = connections[position].id
                        // The loading flag is re-read from selectedIds, so a status refresh also
                        // reflects the current selection.
                        val isLoading = selectedIds.contains(id)

                        holder.updateStatus(status, isLoading)
                    }
                }
            }
        } else {
            // An empty payload list means a full rebind, which also fires onConnectionSelected
            // again.
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Method to get the number of items in the list.
     *
     * @return Int - The number of items in the list.
     */
    override fun getItemCount(): Int = connections.size

    /** Replaces the rows, updating only the fields that changed. */
    fun setConnections(list: List<MarineConnectionModel>) {
        val diff = DiffUtil.calculateDiff(PublicProfileConnectionsDiffCallback(this, list))
        connections.clear()
        connections.addAll(list)
        diff.dispatchUpdatesTo(this)
    }
}
