/*
 * Gson type token describing ArrayList of ProductModel for generic parsing.
 */
package it.brinotor.billing.repositories

import com.google.gson.reflect.TypeToken
import it.brinotor.billing.model.ProductModel

class ProductsRepositorySdkGetCachedProductsType: TypeToken<ArrayList<ProductModel>>() {
}
