/*
 * Hosts the public profile connections screen: onCreate reads name and guid from the arguments,
 * builds the connections and actions controllers on the main dispatcher, and wraps them in a
 * factory installed on the child fragment manager. The connections fragment is added only on first
 * creation and is restored through that factory afterwards. Page-state callbacks from the child
 * open either the user's own profile menu or another public profile.
 */
package it.brinotor.publicprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import it.brinotor.BrinotorApplication
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.marineconnection.ConnectionsActionsControllerSdk
import it.brinotor.profile.ProfileFragmentAppMenu
import it.brinotor.singleAppMarineLakesHD.R

import kotlinx.coroutines.Dispatchers

import unnamed.ErrorReporter

class PublicProfileConnectionsContainerFragment : AppMenuFragment() {

    lateinit var fragmentFactory: PublicProfileConnectionsFragmentFactory

    private val publicProfileInterface = object : PublicProfileInterface {
        override fun onPageStateChanged(guid: String, showShared: Boolean) {
            // An empty guid opens the own-profile menu; any other guid opens that public profile
            // and passes the showShared flag along.
            if (guid.isEmpty()) {
                openFragment(requireActivity(), ProfileFragmentAppMenu::class.java, null)
            } else {
                openFragment(requireActivity(), PublicProfileFragment::class.java, PublicProfileFragment.newInstance(guid, showShared))
            }
        }
    }

    lateinit var name: String
    lateinit var guid: String
    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing keys default to an empty string; without arguments both lateinit fields stay
        // unset, and the reads below throw.
        arguments?.let {
            name = it.getString("name", "")
            guid = it.getString("guid", "")
        }
        val liveTrackSessionController = BrinotorApplication.instance.liveTrackSessionController
        val connectionsController = PublicProfileConnectionsControllerSdk(guid = guid, Dispatchers.Main)
        val actionsController = ConnectionsActionsControllerSdk(Dispatchers.Main)
        fragmentFactory = PublicProfileConnectionsFragmentFactory(actionsController, liveTrackSessionController, connectionsController,
                publicProfileInterface, name)
        // The child fragment manager must know the factory before the fragments are restored
        childFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)
        // On recreation the manager restores the child itself, so adding it again would stack a
        // second copy in the container.
        if (savedInstanceState == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.container, PublicProfileConnectionsFragment(
                    actionsController = fragmentFactory.actionsController,
                    liveTrackSessionController = fragmentFactory.liveTrackSessionController,
                    connectionsController = fragmentFactory.connectionsController,
                    listener = fragmentFactory.listener,
                    title = fragmentFactory.title
            ), "public_profile_connections_tag")
            transaction.commit()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is cast to FrameLayout, so the layout's root must be one; a null root is
        // reported and still returned.
        var rootView = inflater.inflate(R.layout.public_profile_connections_container_fragment, container, false)
        if(rootView == null) {
            ErrorReporter.reportUninitialized("rootView")
        }
        return rootView as FrameLayout?
    }

    companion object
}
