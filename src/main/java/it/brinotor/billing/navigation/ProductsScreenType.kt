/*
 * screenType chooses one from the window size and whether a detail is open.
 */
package it.brinotor.billing.navigation

/** How the store lays out a list and the product detail on the current window. */
enum class ProductsScreenType {
    List,
    ListWithProductDetails,
    ProductDetails
}
