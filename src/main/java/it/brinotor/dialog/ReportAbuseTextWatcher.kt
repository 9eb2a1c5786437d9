/*
 * Watches a text field and enables the dialog's positive button only once the text holds enough
 * characters that are not whitespace.
 */
package it.brinotor.dialog

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.app.AlertDialog

class ReportAbuseTextWatcher(private val dialog: AlertDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // All whitespace is stripped first, so "ab c de" counts as 5 characters and keeps the
        // button disabled.
        val str = Regex("\\s").replace(s.toString(), "")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = str.length >= 6
    }
    override fun afterTextChanged(s: Editable?) {}
}
