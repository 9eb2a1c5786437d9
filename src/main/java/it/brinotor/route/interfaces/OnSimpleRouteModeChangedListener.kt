package it.brinotor.route.interfaces

import uv.models.Route

/**
 * Every callback is a no-op, so subclasses override only the events they handle. Editing that
 * starts or ends and a route that changes also reach the simple-mode callbacks.
 */
open class OnSimpleRouteModeChangedListener: OnRouteModeChangedListener {

    override fun onAutoRoutingChanged(autoRouting: Boolean){ onSimpleRouteModeEntered(autoRouting) }

    override fun onAvoidTollsChanged(avoidTolls: Boolean){}

    override fun onAvoidFerriesChanged(avoidFerries: Boolean){ onSimpleRouteModeExited(avoidFerries) }

    override fun onAvoidHighwaysChanged(avoidHighways: Boolean){}

    override fun onRoutingTypeChanged(routingType: Route.RoutingType){}

    override fun onModeCleared(){}

    override fun onModeEnded(){}

    override fun onRouteModeReset(){ onSimpleRouteChanged() }

    open fun onSimpleRouteModeEntered(hasInteraction: Boolean) {}

    open fun onSimpleRouteModeExited(hasInteraction: Boolean) {}

    open fun onSimpleRouteChanged() {}
}
