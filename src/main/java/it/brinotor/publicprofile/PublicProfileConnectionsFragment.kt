/*
 * Shows a public profile's marine connections in a list and routes row actions to the controllers
 * and the host's listener. Its collaborators come through the constructor, so it must be created
 * by a factory rather than by the default no-argument path. The view model is built lazily from
 * those collaborators, and both nullable controllers must be non-null when it is first read, or
 * the `!!` throws. `onCreateView` wires the adapter, `onViewCreated` observes the view model's
 * LiveData, and `onResume`/`onPause` bracket fetching connections and enabling notifications.
 */
package it.brinotor.publicprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import it.brinotor.common.Event
import it.brinotor.marineconnection.ConnectionsActionsControllerSdk
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.setTopBar
import it.brinotor.resources.databinding.PublicProfileConnectionsFragmentBinding
import it.brinotor.singleAppMarineLakesHD.R
import uv.models.MarineConnectionModel

class PublicProfileConnectionsFragment(
        private val actionsController: ConnectionsActionsControllerSdk?,
        private val liveTrackSessionController: LiveTrackSessionController,
        private val connectionsController: PublicProfileConnectionsControllerSdk?,
        private val listener: PublicProfileInterface,
        private val title: String) : Fragment() {

    private val viewModel: PublicProfileConnectionsViewModel by viewModels {
        PublicProfileConnectionsViewModelFactory(
            liveTrackSessionController,
            connectionsController!!,
            actionsController!!
        )
    }

    private var binding: PublicProfileConnectionsFragmentBinding? = null
    private  var dialog: AlertDialog? = null
    private lateinit var adapter: PublicProfileConnectionsAdapter
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.public_profile_connections_fragment, container, false).let {
            // Both views are required; a missing one fails with its resource name
            var missingId = R.id.recyclerview
            ViewBindings.findChildViewById<RecyclerView>(it, R.id.recyclerview)?.let { foundRecyclerView ->
                missingId = R.id.titleBar
                ViewBindings.findChildViewById<ComposeView>(it, R.id.titleBar)?.let { _ ->
                    binding = PublicProfileConnectionsFragmentBinding(it as ConstraintLayout, foundRecyclerView).apply {
                        adapter = PublicProfileConnectionsAdapter(listener)
                        recyclerView.layoutManager = LinearLayoutManager(requireContext())
                        recyclerView.adapter = adapter
                        // The adapter reports only an id, so it is resolved against the adapter's
                        // current list. An id with no match does nothing.
                        adapter.onShowOnMapClick = { id -> adapter.connections.firstOrNull { it.id == id }?.let(::showOnMap) }
                        // A bound row loads its connection's details; a tapped row opens its profile (adapter callback).
                        adapter.onConnectionSelected = viewModel.connectionsController::fetchConnectionInfo
                        // A connect tap goes straight to the actions controller, and the fragment
                        // takes no part in it.
                        adapter.onConnectClick = viewModel.actionsController::connectWith
                    }
                    // Returning from inside the nested `let` leaves `onCreateView`, so the throw
                    // below runs only when one of the lookups returned null.
                    return binding!!.root
                }
            }
            throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(missingId))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A dialog still on screen is dismissed and dropped along with the view.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
            dialog = null
        }
        // Clearing the binding stops the fragment from holding view references between
        // `onDestroyView` and a later `onCreateView`.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Connections are refetched on every resume. This is also the first read of `viewModel`,
        // which creates it from the constructor controllers.
        viewModel.connectionsController.fetchConnections()
        viewModel.actionsController.enableNotifications()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with `enableNotifications` in `onResume`, so notifications are on only while the
        // fragment is resumed.
        viewModel.actionsController.disableNotifications()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.titleBar)?.let {
            val composeView = it as ComposeView
            // The back arrow hands off to the activity's own back handling instead of popping a
            // fragment directly.
            composeView.setTopBar(title, navigationIconType = NavigationIconType.BACK, onNavigationClick = { requireActivity().onBackPressed() })
        }

        // Observing with `viewLifecycleOwner` ends these observers at `onDestroyView`, so a
        // recreated view registers fresh ones without duplicates.
        viewModel.publisherGuids.observe(viewLifecycleOwner, this::onPublisherGuidsChanged)
        viewModel.connections.observe(viewLifecycleOwner, this::onConnectionsChanged)
        viewModel.errors.observe(viewLifecycleOwner, this::onError)
    }

    private fun showOnMap(connection: MarineConnectionModel) {
        listener.showOnMap(connection)
    }

    private fun onPublisherGuidsChanged(guids: Set<String>?) {
        // A change in the publisher set triggers a refetch even when the set is null. The listener
        // is told only about non-null sets.
        viewModel.connectionsController.fetchConnections()
        guids?.let(listener::onPublisherGuidsChange)
    }

    private fun goToConnection(connection: MarineConnectionModel) {
        listener.gotoConnection(connection)
    }

    private fun onConnectionsChanged(connections: List<MarineConnectionModel>) {
        // The adapter is assigned in `onCreateView` before these observers are registered in
        // `onViewCreated`, so the lateinit is always initialized here.
        adapter.setConnections(connections)
    }

    private fun onError(error: Event<String>) {
    }
}
