/*
 * Lets the fragment manager build SubscriptionsReminderFragment with its constructor dependencies.
 * Each new instance gets the same view model, navigator, callbacks and logger that this factory
 * holds.
 */
package it.brinotor.billing.ui.invitations

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import it.brinotor.billing.viewmodel.SubscriptionsReminderViewModel
import it.brinotor.firebase.AutoRenewableLogger
import unnamed.CallbackHolder
import unnamed.ProductDetailCallback

class SubscriptionsReminderFragmentFactory(
    val viewModel: SubscriptionsReminderViewModel, val navigator: CallbackHolder,
    val callbacks: ProductDetailCallback, val logger: AutoRenewableLogger
) : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // Resolves the class name to a class first. Any other fragment class falls back to the
        // default FragmentFactory instantiation.
        return when (loadFragmentClass(classLoader, className)) {
            SubscriptionsReminderFragment::class.java -> return SubscriptionsReminderFragment(
                viewModel, navigator, callbacks, logger
            )
            else -> super.instantiate(classLoader, className)
        }
    }
}
