/*
 * Maps entry points to the sort order used for the product list opened from each. The interface
 * itself declares no members.
 */
package it.brinotor.billing.usecase

import it.brinotor.billing.EntryPoint

interface ProductsListSortingUseCase

/**
 * Entry points not listed here get null from a lookup.
 */
val entryPointSortOrders =
    mapOf<EntryPoint, SortOrder>(
        EntryPoint.TOP_BANNER to SortOrder.ZOOMED_AREA,
        EntryPoint.INVITATION_TO_PURCHASE to SortOrder.GPS,
        EntryPoint.MENU to SortOrder.DEFAULT,
        EntryPoint.EXPIRING_REMINDER to SortOrder.DEFAULT,
        EntryPoint.EXPIRED_REMINDER to SortOrder.DEFAULT,
        EntryPoint.INVITATION_TO_PURCHASE_PLOTTER to SortOrder.REGION_CODE,
        EntryPoint.CHART_DOWNLOAD to SortOrder.ZOOMED_AREA,
    )
