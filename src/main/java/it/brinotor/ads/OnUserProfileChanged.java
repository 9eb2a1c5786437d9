/*
 * Callback interface for profile changes, usable as a ListenerListOwner listener.
 */
package it.brinotor.ads;

import it.brinotor.utils.ListenerListOwner;

public interface OnUserProfileChanged extends ListenerListOwner.AbstractListener {
    public void onProfileChanged();
}
