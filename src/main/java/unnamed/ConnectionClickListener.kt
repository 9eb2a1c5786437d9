package unnamed

import android.view.View
import it.brinotor.settings.marineconnection.MarineConnectionAdapter

/**
 * A click on a marine connections row, chosen by [action]: 0 the row itself (handed to the
 * adapter's item listener), 1 its CONNECT status (sends a connection request to that user).
 */
class ConnectionClickListener(
    private val position: Int,
    private val action: Int,
    private val adapter: MarineConnectionAdapter
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> adapter.itemListener?.onItemClick(view, position)
            1 -> adapter.models?.get(position)?.id?.let { adapter.controller?.connectWith(it) }
        }
    }
}
