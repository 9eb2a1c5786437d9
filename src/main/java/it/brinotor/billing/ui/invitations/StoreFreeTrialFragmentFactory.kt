package it.brinotor.billing.ui.invitations

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import unnamed.CallbackHolder

/**
 * Builds StoreFreeTrialFragment with the two callbacks it is given. Any other class name falls
 * through to the default creation.
 */
class StoreFreeTrialFragmentFactory(
    val onSubscribe: CallbackHolder, val onSignIn: CallbackHolder
) : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (loadFragmentClass(classLoader, className)) {
            StoreFreeTrialFragment::class.java -> StoreFreeTrialFragment(onSubscribe, onSignIn)
            else -> super.instantiate(classLoader, className)
        }
    }
}
