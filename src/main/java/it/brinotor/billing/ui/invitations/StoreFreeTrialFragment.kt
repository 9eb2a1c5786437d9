/*
 * Fragment that shows the free-trial screen inside a ComposeView taken from a view-binding layout,
 * and forwards the two callbacks it was built with. onCreateView locks the orientation and
 * inflates the binding, onViewCreated sets the Compose content, and onDestroyView restores the
 * orientation and drops the binding.
 */
package it.brinotor.billing.ui.invitations

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import it.brinotor.common.OrientationUtils
import it.brinotor.resources.databinding.ProductsActivityContentBinding
import unnamed.CallbackHolder

class StoreFreeTrialFragment (
    private val onSubscribe : CallbackHolder? = null,
    private val onSignIn : CallbackHolder? = null,
)  : Fragment() {
    /**
     * The binding is non-null only between onCreateView and onDestroyView.
     */
    private var binding: ProductsActivityContentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        OrientationUtils.lockOrientation(requireActivity())
        binding = ProductsActivityContentBinding.inflate(inflater, container)
        return binding!!.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This resets the orientation to unspecified, not to whatever value the activity had
        // before the lock.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val composeView = binding!!.composeView
        // Both callbacks must be non-null here. Copying them into locals lets the composable
        // capture values that are non-null.
        val onSubscribe = onSubscribe!!
        val onSignIn = onSignIn!!
        composeView.setContent {
            InvitationTheme(
                onSubscribe = onSubscribe,
                onSignIn = onSignIn
            )
        }
    }
}
