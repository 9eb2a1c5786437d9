/*
 * Defines four orderings for the store lists; each entry point maps to one of them.
 */
package it.brinotor.billing.usecase

/** How the store lists are ordered; chosen from the entry point (entryPointSortOrders). */
enum class SortOrder {
    DEFAULT,
    GPS,
    REGION_CODE,
    ZOOMED_AREA
}
