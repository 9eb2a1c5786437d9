/*
 * Callback pair for UV surface creation and destruction, typed as a ListenerListOwner listener.
 */
package uv.middleware;

import it.brinotor.utils.ListenerListOwner;

public interface UVSurfaceListener extends ListenerListOwner.AbstractListener {
    void onUVSurfaceCreated();
    void onUVSurfaceDestroyed();
}
