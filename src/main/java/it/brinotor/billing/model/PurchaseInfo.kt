/*
 * Holds a purchase's store ID, receipt and signature; @Keep stops code shrinking from removing it.
 */
package it.brinotor.billing.model

import androidx.annotation.Keep

@Keep
data class PurchaseInfo(val storeID: String = "", val receipt: String = "", val signature: String = "")
