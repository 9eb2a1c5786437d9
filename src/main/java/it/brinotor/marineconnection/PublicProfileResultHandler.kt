/*
 * Finishes a public-profile lookup for the push-notification controller's pending guid. run always
 * dismisses the progress dialog. On success it takes and clears pendingGuid and resolves it
 * through the share dynamic-link controller. It then opens the public profile in the app menu, or
 * stores a not-found dialog on the controller.
 */
package it.brinotor.marineconnection

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.brinotor.BrinotorApplication
import it.brinotor.appmenu.api.AppMenu
import it.brinotor.publicprofile.PublicProfileFragment
import it.brinotor.singleAppMarineLakesHD.R

internal class PublicProfileResultHandler(
    private val progressDialog: AlertDialog,
    private val result: Boolean,
    private val controller: MarineConnectionPushNotificationController,
    private val activity: AppCompatActivity
) {
    fun run() {
        progressDialog.dismiss()
        // On failure pendingGuid is left as it was, so a later run with result true can still use
        // it.
        if (result) {
            val guid = controller.pendingGuid
            // Cleared before use, so the same guid is not handled twice even when resolution
            // yields nothing.
            controller.pendingGuid = null
            if (guid != null) {
                val shareController = BrinotorApplication.getInstance().shareDynamicLinkController
                val resolvedGuid = shareController.resolveGuid(guid)
                // An empty resolved guid is treated as not found; the dialog is stored on the
                // controller, not shown here.
                if (resolvedGuid.isNotEmpty()) {
                    val args = PublicProfileFragment.newInstance(resolvedGuid, true)
                    args.putBoolean("close_button", true)
                    AppMenu.show(activity, PublicProfileFragment::class.java, args)
                } else {
                    controller.dialog = createGuidNotFoundDialog(activity)
                }
            }
        }
    }

    /**
     * Not cancelable, so only OK closes it; the empty click listener leaves the dialog's default
     * dismissal on the button.
     */
    fun createGuidNotFoundDialog(activity: AppCompatActivity): AlertDialog {
        val dialog = MaterialAlertDialogBuilder(activity, R.style.Posidonia_AlertDialog)
            .setTitle(R.string.share_guid_not_found_title)
            .setMessage(R.string.share_guid_not_found_message)
            .setCancelable(false)
            .setPositiveButton(
                R.string.ok
            ) { _, _ -> }
            .create()

        return dialog

    }
}
