/*
 * Shows a non-cancelable RLS or SCS migration notice as a dialog drawn by MigrationContent in
 * Compose. Constructor callbacks are wrapped so that null ones do nothing. Every button path ends
 * with stateHolder, which dismisses the fragment.
 */
package it.brinotor.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import it.brinotor.mapoptions.MapOptionBasePage
import it.brinotor.singleAppMarineLakesHD.R
import unnamed.OverlayAction
import unnamed.OverlayDismissAction

internal class SCSAndRLSMigrationDialog(
    val overlayType: MapOptionBasePage.OverlayType = MapOptionBasePage.OverlayType.RLS,
    val onFirstAction: OverlayAction? = null,
    val onSecondAction: OverlayDismissAction? = null,
    val onDismiss: () -> Unit = {},
    val onThirdAction: OverlayAction? = null,
) : DialogFragment() {
    // Set only in onCreateView; reading it before that throws.
    lateinit var titleText: String
    lateinit var messageText: String

    // Holds View.NO_ID until onCreateView assigns the banner drawable.
    var backgroundResId: Int = View.NO_ID

    // Passed to MigrationContent as onDismiss, so it runs after the other callbacks of either
    // button.
    val stateHolder: () -> Unit = { dismiss() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Relies on the fragment being shown as a dialog, or the !! throws. The title bar is
        // removed before the content view is returned.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps are ignored, so only the two buttons close the dialog.
        isCancelable = false

        // Any overlay type other than RLS falls back to the SCS strings.
        val isRLSMigration = overlayType == MapOptionBasePage.OverlayType.RLS
        val titleId =
            if (isRLSMigration) {
                R.string.spsl_rls_title_banner
            } else {
                R.string.spsl_scs_title_banner
            }
        val messageId =
            if (isRLSMigration) {
                R.string.spsl_rls_message_banner
            } else {
                R.string.spsl_scs_message_banner
            }
        // Drawable resource shown above the message
        backgroundResId = R.drawable.scs_rls_migration_banner
        titleText = getString(titleId)
        messageText = getString(messageId)

        val context = requireContext()
        val composeView =
            ComposeView(context).apply {
                setContent {
                    // The constructor's onDismiss goes in as onUpdate, so only the update button
                    // runs it, before onFirstAction.
                    MigrationContent(
                        titleText = titleText,
                        messageText = messageText,
                        imageRes = backgroundResId,
                        onFirstAction = { onFirstAction?.invoke() },
                        onUpdate = onDismiss,
                        onSecondAction = { onSecondAction?.invoke() },
                        onThirdAction = { onThirdAction?.invoke() },
                        onDismiss = stateHolder,
                    )
                }
            }

        return composeView
    }

    companion object {
        var stylePrimary = 1
        var styleSecondary = 1

        /**
         * Sessions in which the SCS and the RLS notice may still be offered (the main map reads them): this one.
         * Whether the RLS notice was already shown is kept in the preferences.
         */
        @JvmField
        var scsSessionsLeft = 1
        @JvmField
        var rlsSessionsLeft = 1
    }
}
