/*
 * Turns a list of products into the three UI lists of ProductsListSorted, ordered according to the
 * sort order held by the sorting use case. Each branch builds a map from ListType to UI-state
 * lists. Branches that leave a key out end up with an empty list for it. Distance ordering uses
 * the device location when it is valid and the map center otherwise. ZOOMED_AREA always uses the
 * map center and puts the regions currently in view first.
 */
package it.brinotor.billing.utils

import it.brinotor.BrinotorApplication
import it.brinotor.billing.model.ProductItemUiState
import it.brinotor.billing.model.ProductModel
import it.brinotor.billing.model.ProductStatus
import it.brinotor.billing.model.ProductType
import it.brinotor.billing.model.toProductItemUiState
import it.brinotor.billing.usecase.ExpDateAscendingComparator
import it.brinotor.billing.usecase.ExpDateDescendingComparator
import it.brinotor.billing.usecase.ListType
import it.brinotor.billing.usecase.ProductsListSortingUseCaseImpl
import it.brinotor.billing.usecase.SortOrder
import it.brinotor.billing.usecase.ZoomedAreaComparator
import it.brinotor.utils.MercatorPoint
import galberio.NavGeoPoint
import uv.middleware.UVMiddleware

/**
 * Converts each product in order into a new ArrayList.
 */
fun List<ProductModel>.toUiStates() =
    mapTo(ArrayList<ProductItemUiState>()) { it.toProductItemUiState() }

fun List<ProductModel>.sortProducts(
    productsListSortingUseCase: ProductsListSortingUseCaseImpl
): ProductsListSorted? {

    val regionsFilter = productsListSortingUseCase.regionsFilter
    val sortOrder = productsListSortingUseCase.sortOrder
    val selectedList = when(sortOrder) {
        SortOrder.DEFAULT -> {
            // Status is read through the UI-state conversion. Products that are neither EXPIRED
            // nor ACTIVE are left out of the purchased list.
            val expiredProducts = this.filter {
                it.toProductItemUiState().mainInfo.productStatus == ProductStatus.EXPIRED
            }
            val activeProducts = this.filter {
                it.toProductItemUiState().mainInfo.productStatus == ProductStatus.ACTIVE
            }
            // Active products come first with the soonest expiry first, then expired products with
            // the most recent expiry first.
            val sortedPurchasedProducts = (
                activeProducts.sortedWith(ExpDateAscendingComparator()) +
                    expiredProducts.sortedWith(ExpDateDescendingComparator())
            ).toUiStates()

            val centerPoint =
                if (BrinotorApplication.navLocationManager.hasValidLocation()) {
                    val p = BrinotorApplication.navLocationManager.lastLocationPoint
                    MercatorPoint(x = p.x, y = p.y)
                } else
                    UVMiddleware.getMapCenter()
            // Purchasable products follow the regions ordered by distance from the center. Active,
            // discontinued and legacy products are removed.
            val purchasableProducts = productsListSortingUseCase.collectUniqueProducts(
                regionsFilter.getRegionsListSortedByDistanceFromPoint(NavGeoPoint(centerPoint.x, centerPoint.y))
            ).filter {
                it.productStatus != ProductStatus.ACTIVE && !it.isDiscontinued && !it.legacyProduct
            }.toUiStates()

            mapOf(
                ListType.PURCHASED_PRODUCTS to sortedPurchasedProducts,
                ListType.PURCHASABLE_PRODUCTS to purchasableProducts
            )

        }
        SortOrder.GPS,
        SortOrder.REGION_CODE -> {
            val centerPoint =
                if (BrinotorApplication.navLocationManager.hasValidLocation()) {
                    val p = BrinotorApplication.navLocationManager.lastLocationPoint
                    MercatorPoint(x = p.x, y = p.y)
                } else
                    UVMiddleware.getMapCenter()
            val visibleRegions = productsListSortingUseCase.collectUniqueProducts(
                regionsFilter.getRegionsListSortedByDistanceFromPoint(NavGeoPoint(centerPoint.x, centerPoint.y))
            )
            // Receiver products missing from the distance-ordered list are appended after it.
            val regionsThatDoesNotIntersectView = this.filter {
                it !in visibleRegions
            }
            val sorted = visibleRegions + regionsThatDoesNotIntersectView
            val notPurchasedProducts = sorted.filter {
                it.productStatus != ProductStatus.ACTIVE && !it.isDiscontinued && !it.legacyProduct
            }

            // Only the purchasable key is set here, so both purchased outputs come back empty.
            mapOf(ListType.PURCHASABLE_PRODUCTS to notPurchasedProducts.toUiStates())
        }

        SortOrder.ZOOMED_AREA -> {
            // These are the products of the regions currently visible on the map.
            val regionsInView = productsListSortingUseCase.collectUniqueProducts(
                BrinotorApplication.instance.visibleRegionsUseCase.getVisibleRegions()
            )

            val centerPoint = UVMiddleware.getMapCenter()
            val visibleRegions = productsListSortingUseCase.collectUniqueProducts(
                regionsFilter.getRegionsListSortedByDistanceFromPoint(NavGeoPoint(centerPoint.x, centerPoint.y))
            )
            val visibleRegionsList = ArrayList(visibleRegions)
            // Position of each product in the distance-sorted list
            val visibleRegionsByIndex = visibleRegionsList.withIndex().associate { it.value to it.index }

            val centerAreaSortedProducts =
                regionsInView.sortedWith(ZoomedAreaComparator(LinkedHashMap(visibleRegionsByIndex)))
            val regionsThatDoesNotIntersectView = visibleRegionsList.filter {
                it !in regionsInView
            }

            // The final order is the sorted in-view products, then the distance-list products not
            // in view, then receiver products found in neither list.
            val sorted =centerAreaSortedProducts + regionsThatDoesNotIntersectView
            val notAllowedProducts = this.filter {
                it !in sorted
            }
            val globallySorted = sorted + notAllowedProducts

            // This list keeps products that are not active, discontinued or legacy and is stored
            // under PURCHASABLE_PRODUCTS. The next list keeps every status except NOT_PURCHASED
            // and is stored under PURCHASED_PRODUCTS.
            val purchasedProducts = globallySorted.filter {
                it.productStatus != ProductStatus.ACTIVE && !it.isDiscontinued && !it.legacyProduct
            }
            val notPurchasedProducts = globallySorted.filter {
                it.productStatus != ProductStatus.NOT_PURCHASED
            }

            mapOf(
                ListType.PURCHASED_PRODUCTS to notPurchasedProducts.toUiStates(),
                ListType.PURCHASABLE_PRODUCTS to purchasedProducts.toUiStates()
            )
        }

    }
    val purchasedMap = selectedList[ListType.PURCHASED_PRODUCTS]

    val purchasableMap = selectedList[ListType.PURCHASABLE_PRODUCTS]
    // The purchased list is split by product type into mobile (dropping UNKNOWN status) and MFD.
    // Only mobile products are kept from the purchasable list.
    return ProductsListSorted(
        mobilePurchasedProducts = purchasedMap?.filter { it.mainInfo.productType == ProductType.MOBILE && it.mainInfo.productStatus != ProductStatus.UNKNOWN}?:listOf(),
        mobilePurchasableProducts = purchasableMap?.filter { it.mainInfo.productType == ProductType.MOBILE }?:listOf(),
        mfdProducts = purchasedMap?.filter { it.mainInfo.productType == ProductType.MFD }?:listOf()
    )
}
