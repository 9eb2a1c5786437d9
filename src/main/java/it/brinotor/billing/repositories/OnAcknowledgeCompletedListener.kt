/*
 * Receives the billing response code when an acknowledgement request finishes.
 */
package it.brinotor.billing.repositories

interface OnAcknowledgeCompletedListener {
    fun onAcknowledge(code: Int)
}
