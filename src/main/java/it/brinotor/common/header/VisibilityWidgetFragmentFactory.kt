/*
 * Lets the fragment manager create VisibilityWidgetFragment, which has no empty constructor, by
 * passing the stored track id, collaborators and callback; any other class falls back to the
 * default instantiation, which needs a no-argument constructor.
 */
package it.brinotor.common.header

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.sharedata.ConnectivityRepository

class VisibilityWidgetFragmentFactory(val trackId: Long, val connectivityRepository : ConnectivityRepository, val shareController: ShareController, val onDetailsClick: () -> Unit) : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (loadFragmentClass(classLoader,className)) {
            VisibilityWidgetFragment::class.java -> VisibilityWidgetFragment(trackId, connectivityRepository, shareController, onDetailsClick)
            else -> super.instantiate(classLoader,className)
        }
    }
}
