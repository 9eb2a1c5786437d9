/*
 * Caches the latest visible regions pushed by the Watcher singleton and answers queries from that
 * cached copy. The listener is registered on construction and replaces the whole cache whenever
 * VISIBLEREGIONS data arrives; getVisibleRegions reads only the ALL subset.
 */
package it.brinotor.map

import com.google.gson.Gson
import it.brinotor.watcher.Watcher

class VisibleRegionsUseCaseImpl: VisibleRegionsUseCase {
    private var regions = VisibleRegions()

    private val visibleRegionsListener: Watcher.WatcherInterface = object : Watcher.WatcherInterface {
        override fun onDataChanged(modules: Watcher.Modules?, s: String?) {
            if (modules == Watcher.Modules.VISIBLEREGIONS) {
                s?.let {
                    regions = Gson().fromJson(s, VisibleRegions::class.java)
                }
            }
        }

        override fun onStatusChanged(m: Watcher.Modules?, s: String?) {
        }
    }

    init { Watcher.getInstance().addListener(visibleRegionsListener) }

    protected fun finalize() { Watcher.getInstance().removeListener(visibleRegionsListener) }

    /**
     * A null map, an empty map, or a map without an ALL entry all yield an empty list.
     */
    override fun getVisibleRegions(): List<String> =
        regions.subsets?.takeIf { it.isNotEmpty() }?.let {
            it[RegionSubset.ALL]
        } ?: emptyList()
}
