/*
 * Callback pair that a favourite button's owner uses to enable or disable it.
 */
package it.brinotor.weatherChannel;

public interface OnFavouriteButtonChangeListener {  
	public void favButtonEnable();
	public void favButtonDisable();
}
