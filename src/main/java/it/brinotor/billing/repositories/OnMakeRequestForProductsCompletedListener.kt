/*
 * Receives the loaded product entries together with a result code.
 */
package it.brinotor.billing.repositories

interface OnMakeRequestForProductsCompletedListener {
    fun onGetProducts(products: List<*>, code: Int)
}
