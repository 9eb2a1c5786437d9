/*
 * Hosts the reminder screen inside a view-based fragment. It locks the orientation while its view
 * exists and inflates a layout that holds a ComposeView. In onViewCreated it reads the view
 * model's current state once to decide whether to show a reminder and which one. Its dependencies
 * arrive through the constructor, so it cannot be built through the no-argument path.
 */
package it.brinotor.billing.ui.invitations

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import it.brinotor.billing.viewmodel.SubscriptionsReminderViewModel
import it.brinotor.common.OrientationUtils
import it.brinotor.firebase.AutoRenewableLogger
import it.brinotor.resources.databinding.ProductsActivityContentBinding
import unnamed.CallbackHolder
import unnamed.ProductDetailCallback

class SubscriptionsReminderFragment(
    val viewModel: SubscriptionsReminderViewModel,
    val navigator: CallbackHolder,
    val callbacks: ProductDetailCallback,
    val logger: AutoRenewableLogger
) : Fragment() {

    var binding: ProductsActivityContentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The orientation is locked before inflation and released again in onDestroyView.
        OrientationUtils.lockOrientation(requireActivity())
        binding = ProductsActivityContentBinding.inflate(inflater, container)
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets to unspecified rather than restoring any orientation the activity had before.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // Cleared so the binding is not kept past the view's lifetime. binding!! in onViewCreated
        // relies on onCreateView having set it just before.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns early, leaving the compose view empty, when showReminder is false or
        // remainingDays is null. Once past these checks, name must be non-null or requireNotNull
        // throws.
        val state = (if (viewModel.uiState.value.showReminder) viewModel.uiState.value else null) ?: return
        val remainingDays = state.remainingDays ?: return
        val subscriptionName = requireNotNull(state.name)
        val isExpired = state.isExpired

        // Both handlers log first and then invoke the injected callback. The same primary handler
        // serves both the subscribe and the manage button.
        val onNotNow: () -> Unit = { logger.onReminderNotNowClick(); navigator() }
        val onPrimaryAction: () -> Unit = { logger.onReminderManageClick(); callbacks() }
        // The values are captured once, so later uiState changes do not redraw this content.
        binding!!.composeView.setContent {
            if (isExpired) {
                SubscriptionExpiredReminder(Modifier, subscriptionName, onNotNow, onPrimaryAction)
            } else {
                ExpiringSubscriptionReminder(Modifier, subscriptionName, remainingDays, onNotNow, onPrimaryAction)
            }
        }
    }
}
