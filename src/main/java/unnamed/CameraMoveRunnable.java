/*
 * Holds a fixed point so the move can be posted and run later.
 */
package unnamed;

import it.brinotor.map.NMainView;
import uv.middleware.UVMiddleware;

/**
 * Centres the map on a point (map units) once the camera move of the main view has settled.
 */
public class CameraMoveRunnable implements Runnable {
    public final NMainView mainView;
    public final float x;
    public final float y;

    public CameraMoveRunnable(NMainView mainView, float x, float y) {
        this.mainView = mainView;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        // The coordinates are in map units and go to UVMiddleware unchanged.
        UVMiddleware.setMapPos(x, y);
    }
}
