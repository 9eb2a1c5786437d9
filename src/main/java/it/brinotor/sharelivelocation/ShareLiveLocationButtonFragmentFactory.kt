/*
 * Creates ShareLiveLocationButtonFragment with the use case and sharing flag that its constructor
 * needs; any other class name falls back to default instantiation.
 */
package it.brinotor.sharelivelocation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

class ShareLiveLocationButtonFragmentFactory(
    val useCase: ShareLiveLocationUseCase,
    val isSharing: Boolean
) : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        if (className == ShareLiveLocationButtonFragment::class.java.name) {
            ShareLiveLocationButtonFragment(useCase, isSharing)
        } else super.instantiate(
            classLoader,
            className
        )
}
