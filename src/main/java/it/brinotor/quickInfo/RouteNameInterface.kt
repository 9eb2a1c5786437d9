/*
 * Lets RouteDetailsView read the route name, set it and request a rename; RouteDetailsFragment
 * backs it with SharedRouteViewModel.
 */
package it.brinotor.quickInfo

interface RouteNameInterface {
    fun requestRename()
    fun getRouteName() : String
    fun setRouteName(text : String)
}
