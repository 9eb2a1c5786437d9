/*
 * Adds a Context extension that writes the free space under the tiles path into a TextView, with
 * the formatted size in bold. The prefix is the chart-layers label, or in uninstall mode the purge
 * label followed by an opening parenthesis. The space-available label follows the size.
 */
package it.brinotor.map

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.TextView
import it.brinotor.appcommons.Paths
import it.brinotor.map.singleapp.DownloadMapView
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.formatFileSize
import java.io.File

fun Context.showFreeSpace(mode: DownloadMapView.Mode, view: TextView) {
    var free_space = formatFileSize(this, File(Paths.tilesPath).freeSpace)
    // The length is taken before the labels are added, so it covers only the size text.
    val sizeLength = free_space.length
    var prefix = resources.getString(R.string.chart_layers)
    if (mode == DownloadMapView.Mode.eUninstall) {
        prefix = resources.getString(R.string.purge_menu_entry) + " ("
    }
    free_space = prefix + free_space +
            " " + resources.getString(R.string.space_available)
    val spannable = SpannableStringBuilder(free_space)
    // The size begins right after the prefix, so the bold span runs from sizeStart to sizeStart + sizeLength.
    val sizeStart = prefix.length
    spannable.setSpan(
        StyleSpan(Typeface.BOLD),
        sizeStart,
        sizeStart + sizeLength,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    view.text = spannable
}
