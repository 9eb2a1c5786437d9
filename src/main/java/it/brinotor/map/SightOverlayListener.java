/*
 * Callback interface for overlay events: an element chosen, the overlay opened or closed, and the
 * search cleared.
 */
package it.brinotor.map;

import uv.models.SearchElement;

public interface SightOverlayListener {
	void onElementSelected(SearchElement element);
	void onOverlayOpened();
	void onOverlayClosed();
	void onSearchCleared();
}
