package it.brinotor.billing.usecase

import it.brinotor.billing.model.ProductModel
import java.util.Comparator
import java.util.Date

/**
 * Same as [ExpDateAscendingComparator] with product1 and product2 swapped, so the latest date comes first.
 */
class ExpDateDescendingComparator : Comparator<ProductModel> {
    override fun compare(product1: ProductModel, product2: ProductModel): Int {
        val expDate1 = product1.expDate.toComparableExpDate()
        val expDate2 = product2.expDate.toComparableExpDate()
        // With the arguments swapped, products whose date is empty or unparsable sort after every
        // real date.
        return compareValues(expDate2, expDate1)
    }

    private fun String.toComparableExpDate(): Date? {
        return parseIsoDate(this)
    }
}
