/*
 * Receives the user's choice in the sync consent dialog: accepted or dismissed.
 */
package it.brinotor.uds

/** The answer to the data-sync consent dialog. */
interface UdsConsentDialogCallback {
    fun onAccepted()
    fun onDismiss()
}
