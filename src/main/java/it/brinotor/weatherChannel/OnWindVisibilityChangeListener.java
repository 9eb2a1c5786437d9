/*
 * Callback type kept in MainWeatherController's listener list through addWindListener.
 */
package it.brinotor.weatherChannel;

import it.brinotor.utils.ListenerListOwner;

/**
 * Told when the wind overlay of the weather controller is shown or hidden.
 */
public interface OnWindVisibilityChangeListener extends ListenerListOwner.AbstractListener {
    /**
     * visible is the overlay's new state.
     */
    void onVisibilityChanged(boolean visible);
}
