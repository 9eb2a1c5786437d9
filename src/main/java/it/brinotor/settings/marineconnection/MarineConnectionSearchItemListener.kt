/*
 * Handles a tap on a search result. It hides the keyboard first. Only while the app is marked
 * actively online does it log a connection request and ask the adapter's controller to connect
 * with that row's id; otherwise it shows a network error dialog.
 */
package it.brinotor.settings.marineconnection

import android.app.Activity
import android.view.View
import it.brinotor.BrinotorApplication
import it.brinotor.appcommons.ConnectionState
import it.brinotor.appcommons.Constants
import it.brinotor.dialog.createNetErrorDialog
import it.brinotor.settings.marineconnection.MarineConnectionAdapter.OnAdapterItemInterface

class MarineConnectionSearchItemListener(private val adapter: MarineConnectionSearchAdapter) : OnAdapterItemInterface {
    override fun onItemClick(view: View, position: Int) {
        OnAdapterItemInterface.hideKeyboard(view, position)
        if(Constants.connectionState == ConnectionState.ACTIVE_ONLINE) {
            adapter.models?.get(position)?.apply {
                BrinotorApplication.getEventLogger().logEvent("connection_request")
                adapter.controller?.connectWith(this.id)
            }
        }else{
            // Assumes the row's context is an Activity.
            createNetErrorDialog(view.context as Activity, true, null)
        }
    }
}
