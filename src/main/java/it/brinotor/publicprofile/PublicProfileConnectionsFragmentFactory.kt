/*
 * Builds `PublicProfileConnectionsFragment` with the controllers, listener and title it needs,
 * because that fragment has no no-argument constructor. It must be set on the FragmentManager
 * before that fragment is created or restored. Any other class name falls back to default
 * instantiation.
 */
package it.brinotor.publicprofile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import it.brinotor.marineconnection.ConnectionsActionsControllerSdk
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController

class PublicProfileConnectionsFragmentFactory(
        val actionsController: ConnectionsActionsControllerSdk?,
        val liveTrackSessionController: LiveTrackSessionController,
        val connectionsController: PublicProfileConnectionsControllerSdk?,
        val listener: PublicProfileInterface,
        val title: String): FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // The class is resolved from its name first, so the match is on the exact class and not on
        // the string.
        return when (loadFragmentClass(classLoader, className)) {
            PublicProfileConnectionsFragment::class.java -> PublicProfileConnectionsFragment(
                    actionsController, liveTrackSessionController, connectionsController, listener, title)
            else -> super.instantiate(classLoader, className)
        }
    }
}
