package it.brinotor;

import it.brinotor.enm.OnEasyViewChangeListener;

/**
 * This class overrides nothing, so any behavior comes from the interface defaults.
 */
class MainMapFragment$16 implements OnEasyViewChangeListener {
    public MainMapFragment$16() {
    }
}
