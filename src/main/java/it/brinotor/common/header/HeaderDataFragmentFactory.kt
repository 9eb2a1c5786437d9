/*
 * Builds HeaderDataFragment with a fixed set of dependencies, so the fragment manager can rebuild
 * that fragment despite its constructor arguments, while other classes go to the default
 * FragmentFactory.
 */
package it.brinotor.common.header

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.sharedata.ConnectivityRepositoryImpl

class HeaderDataFragmentFactory @JvmOverloads constructor(
        val nameChangedListener: NameChangedInterface,
        val repository: HeaderDataRepository,
        val selectedId: Long,
        val shareController: ShareController,
        val connectivityRepository: ConnectivityRepositoryImpl,
        val visibilityWidgetIdProvider: () -> Unit,
        val visibilityWidgetViewModelProvider: (() -> Unit)? = null,
        val shareControllerProvider: (() -> Unit)? = null,
        val sharedRouteViewModel: SharedRouteViewModel? = null
) : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // The loaded class is compared exactly, so subclasses of HeaderDataFragment fall through
        // to the default instantiation.
        return when(loadFragmentClass(classLoader, className)) {
            HeaderDataFragment::class.java -> create()
            else -> return super.instantiate(classLoader, className)
        }
    }

    /**
     * Each call returns a new fragment with the same stored values, so a recreated fragment starts
     * from the original selectedId, not from any value later set on a previous instance.
     */
    fun create(): HeaderDataFragment {
        return HeaderDataFragment(
                nameChangedListener,
                repository,
                selectedId,
                shareController,
                connectivityRepository,
                visibilityWidgetIdProvider,
                visibilityWidgetViewModelProvider,
                shareControllerProvider,
                sharedRouteViewModel
        )
    }
}
