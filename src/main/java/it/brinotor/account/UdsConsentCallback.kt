/*
 * Dialog callback bound to a ToggleFragment. Acceptance turns its switch on, and dismissal
 * reattaches the fragment's change listener so later user flips are handled again.
 */
package it.brinotor.account

import it.brinotor.uds.UdsConsentDialogCallback

class UdsConsentCallback(private val toggleFragment: ToggleFragment) :
    UdsConsentDialogCallback {
    override fun onAccepted() {
        toggleFragment.toggleSwitch?.isChecked = true
    }

    override fun onDismiss() {
        toggleFragment.toggleSwitch?.setOnCheckedChangeListener(toggleFragment.checkChangeListener)
    }
}
