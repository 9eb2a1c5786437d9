package it.brinotor.route.interfaces

import uv.models.Route

/**
 * Every callback is a no-op, so subclasses override only the events they handle.
 */
open class OnSimpleRouteModeChangedListener: OnRouteModeChangedListener {

    override fun onAutoRoutingChanged(autoRouting: Boolean){}

    override fun onAvoidTollsChanged(avoidTolls: Boolean){}

    override fun onAvoidFerriesChanged(avoidFerries: Boolean){}

    override fun onAvoidHighwaysChanged(avoidHighways: Boolean){}

    override fun onRoutingTypeChanged(routingType: Route.RoutingType){}

    override fun onModeCleared(){}

    override fun onModeEnded(){}

    override fun onRouteModeReset(){}
}
