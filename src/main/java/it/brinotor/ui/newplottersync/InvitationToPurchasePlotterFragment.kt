/*
 * Shows a dialog whose only content is the Compose InvitationToPurchasePlotterDialog, fed with the
 * constructor's items and listener plus the current context. The companion object holds state
 * shared by every instance: the isShown flag, which is passed into the composable and cleared on
 * dismiss, and an activity-result launcher that each new view registers.
 */
package it.brinotor.ui.newplottersync

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import unnamed.DefaultPagerPageCount

class InvitationToPurchasePlotterFragment(private val items: ArrayList<Parcelable>, private val listener: DefaultPagerPageCount) : DialogFragment() {

    companion object {
        var isShown = false
        var activityLauncher: ActivityResultLauncher<Intent>? = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // If the normal show throws IllegalStateException, the fragment is instead added with
        // container id 0, so it has no parent view, and committed under the same tag.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(0, this, tag)
            ft.commit()
        }
    }

    /**
     * Each view creation registers a new launcher and overwrites the shared one, so the companion
     * holds the launcher from the most recently created view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The activity result is not handled
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }

        return ComposeView(requireContext()).apply {
            setContent {
                InvitationToPurchasePlotterDialog(isShown, items, requireContext(), listener)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The flag is reset after every dismissal, so the next dialog's composable receives false.
        isShown = false
    }
}
