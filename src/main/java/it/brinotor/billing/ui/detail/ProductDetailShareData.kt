package it.brinotor.billing.ui.detail

/** What a detail page's share action hands on: the product's link. */
data class ProductDetailShareData(val link: String)
