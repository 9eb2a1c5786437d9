/*
 * Marks a sorted list as holding either the products already bought or the products still for
 * sale.
 */
package it.brinotor.billing.usecase

/** The two lists sortProducts builds. */
enum class ListType {
    PURCHASED_PRODUCTS,
    PURCHASABLE_PRODUCTS
}
