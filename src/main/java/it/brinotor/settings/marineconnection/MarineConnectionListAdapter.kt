/*
 * Adapts a list of MarineConnectionModel rows for the connections RecyclerView and picks one of
 * two row layouts by status. Rows whose status is PENDING_RECEIVED or LOADING get view type 0, a
 * layout with accept and decline actions; all other rows use a plain single-line layout. Binding
 * first hands the common fields to bindConnection in the base adapter. It then adds section
 * headers and wires the row actions to the controller.
 */
package it.brinotor.settings.marineconnection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.brinotor.common.viewholder.CircleImageSingleLineDoubleTextTwoActionsViewHolder
import it.brinotor.common.viewholder.CircleImageSingleLineDoubleTextViewHolder
import it.brinotor.common.viewholder.RecyclerSectionData
import it.brinotor.publicprofile.PublicProfileInterface
import it.brinotor.singleAppMarineLakesHD.R
import java.util.Objects
import uv.models.MarineConnectionModel

@Suppress("unused")
class MarineConnectionListAdapter(ppi: PublicProfileInterface) : MarineConnectionAdapter(ppi) {

    /**
     * Returned by getItemViewType when there are no models; onCreateViewHolder treats it like any
     * other non-zero type.
     */
    private val emptyViewType = -1
    private val itemViewType = 1

    init {
        // A no-op default so taps do nothing until a caller sets its own listener, which the
        // fragment does right after construction.
        itemListener = object : OnAdapterItemInterface {
            override fun onItemClick(v: View, position: Int) {
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View type 0 comes from getItemViewType for PENDING_RECEIVED and LOADING rows, which need
        // the two-action layout.
        if (viewType == 0) {
            return CircleImageSingleLineDoubleTextTwoActionsViewHolder(
                Objects.requireNonNull(
                    LayoutInflater.from(
                        parent.context
                    ).inflate(R.layout.circle_image_single_line_double_text_two_actions, parent, false)
                )
            )
        } else {
            return CircleImageSingleLineDoubleTextViewHolder(
                Objects.requireNonNull(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.circle_image_single_line_double_text, parent, false)
                )
            )
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        bindConnection(holder, position)
        val viewHolder: CircleImageSingleLineDoubleTextViewHolder =
            holder as CircleImageSingleLineDoubleTextViewHolder
        val labelTextView: TextView = viewHolder.titleLabel
        val labelContainer: View = viewHolder.titleLabelContainer
        viewHolder.subTitle.visibility = View.GONE

        val sectionItemList = sectionData.sections as ArrayList<RecyclerSectionData>
        // header should be shown only in case of two sections
        if (sectionData.sectionCount == 2) {
            // Headers go on the first row of each section: position 0 gets the first label, and
            // the position equal to the first section's sectionCounter gets the second. For
            // example, with 3 items in the first section, rows 0 and 3 get headers.
            when (position) {
                0 -> { // first case -> first section
                    val text = sectionItemList[0].sectionLabel
                    labelContainer.visibility = View.VISIBLE
                    labelTextView.text = text
                }
                sectionItemList[0].sectionCounter -> { // Section change
                    val text: String = sectionData.sections[1].sectionLabel
                    labelContainer.visibility = View.VISIBLE
                    labelTextView.text = text
                }
            }
        }
        if (holder is CircleImageSingleLineDoubleTextTwoActionsViewHolder) {
            holder.status.text = ""
            // These lambdas read models when a button is clicked, not when the row is bound.
            holder.primaryData = { models?.get(position) as MarineConnectionModel }
            holder.secondaryData = { models?.get(position) as MarineConnectionModel }
            // The main action accepts the request and the secondary one declines it.
            holder.mainAction
                .setOnClickListener {
                    (holder.primaryData?.invoke() as MarineConnectionModel?)?.let { controller?.acceptRequest(it.id) }
                }
            holder.secondaryAction
                .setOnClickListener {
                    (holder.secondaryData?.invoke() as MarineConnectionModel?)?.let { controller?.declineRequest(it.id) }
                }
            // Rows with status LOADING hide the action buttons; rows with any other status show
            // them.
            val dataStatus: String? = if (models == null) null else (models as List<MarineConnectionModel?>)[position]?.status
            if (dataStatus == "LOADING") {
                holder.actionContainer.visibility = View.GONE
            } else {
                holder.actionContainer.visibility = View.VISIBLE
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
        // The status string picks the layout. For example, PENDING_RECEIVED gives 0 (two actions),
        // while any status other than PENDING_RECEIVED or LOADING gives 1.
        return if (models != null) {
            if ((models?.get(position) as MarineConnectionModel).status ==
                    "PENDING_RECEIVED" ||
                    (models?.get(position) as MarineConnectionModel).status ==
                    "LOADING") {
                0
            } else {
                itemViewType
            }
        } else emptyViewType
    }

    override fun getItemCount(): Int {
        // A null model list counts as zero rows.
        return if (models != null) {
            models!!.size
        } else {
            0
        }
    }
}
