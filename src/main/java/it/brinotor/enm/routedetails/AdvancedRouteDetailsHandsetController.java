package it.brinotor.enm.routedetails;

/**
 * Handsets open the route details in AdvancedRouteDetailsActivity; on the map only the route is
 * followed.
 */
public class AdvancedRouteDetailsHandsetController extends RouteDetailsController {
}
