/*
 * Hosts a route details screen made of a RouteDetailsView, built in onViewCreated, and a child
 * HeaderDataFragment produced by HeaderDataFragmentFactory. The activity-scoped
 * SharedRouteViewModel carries the route name text and a rename flag between the two. onCreate
 * must run first because it builds the repository, the shared SDK and the factory. The header
 * callbacks call routeDetailsView and headerDataFragment, and those are only assigned in
 * onViewCreated.
 */
package it.brinotor.quickInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import it.brinotor.common.header.HeaderDataFragment
import it.brinotor.common.header.HeaderDataFragmentFactory
import it.brinotor.common.header.HeaderRouteRepository
import it.brinotor.common.header.NameChangedInterface
import it.brinotor.common.header.SharedRouteViewModel
import it.brinotor.enm.routedetails.RouteDetailsContainer
import it.brinotor.enm.routedetails.RouteDetailsView
import it.brinotor.nativelib.marineconnections.ShareControllerSdk
import it.brinotor.route.RouteManager
import it.brinotor.sharedata.ConnectivityRepositoryImpl
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.ui.dialogs.SimpleAlertDialog

import kotlinx.coroutines.Dispatchers

import uv.models.Route

class RouteDetailsFragment(@JvmField var routeId : Long, private val routeDetailsContainer : RouteDetailsContainer?, private val route : Route?) : Fragment() {
    /**
     * Scoped to the host activity, so the header fragment and this fragment see the same name text
     * and rename flag.
     */
    val sharedRouteViewModel: SharedRouteViewModel by activityViewModels()

    lateinit var headerRouteRepository: HeaderRouteRepository
    lateinit var headerDataFragmentFactory: HeaderDataFragmentFactory
    lateinit var headerDataFragment : HeaderDataFragment
    lateinit var routeDetailsView: RouteDetailsView

    private val routeNameInterface = object : RouteNameInterface {
        override fun requestRename() {
            sharedRouteViewModel.setFlag(true)
        }

        // A null text value becomes the string "null" through toString.
        override fun getRouteName() : String =
            sharedRouteViewModel.text.value.toString()

        override fun setRouteName(title: String) {
            sharedRouteViewModel.setText(title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // One SDK instance is shared by the repository and the header factory
        val shareControllerSdk = ShareControllerSdk(
            requireContext().cacheDir.absolutePath,
            dispatcher = Dispatchers.IO,
        )
        headerRouteRepository = HeaderRouteRepository(
            requireContext(),
            route,
            shareControllerSdk
        )
        headerDataFragmentFactory = HeaderDataFragmentFactory(
            object : NameChangedInterface {
                override fun onNameChanged(newName: String) {
                    // An emptied name is reverted to RouteManager.route.name and an alert asks the
                    // user to enter one. A non-empty name is shared only when routeDetailsView
                    // reports that it can save.
                    if (newName.isEmpty()) {
                        sharedRouteViewModel.setText(RouteManager.route.name)
                        SimpleAlertDialog(requireContext()).run {
                            setTitle(getString(R.string.error))
                            setMessage(getString(R.string.alert_insert_name))
                            setPositiveButton(getString(R.string.ok)) { it.dismiss() }
                            show()
                        }
                    } else {
                        if (routeDetailsView.canSave()) {
                            headerDataFragment.share(false)
                        }
                    }
                }
            },
            headerRouteRepository,
            routeId,
            shareControllerSdk,
            ConnectivityRepositoryImpl(),
            {
                sharedRouteViewModel.setFlag(true)
            },
            {
                routeDetailsView.setFromToHeader(false)
            },
            {
                routeDetailsView.addWaypoint()
            },
            sharedRouteViewModel,
        )
        // Set before super.onCreate, which restores child fragments from saved state; if it were
        // set later, a restored HeaderDataFragment would be built without this factory.
        childFragmentManager.fragmentFactory = headerDataFragmentFactory
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast requires the root of route_details_fragment to be a FrameLayout.
        val rootView =
            inflater.inflate(R.layout.route_details_fragment, container, false) as FrameLayout
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a route that has a name seeds the shared text; otherwise the view model keeps its
        // current value.
        if (route != null && route.name != null)
            sharedRouteViewModel.setText(route.name)

        routeDetailsView = RouteDetailsView(
            routeNameInterface,
            {
                 headerDataFragment.loadData()
            },
            routeDetailsContainer,
            route,
            activity
        )

        // Pads the root by the system bar insets and returns them unconsumed, so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { insetView, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            insetView.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        if (activity is AdvancedRouteDetailsActivity)
            routeDetailsView.setFromToHeader(false)
        when (view) {
            is ViewGroup -> {
                // Adds the details view only to an empty root, so a root that already has children
                // is left as it is.
                if (view.childCount <= 0)
                    view.addView(routeDetailsView)
            }
        }

        // On a fresh start the header is created and added with its qualified class name as the
        // tag. After recreation the child manager has already restored it, so it is fetched by
        // that tag instead of being added a second time.
        if (savedInstanceState == null) {
            headerDataFragment = headerDataFragmentFactory.create()
            childFragmentManager.beginTransaction().apply{
                add(
                    R.id.new_route_header_container,
                    headerDataFragment,
                    HeaderDataFragment::class.qualifiedName
                )
                commit()
            }
        } else {
            // The cast fails if no fragment carries the tag.
            headerDataFragment = childFragmentManager.findFragmentByTag(
                HeaderDataFragment::class.qualifiedName!!
            ) as HeaderDataFragment
        }
    }

    companion object
}
