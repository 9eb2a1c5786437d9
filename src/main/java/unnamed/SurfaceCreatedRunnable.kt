package unnamed

import it.brinotor.map.NMainView
import it.brinotor.watcher.Watcher
import uv.middleware.UVMiddleware

/**
 * Work of the main map view posted to the main thread, chosen by [action]: 0 once the engine's
 * surface is up applies the move-to, nav-to and UGC requests still pending; 1 once the map has
 * stood still asks the engine for chart updates at the map centre (the update watcher offers them).
 */
class SurfaceCreatedRunnable(private val mainView: NMainView, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                mainView.handleMoveToBundle()
                mainView.handleNavTo()
                mainView.handleUgcAction()
            }
            1 -> {
                Watcher.getInstance().addListener(mainView.mUpdateWatcherInterface)
                val center = UVMiddleware.getMapCenter()
                UVMiddleware.checkUpdate(center.x, center.y, 0)
            }
        }
    }
}
