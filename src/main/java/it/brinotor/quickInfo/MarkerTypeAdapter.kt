/*
 * Shows the fixed list in MarkerType.TYPES as tappable rows, each with a name, an icon on a tinted
 * round background and a selection marker. MarkerTypeViewHolder supplies the row views, and
 * OnMarkerTypeClickListener receives the tapped MarkerType. The adapter only reads
 * selectedPosition and never changes it, so the caller must set it and rebind the rows to move the
 * highlight.
 */
package it.brinotor.quickInfo

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.brinotor.singleAppMarineLakesHD.R

class MarkerTypeAdapter(val listener: OnMarkerTypeClickListener) :
    RecyclerView.Adapter<MarkerTypeViewHolder>() {
    /**
     * Compared with each item's uvResource.id rather than its list index; at -1 no row is
     * highlighted, unless some id is -1.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int {
        return MarkerType.TYPES.size
    }

    override fun onBindViewHolder(holder: MarkerTypeViewHolder, position: Int) {
        val item = MarkerType.TYPES[position]
        holder.itemView.setOnClickListener {
            listener.onMarkerTypeClick(item)
        }
        holder.markerName.text = holder.markerName.context.getString(item.nameResourceId)
        holder.markerImage.setImageResource(item.iconResourceId)
        // The shape is cast to GradientDrawable so that setColor can tint it for each type; a
        // resource that is not a shape drawable would throw ClassCastException here.
        val roundBackground =
            holder.markerImage.context.resources.getDrawable(
                R.drawable.marker_background,
                null
            ) as GradientDrawable
        roundBackground.setColor(holder.markerImage.context.getColor(item.backgroundColor))
        holder.markerImage.background = roundBackground
        holder.markerImage.clearAnimation()

        // Holders are reused, so the scale goes back to 1 before a state is chosen; a row last
        // bound as selected would otherwise keep its 0.8 shrink.
        holder.markerImage.scaleX = 1f
        holder.markerImage.scaleY = 1f
        val isMarkerSelected = item.uvResource.id == selectedPosition
        if (isMarkerSelected) {
            holder.markerSelector.visibility = View.VISIBLE
            holder.markerName.setTypeface(holder.markerName.typeface, Typeface.BOLD)
            holder.markerName.setTextColor(
                holder.markerName.context.getColor(R.color.secondary1)
            )
            holder.markerImage.animate().scaleX(0.8f)
                .scaleY(0.8f)
                .start()
        } else {
            holder.markerSelector.visibility = View.GONE
            // Typeface.create derives a non-bold face from the current one, while passing NORMAL
            // to setTypeface would leave an already bold face bold.
            holder.markerName.setTypeface(Typeface.create(holder.markerName.typeface, Typeface.NORMAL))
            val typedValue = TypedValue()
            holder.markerName.context.theme.resolveAttribute(
                android.R.attr.textColorSecondary,
                typedValue,
                true
            )
            holder.markerName.setTextColor(
                holder.markerName.context.getColor(R.color.primary_font_color)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarkerTypeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.marker_type, parent, false)
        return MarkerTypeViewHolder(view)
    }
}
