/*
 * An empty class whose only member is an empty companion object.
 */
package it.brinotor.billing.utils

class TrialPeriodParser {
    companion object
}
