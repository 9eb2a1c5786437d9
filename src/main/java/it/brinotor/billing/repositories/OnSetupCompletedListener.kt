/*
 * Called once the billing client reports that connection setup finished.
 */
package it.brinotor.billing.repositories

interface OnSetupCompletedListener {
    fun onSetupCompleted()
}
