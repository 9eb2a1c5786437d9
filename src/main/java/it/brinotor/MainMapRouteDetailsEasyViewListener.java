/*
 * Provides an OnEasyViewChangeListener that has no fields and no link to the fragment.
 */
package it.brinotor;

import it.brinotor.enm.OnEasyViewChangeListener;

/**
 * This class overrides nothing, so any behavior comes from the interface defaults.
 */
class MainMapRouteDetailsEasyViewListener implements OnEasyViewChangeListener {
    public MainMapRouteDetailsEasyViewListener() {
    }
}
