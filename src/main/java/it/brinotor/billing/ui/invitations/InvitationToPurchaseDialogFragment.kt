/*
 * Shows the purchase invitation as a dialog whose content is a Compose screen. show() stores the
 * premium feature in a companion field, logs the banner as shown and adds the fragment under its
 * class-name tag. Each view creation registers a launcher and stores it in the companion. The
 * continue action uses that launcher to start BillingActivity with the INVITATION_TO_PURCHASE
 * entry point.
 */
package it.brinotor.billing.ui.invitations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import it.brinotor.billing.BillingActivity
import it.brinotor.billing.EntryPoint
import it.brinotor.firebase.AutoRenewableLogger
import it.brinotor.firebase.analytics.Event

class InvitationToPurchaseDialogFragment : DialogFragment() {

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View {
    // Registration happens here, before the fragment starts, which registerForActivityResult
    // requires. The result callback is empty, so the billing result is ignored. The field is
    // static, so the most recently created instance overwrites it.
    purchaseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { }
    return ComposeView(requireContext()).apply { setContent {
      // Continue does nothing while the launcher is null. Dismiss just closes the dialog.
      InvitationToPurchaseDialogFragmentScreen(onDismiss =
          { dismiss() }, onContinueClick =
          { purchaseLauncher?.let { BillingActivity.start(requireActivity(), EntryPoint.INVITATION_TO_PURCHASE, null, it) } })
    } }
  }

  companion object {
    @JvmField
    var purchaseLauncher: ActivityResultLauncher<Intent>? = null

    @JvmField
    var premiumFeature: Event.PremiumFeature? = null

    fun show(manager: FragmentManager, premiumFeature: Event.PremiumFeature) {
      this.premiumFeature = premiumFeature
      AutoRenewableLogger().logBannerShown(EntryPoint.INVITATION_TO_PURCHASE, true)
      // The fully qualified class name is the tag, so findFragmentByTag with that name finds the
      // shown dialog.
      InvitationToPurchaseDialogFragment().show(
          manager,
          InvitationToPurchaseDialogFragment::class.java.name,
      )
    }

  }
}
