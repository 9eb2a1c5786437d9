/*
 * Callbacks for when the current route is replaced by a new search result or cleared.
 */
package it.brinotor.route.interfaces;

import it.brinotor.utils.ListenerListOwner;

import uv.models.SearchResult;

public interface OnRouteChangeListener extends ListenerListOwner.AbstractListener {
	public void onRouteUpdated(SearchResult route);
	public void onRouteCleared();
}
