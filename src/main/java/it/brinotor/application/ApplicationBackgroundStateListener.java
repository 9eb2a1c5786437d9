/*
 * Listener interface, usable with ListenerListOwner, with callbacks for entering background and
 * foreground.
 */
package it.brinotor.application;

import it.brinotor.utils.ListenerListOwner;

public interface ApplicationBackgroundStateListener extends ListenerListOwner.AbstractListener {
    public void onBackground();
    public void onForeground();
}
