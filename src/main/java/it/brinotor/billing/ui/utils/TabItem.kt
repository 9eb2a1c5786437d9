/*
 * MOBILE has ordinal 0 and MFD ordinal 1, matching the first and second page.
 */
package it.brinotor.billing.ui.utils

/** The tabs of My subscriptions, in page order. */
enum class TabItem {
    MOBILE,
    MFD
}
