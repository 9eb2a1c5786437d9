/*
 * Each instance carries one target state and applies it through UVMiddleware when run. Separate
 * true and false instances can be posted, and the last one to run decides the route layer's
 * visibility.
 */
package it.brinotor;

import com.google.gson.Gson;

import it.brinotor.route.RouteManager;

import uv.middleware.UVMiddleware;

/**
 * Shows or hides the route layer according to the flag captured at construction.
 */
class MainMapRouteLayerVisibilityRunnable implements Runnable {
    public final boolean visible;

    public MainMapRouteLayerVisibilityRunnable(boolean visible) {
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Reading RouteManager.gson triggers RouteManager's static initialization before the
        // middleware call.
        if (this.visible) {
            Gson gson = RouteManager.gson;
            UVMiddleware.showRouteLayer();
            return;
        }
        Gson gson = RouteManager.gson;
        UVMiddleware.hideRouteLayer();
    }
}
