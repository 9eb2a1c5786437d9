package it.brinotor.billing.usecase

import it.brinotor.billing.model.ProductModel
import java.util.Comparator
import java.util.Date

class ExpDateAscendingComparator : Comparator<ProductModel> {
    override fun compare(product1: ProductModel, product2: ProductModel): Int {
        val expDate1 = product1.expDate.toComparableExpDate()
        val expDate2 = product2.expDate.toComparableExpDate()
        // compareValues ranks null below any date, and two nulls compare equal. Both strings are
        // parsed again on every comparison.
        return compareValues(expDate1, expDate2)
    }

    // an empty or unparsable date is null and sorts before any real date
    private fun String.toComparableExpDate(): Date? {
        return parseIsoDate(this)
    }
}
