package it.brinotor.billing.model

import it.brinotor.billing.usecase.formatInstantAsLocalDate

/**
 * isActive is passed positionally, which Kotlin permits only while every preceding named argument
 * sits in its declared parameter position.
 */
fun ProductModel.toProductItemUiState() =
    ProductItemUiState(
        info = ProductMainInfo(
            storeId = storeID,
            coverageAreaUrl = coverageAreaUrl,
            cardType = productType,
            productFamily = productFamily,
            name = name,
            productInfoStatus = productStatus,
            price = price,
            expiryDate = expDate.formatInstantAsLocalDate(),
            platform = platform,
            sourceID = srcId,
            isDiscontinued = isDiscontinued,
            isActive
        ),
        legacyProduct = legacyProduct
    )
