/*
 * Callback for listeners told when weather visibility is switched on or off.
 */
package it.brinotor.weatherChannel;

import it.brinotor.utils.ListenerListOwner;

public interface OnWeatherVisiblityChangeListener extends ListenerListOwner.AbstractListener{
	public void onWeatherVisibilityChanged(boolean isVisible);
}
