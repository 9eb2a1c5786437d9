/*
 * Handles taps on connection rows in two lists. The settings list passes a position and an action,
 * and a tap reads that row's model from the adapter. The profile list passes the connection and
 * its holder, and every tap there becomes a connect request. All click state comes from the
 * constructor, so one listener serves one row.
 */
package unnamed

import android.view.View
import it.brinotor.publicprofile.PublicProfileConnectionsAdapter
import it.brinotor.publicprofile.PublicProfileConnectionsHolder
import it.brinotor.settings.marineconnection.MarineConnectionAdapter
import uv.models.MarineConnectionModel

/**
 * A click on a marine connections row, chosen by [action]: 0 the row itself (handed to the
 * adapter's item listener), 1 its CONNECT status (sends a connection request to that user).
 * In a profile's connections list (the second constructor) action 0 is the CONNECT status of [connection]:
 * the row shows loading and the request goes out through the list's connect callback.
 */
class ConnectionClickListener(
    private val position: Int,
    private val action: Int,
    private val adapter: MarineConnectionAdapter?
) : View.OnClickListener {
    /**
     * These three are set only by the secondary constructor; while they stay null, onClick takes
     * the settings path.
     */
    private var profileAdapter: PublicProfileConnectionsAdapter? = null
    private var connection: MarineConnectionModel? = null
    private var holder: PublicProfileConnectionsHolder? = null

    constructor(adapter: PublicProfileConnectionsAdapter, action: Int, connection: MarineConnectionModel,
                holder: PublicProfileConnectionsHolder) : this(-1, action, null) {
        this.profileAdapter = adapter
        this.connection = connection
        this.holder = holder
    }

    override fun onClick(view: View) {
        // Copied to locals because smart casts don't work on mutable properties. That constructor
        // always sets both, so a profile listener never reads its action.
        val profileAdapter = profileAdapter
        val connection = connection
        if (profileAdapter != null && connection != null) {
            profileAdapter.selectedIds.add(connection.id)
            holder?.updateStatus(connection.status, true)
            profileAdapter.onConnectClick?.invoke(connection.id)
            return
        }
        when (action) {
            0 -> adapter?.itemListener?.onItemClick(view, position)
            1 -> adapter?.models?.get(position)?.id?.let { adapter.controller?.connectWith(it) }
        }
    }
}
