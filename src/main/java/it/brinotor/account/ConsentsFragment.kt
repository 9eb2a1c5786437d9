/*
 * Hosts ConsentList in a ComposeView built in onCreateView, passing along the statuses and
 * callback given at construction.
 */
package it.brinotor.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

/**
 * Because it takes constructor arguments, a FragmentManager needs ConsentsFragmentFactory to
 * re-create it.
 */
class ConsentsFragment(private val consents: ArrayList<ConsentStatus>, private val callback: (ConsentStatus) -> Unit) : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view's lifecycle, not the fragment's.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                ConsentList(consents, callback)
            }
        }
    }
}
