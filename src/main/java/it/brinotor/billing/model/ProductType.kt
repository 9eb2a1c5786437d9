/*
 * Declaration order fixes the ordinals: MOBILE 0, MFD 1, UNKNOWN 2.
 */
package it.brinotor.billing.model

/** Catalogue product kind: charts for this device (MOBILE) or for a chartplotter (MFD). */
enum class ProductType {
    MOBILE,
    MFD,
    UNKNOWN
}
