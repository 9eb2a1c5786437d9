/*
 * Lets a FragmentManager build RouteDetailsFragment, which has no no-argument constructor, by
 * handing each new or recreated instance the stored routeId, container and route. Any other class
 * falls back to the default instantiation.
 */
package it.brinotor.quickInfo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import it.brinotor.enm.routedetails.RouteDetailsContainer

import uv.models.Route

class RouteDetailsFragmentFactory(
    val routeId : Long,
    val routeDetailsContainer : RouteDetailsContainer?,
    val route: Route?,
) : FragmentFactory() {
    override fun instantiate(
        classLoader: ClassLoader,
        className: String,
    ): Fragment =
        when (loadFragmentClass(classLoader, className)) {
            RouteDetailsFragment::class.java -> RouteDetailsFragment(routeId, routeDetailsContainer, route)
            else -> super.instantiate(classLoader, className)
        }
}
