/*
 * Builds ConsentsFragment with a fixed list of statuses and a callback when a FragmentManager asks
 * for it by class name. Any other name uses the default behaviour.
 */
package it.brinotor.account

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

internal class ConsentsFragmentFactory(
    private val consents: ArrayList<ConsentStatus>,
    private val callback: (ConsentStatus) -> Unit
) : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (className) {
            ConsentsFragment::class.java.name -> ConsentsFragment(consents, callback)
            else -> super.instantiate(classLoader, className)
        }
    }
}
