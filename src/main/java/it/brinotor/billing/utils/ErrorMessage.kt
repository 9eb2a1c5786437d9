/*
 * Pairs an optional title resource id with a required message id.
 */
package it.brinotor.billing.utils

data class ErrorMessage(val titleId: Int?, val messageId: Int)
