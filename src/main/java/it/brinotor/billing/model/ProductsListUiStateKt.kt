/*
 * Maps a ProductModel into the list-item UI state, putting most fields into ProductMainInfo and
 * keeping the legacy flag outside it.
 */
package it.brinotor.billing.model

import it.brinotor.billing.usecase.formatInstantAsLocalDate

/**
 * Several names change on the way (storeID to productId, coverageAreaUrl to imageUrl, srcId to
 * scrId); expDate is the only field reformatted, through formatInstantAsLocalDate, while the rest
 * are copied as they are.
 */
fun ProductModel.toProductItemUiState() =
    ProductItemUiState(
        mainInfo = ProductMainInfo(
            productId = storeID,
            imageUrl = coverageAreaUrl,
            productType = productType,
            productFamily = productFamily,
            productName = name,
            productStatus = productStatus,
            price = price,
            expirationDate = formatInstantAsLocalDate(expDate),
            purchasedFromPlatform = platform,
            scrId = srcId,
            isDiscontinued = isDiscontinued,
            isAutoRenewable = autoRenewSelected
        ),
        isLegacy = legacyProduct
    )
