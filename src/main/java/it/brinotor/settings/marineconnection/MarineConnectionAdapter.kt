/*
 * Base RecyclerView adapter for marine connection rows. setItems refills the model list in place,
 * counts pending and connected entries to build section headers, and rebinds everything.
 * bindConnection then fills one CircleImageSingleLineDoubleTextViewHolder from the model at a
 * position, loading its picture with Glide and asking the controller for user info. The adapter
 * mode and the selected-id set are shared state read while binding, and setUIType rebinds all rows
 * when the mode changes. Holder creation and item counts are left to subclasses.
 */
package it.brinotor.settings.marineconnection

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import it.brinotor.BrinotorApplication
import it.brinotor.common.viewholder.CircleImageSingleLineDoubleTextViewHolder
import it.brinotor.common.viewholder.RecyclerSectionData
import it.brinotor.common.viewholder.RecyclerViewSectionData
import it.brinotor.nativelib.marineconnections.MarineConnectionsControllerImpl
import it.brinotor.publicprofile.PublicProfileInterface
import it.brinotor.singleAppMarineLakesHD.R
import java.io.File
import java.util.LinkedHashSet
import java.util.Objects
import unnamed.ConnectionClickListener
import uv.models.MarineConnectionModel

/**
 * Abstract, so subclasses provide onCreateViewHolder, getItemCount and the bind dispatch.
 */
abstract class MarineConnectionAdapter(val publicProfile: PublicProfileInterface) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemListener: OnAdapterItemInterface? = null

    /**
     * Declared nullable but filled in init, and setItems changes its contents rather than the
     * reference.
     */
    var models: ArrayList<MarineConnectionModel>? = null
    var controller: MarineConnectionsControllerImpl? = null

    /**
     * Rebuilt by setItems; starts as one default section.
     */
    var sectionData = RecyclerViewSectionData(RecyclerSectionData())
    val selectedIds = LinkedHashSet<String>()

    /** The kind of rows shown; the fragment sets it from the screen's ui type. */
    var adapterMode = MarineConnectionAdapterUIType.LIST

    init {
        models = ArrayList()
    }

    enum class MarineConnectionAdapterUIType {
        LIST, INVITE, BLOCKED, PENDING, LIVE_TRACK
    }

    /** Switches the row kind for the screen's new ui type; search results use the list rows. */
    fun setUIType(uiType: MarineConnectionUIType) {
        adapterMode = when (uiType) {
            MarineConnectionUIType.INVITE -> MarineConnectionAdapterUIType.INVITE
            MarineConnectionUIType.BLOCKED -> MarineConnectionAdapterUIType.BLOCKED
            MarineConnectionUIType.PENDING -> MarineConnectionAdapterUIType.PENDING
            MarineConnectionUIType.LIVE_TRACK -> MarineConnectionAdapterUIType.LIVE_TRACK
            else -> MarineConnectionAdapterUIType.LIST
        }
        // Every visible row must be redrawn under the new mode.
        notifyDataSetChanged()
    }

    /**
     * The copy is taken before setItems clears models, so passing the adapter's own list still
     * works.
     */
    fun setItemsList(newItems: List<MarineConnectionModel>) = setItems(ArrayList(newItems))

    fun clearItems() {
        this.setItems(ArrayList())
    }

    fun bindConnection(holder: RecyclerView.ViewHolder, position: Int) {

        val models = this.models
        // Throws if models is null, the position is out of range, or the model's id is null.
        val id = models?.get(position)?.id!!

        // Rows stay unbound while sectionCount is -1.
        if (sectionData.sectionCount == -1) return
        val viewHolder = holder as CircleImageSingleLineDoubleTextViewHolder

        val view = viewHolder.subTitle
        val status = viewHolder.status

        val itemView = viewHolder.itemView
        viewHolder.reset()

        itemView.isClickable = true
        // 0 marks a tap on the whole row; the status label below passes 1.
        itemView.setOnClickListener(ConnectionClickListener(position, 0, this))
        val imagePath = this.models?.get(position)?.pathImage ?: ""
        // The file's last-modified time is the cache signature, so a replaced picture at the same
        // path reloads. An empty path uses a fixed 0 key and ends on the default profile icon.
        Glide.with(itemView.context)
            .load(imagePath)
            .signature(
                ObjectKey(
                    if (imagePath.isEmpty()) 0L else File(imagePath).lastModified()
                )
            )
            .placeholder(R.drawable.default_profile_icon)
            .centerCrop()
            .error(R.drawable.default_profile_icon)
            .into(viewHolder.thumb)

        if (id.isNotEmpty()) {
            // Runs on every bind of a row with a non-empty id, so scrolling back repeats the
            // request.
            controller?.fetchUserInfo(id)
        }

        viewHolder.name.text = this.models?.get(position)?.name
        val numConnections = this.models?.get(position)?.connectionsNumber
        val numMutual = this.models?.get(position)?.mutualNumber

        // Example: 5 connections with 2 mutual gives the plural text, then mc_mutual formatted
        // with 2 in parentheses. With no mutual, the text ends in a space.
        if (numConnections != null && numConnections > 0) {
            val text = itemView.resources.getQuantityString(
                R.plurals.mc_connections,
                numConnections,
                numConnections
            )
            var extra = ""
            if (numMutual != null && numMutual > 0) {
                extra = itemView.resources.getString(R.string.mc_mutual)
                extra = "(${String.format(extra, numMutual)})"
            }
            val toDisplay = "$text $extra"
            view.text = toDisplay
        }
        else view.visibility = GONE

        val statusEnum = this.models?.get(position)?.status

        // Only the exact uppercase CONNECT status gets the button style and its own click target.
        // A null status never matches.
        if (statusEnum.equals("CONNECT", ignoreCase = false)) {
            status.setTextAppearance(R.style.Posidonia_Typography_Button)
            status.isClickable = true
            status.setOnClickListener(ConnectionClickListener(position, 1, this))
        }

        // hide status if connected
        if (statusEnum == "CONNECTED") {
            status.visibility = GONE
        }
        else status.visibility = VISIBLE

        val statusString = this.models?.get(position)?.getStatusString(itemView.context)
        status.text = statusString
        // The spinner shows only for the exact LOADING status.
        val isLoading = statusEnum.equals("LOADING", ignoreCase = false)
        viewHolder.statusLoading.visibility = if (isLoading) VISIBLE else GONE

        if (selectedIds.contains(id)) {
            viewHolder.showOnMapIcon.visibility = VISIBLE
        }
        else viewHolder.showOnMapIcon.visibility = GONE
    }

    fun setItems(newItems: ArrayList<MarineConnectionModel>) {

        // Clearing and adding keep the same list object that bindConnection reads.
        this.models?.clear()

        this.models?.addAll(newItems)

        val models = this.models


        sectionData =
            if (models != null) {
                var pendingCount = 0
                var connectedCount = 0
                // Example: two PENDING_RECEIVED, one LOADING and three CONNECTED give sections of
                // 3 requests and 3 connections. Other statuses are not counted.
                for (model in models) {
                    if (model.status == "PENDING_RECEIVED" || model.status == "LOADING") pendingCount++
                    else if (model.status == "CONNECTED") connectedCount++
                }
                // Two headers appear only when both groups are non-empty.
                if (pendingCount > 0 && connectedCount > 0) RecyclerViewSectionData(
                    RecyclerSectionData(
                        pendingCount,
                        Objects.requireNonNull(
                            BrinotorApplication.getContext().getString(R.string.requests)
                        )
                    ),
                    RecyclerSectionData(
                        connectedCount,
                        Objects.requireNonNull(
                            BrinotorApplication.getContext().getString(R.string.connections)
                        )
                    )
                )
                else RecyclerViewSectionData(RecyclerSectionData())
            }
            else RecyclerViewSectionData(RecyclerSectionData())



        notifyDataSetChanged()
    }

    // interface for common click actions
    interface OnAdapterItemInterface {
        fun onItemClick(view: View, position: Int)

        companion object {
            // Returns early for event -1 or a null view; otherwise hides the soft keyboard for the
            // view's window.
            fun hideKeyboard(view: View?, event: Int) {
                when (event) {
                    -1 -> return
                }
                if (view == null) return

                val context = view.context
                val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

}
