/*
 * Declaration order fixes the ordinals, ACTIVE being 0 and UNKNOWN 3.
 */
package it.brinotor.billing.model

/** Purchase state of a catalogue product, as the catalogue JSON names it. */
enum class ProductStatus {
    ACTIVE,
    EXPIRED,
    NOT_PURCHASED,
    UNKNOWN
}
