/*
 * Builds, without showing, an AlertDialog whose content is a spinner beside a message, with a main
 * and a cancel button whose enabled states are applied when it appears.
 */
package it.brinotor.sharedata

import android.content.Context
import android.content.DialogInterface
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.brinotor.singleAppMarineLakesHD.R

/**
 * A progress dialog with a message and two buttons; built, not shown: the caller shows and hides it.
 */
fun createBusyDialog(
    context: Context,
    message: String,
    mainButtonClickListener: DialogInterface.OnClickListener?,
    mainButtonText: String,
    mainButtonEnabled: Boolean,
    cancelButtonText: String,
    cancelEnabled: Boolean,
    isCancelable: Boolean,
): AlertDialog {
    // 24 dp in pixels: at density 3.0 the padding is 72 px.
    val padding = (24 * context.resources.displayMetrics.density).toInt()
    val content = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        setPadding(padding, padding, padding, 0)
        addView(ProgressBar(context))
        addView(TextView(context).apply {
            text = message
            setPadding(padding, 0, 0, 0)
        })
    }
    // The cancel button has no listener, so a tap on it just dismisses the dialog.
    val dialog = MaterialAlertDialogBuilder(context, R.style.Posidonia_AlertDialog)
        .setView(content)
        .setPositiveButton(mainButtonText, mainButtonClickListener)
        .setNegativeButton(cancelButtonText, null)
        .setCancelable(isCancelable)
        .create()
    // The dialog's buttons exist only once it is shown, so their enabled states are set in the
    // show listener rather than right after create.
    dialog.setOnShowListener {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = mainButtonEnabled
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = cancelEnabled
    }
    return dialog
}
