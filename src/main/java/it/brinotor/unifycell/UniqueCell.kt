/*
 * A list row showing a title, a long-format date, a tinted icon, a wrapping set of FlexCell
 * metadata labels, a selection checkbox, a highlight view and a share-status icon. bind rebuilds
 * the metadata flexbox from scratch on each call, so a recycled row shows only the new data.
 * setSelection and setCheckListener cooperate so that programmatic check changes do not reach the
 * listener. The companion object holds helpers shared by all rows and the table that turns
 * metadata keys into localized labels.
 */
package it.brinotor.unifycell

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson

import it.brinotor.common.GeoItems
import it.brinotor.enm.routedetails.RouteUtils
import it.brinotor.formatter.ShortDurationFormatter
import it.brinotor.resources.databinding.UniqueCellBinding
import it.brinotor.settings.SettingsData
import it.brinotor.sharedata.SharedFromContract
import it.brinotor.sharedata.SharedFromContract.ItemStatus.*
import it.brinotor.singleAppMarineLakesHD.R

import java.text.DateFormat
import java.util.Date
import java.util.HashMap

import uv.models.TrackInfoModel

class UniqueCell(context: Context) : FrameLayout(context, null, 0) {

    @JvmField val binding: UniqueCellBinding
    private val dateFormat: DateFormat
    /**
     * Kept so that setSelection can reattach the same listener after silencing it.
     */
    private var checkListener: CompoundButton.OnCheckedChangeListener? = null

    companion object {
        val gson = Gson()
        /**
         * Keys are matched after bind lowercases them, so "Distance" and "DISTANCE" both resolve
         * to R.string.distance. A key missing from this table is shown as written.
         */
        private val labelResIds = mapOf(
            "distance" to R.string.distance,
            "length" to R.string.len,
            "time" to R.string.track_duration,
            "fuel" to R.string.fuel,
            "coordinates" to R.string.position_marker_title,
            "start" to R.string.track_time_console_dialog_start,
            "end" to R.string.time_line_end,
            "avg_speed" to R.string.time_line_average_speed
        )

        @JvmField val settings: SettingsData = SettingsData.getInstance()
        @JvmField val durationFormatter = ShortDurationFormatter()
        @JvmField val routeUtils = RouteUtils()

        /** The value of key in a native track-info map, or "--" when the engine gave none. */
        @JvmStatic
        fun getTrackValue(key: String, info: Map<String, String>): String = info[key] ?: "--"

        /**
         * Extracts the name of the route from a JSON string: e.g. "{'name_from':'Cherbourg :(53)','name_via':'','name_to':'Portsmouth :(51)','full':'Cherbourg :(53) --> Portsmouth :(51)'}"
         * @param jsonString The key of the JSON string in mapFullNames.
         * @return The full name of the route as defined in "full" field, or "--" if it cannot be read.
         */
        fun extractFullName(jsonString: String, mapFullNames: HashMap<String, String>): String {
            // If the key is absent, Gson receives null and returns null; reading full then throws,
            // which lands in the catch. Malformed JSON takes the same path.
            return try {
                val trackInfoModel = gson.fromJson<TrackInfoModel>(mapFullNames[jsonString], TrackInfoModel::class.java)
                val tmp = trackInfoModel.full
                tmp
            } catch (e: Exception) {
                "--"
            }
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        // Inflating with this as parent but not attached gives the root layout params from this
        // FrameLayout; addView then makes it the single child.
        val root = inflater.inflate(R.layout.unique_cell, this, false)
        addView(root)

        // Initialize the binding properties
        val cbxEditCellView = ViewBindings.findChildViewById<CheckBox>(root, R.id.cbxEditCellView)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.cbxEditCellView))
        // The content view is only checked for presence. A missing one throws, but the view is not
        // stored in the binding.
        ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.content)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.content))
        val date = ViewBindings.findChildViewById<TextView>(root, R.id.date)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.date))
        val flexbox = ViewBindings.findChildViewById<FlexboxLayout>(root, R.id.flexbox)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.flexbox))
        val icon = ViewBindings.findChildViewById<ImageView>(root, R.id.icon)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.icon))
        val selector = ViewBindings.findChildViewById<View>(root, R.id.selector)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.selector))
        val shareIcon = ViewBindings.findChildViewById<ImageView>(root, R.id.shared_icon)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.shared_icon))
        val title = ViewBindings.findChildViewById<TextView>(root, R.id.title)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.title))
        binding = UniqueCellBinding(cbxEditCellView, date, flexbox, icon, selector, shareIcon, title)

        // The long date format follows the device locale, so the same timestamp reads differently
        // by language.
        dateFormat = android.text.format.DateFormat.getLongDateFormat(context)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.selector.setBackgroundColor(context.getColor(R.color.common_grey))
    }

    fun bind(data: UniqueCellData) {
        binding.title.text = data.title
        // data.date is taken as milliseconds since the epoch.
        val date = Date(data.date)
        binding.date.text = dateFormat.format(date)
        // A null icon clears the drawable, so a recycled row does not keep the previous row's
        // icon.
        data.icon?.let { binding.icon.setImageResource(it) } ?: binding.icon.setImageDrawable(null)
        // iconColor is a colour resource id; null falls back to white.
        val iconColor = data.iconColor ?: R.color.white
        binding.icon.imageTintList = ColorStateList.valueOf(resources.getColor(iconColor, null))

        binding.flexbox.removeAllViews() // remove all items before adding new ones

        // One new FlexCell is created per entry, in the map's iteration order. The cells get no
        // attention text and no action, so they open no popups.
        data.metadata.forEach { entry -> // calculate and add metadata
            val cell = FlexCell(context)
            val titleResId = labelResIds[entry.key.lowercase()]
            val title =  if (titleResId != null) {
                context.getString(titleResId)
            } else {
                entry.key
            }
            cell.bind(title, entry.value)
            binding.flexbox.addView(cell)
        }
    }

    fun setSelection(showCheckBox: Boolean, checked: Boolean, itemData: GeoItems?) {
        val checkBox = binding.cbxEditCellView
        checkBox.visibility = if (showCheckBox) View.VISIBLE else View.GONE
        checkBox.setOnCheckedChangeListener(null) // detach the listener, so that setting isChecked does not trigger a callback
        checkBox.isChecked = checked
        checkBox.setOnCheckedChangeListener(checkListener)
        // The tag carries itemData, so a listener that receives this CheckBox can read which item
        // it belongs to.
        checkBox.tag = itemData
    }

    fun setCheckListener(listener: CompoundButton.OnCheckedChangeListener) {
        checkListener = listener
        // The listener is attached immediately, so any check change after this call is reported,
        // except those made inside setSelection.
        binding.cbxEditCellView.setOnCheckedChangeListener(checkListener)
    }

    fun setHighlight(highlight: Boolean) {
        if (highlight) {
            binding.selector.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the selector's space in the layout, so toggling the highlight does
            // not shift the row.
            binding.selector.visibility = View.INVISIBLE
        }
    }

    fun setStatus(itemStatus: SharedFromContract.ItemStatus) {
        with(binding.shareIcon) {
            // The icon is always made visible and unrotated first. Only Missing rotates it by 180
            // degrees, so without this reset a recycled row would keep that rotation. None clears
            // the image but leaves the view visible.
            visibility = View.VISIBLE
            rotation = 0f
            when (itemStatus) {
                None -> this.setImageDrawable(null)
                Changed -> {
                    this.setImageResource(R.drawable.ic_m_connections)
                    imageTintList = ColorStateList.valueOf(resources.getColor(R.color.common_red, null))
                }
                ToDownload -> {
                    this.setImageResource(R.drawable.ic_save_24)
                    imageTintList = ColorStateList.valueOf(resources.getColor(R.color.common_blue, null))
                }
                Saved -> {
                    this.setImageResource(R.drawable.ic_checkmark)
                    imageTintList = ColorStateList.valueOf(resources.getColor(R.color.common_green, null))
                }
                Missing -> {
                    this.setImageResource(R.drawable.ic_info_outline_white_36dp)
                    rotation = 180f
                    imageTintList = ColorStateList.valueOf(resources.getColor(R.color.common_red, null))
                }
                ToUpdate -> {
                    this.setImageResource(R.drawable.ic_refresh)
                    imageTintList = ColorStateList.valueOf(resources.getColor(R.color.common_blue, null))
                }
            }
        }
    }
}
