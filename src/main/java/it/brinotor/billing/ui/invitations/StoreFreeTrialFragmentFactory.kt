package it.brinotor.billing.ui.invitations

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * Builds StoreFreeTrialFragment with its no-argument constructor, so both callbacks are null. Any
 * other class name falls through to the default creation.
 */
class StoreFreeTrialFragmentFactory : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (loadFragmentClass(classLoader, className)) {
            StoreFreeTrialFragment::class.java -> StoreFreeTrialFragment()
            else -> super.instantiate(classLoader, className)
        }
    }
}
