/*
 * Orders products by their Int in areaByProduct, lowest first. A product missing from the map gets
 * null and sorts before every mapped product.
 */
package it.brinotor.billing.usecase

import it.brinotor.billing.model.ProductModel
import java.util.Comparator
import java.util.LinkedHashMap

class ZoomedAreaComparator(private val areaByProduct: LinkedHashMap<ProductModel, Int>): Comparator<ProductModel> {
    override fun compare(so1: ProductModel, so2: ProductModel): Int {
        val order1 = areaByProduct[so1]
        val order2 = areaByProduct[so2]
        return compareValues(order1, order2)
    }
}
