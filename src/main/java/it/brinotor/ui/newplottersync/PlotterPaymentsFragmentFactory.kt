/*
 * Lets the FragmentManager recreate PlotterPaymentsFragment, which has no no-argument constructor,
 * by passing a null callback; every other class goes to the default factory.
 */
package it.brinotor.ui.newplottersync

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

class PlotterPaymentsFragmentFactory : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        when (loadFragmentClass(classLoader, className)) {
            PlotterPaymentsFragment::class.java -> PlotterPaymentsFragment(null)
            else -> super.instantiate(classLoader, className)
        }
}
