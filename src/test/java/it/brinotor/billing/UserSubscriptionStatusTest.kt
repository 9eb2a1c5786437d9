/*
 * Checks that UserSubscriptionStatusUseCaseImpl takes its state from the catalogue. An empty
 * catalogue gives neither subscribed nor expired, one ACTIVE product gives subscribed, and
 * hasAnyProduct answers by region code, counting owned products only.
 */
package it.brinotor.billing

import it.brinotor.billing.repositories.ProductsRepositorySdk
import it.brinotor.billing.usecase.UserSubscriptionStatusUseCaseImpl
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import store.standin.CatalogueStandIn

@RunWith(RobolectricTestRunner::class)
class UserSubscriptionStatusTest {

    /**
     * regionCode is passed separately from the id, which shows that hasAnyProduct matches region
     * codes.
     */
    private fun product(id: String, region: String, status: String) =
        """{"productType":"MOBILE","appStoreId":"$id","productFamily":"charts","name":"$id","coverageAreaUrl":"",
        "subscriptionExpirationDate":"","price":"","regionCode":"$region","autoRenewSelected":true,
        "legacyProduct":false,"discontinued":false,"productStatus":"$status","packageInstanceId":"p-$id",
        "foreignSystemSource":"UNKNOWN"}"""

    @Test
    fun statusComesFromTheCatalogue() {
        CatalogueStandIn.setCatalogue("[]")
        // Unconfined runs the repository's coroutines on the calling thread until they suspend, so
        // no dispatcher needs pumping. The use case is built anew after each catalogue change.
        val unpaid = UserSubscriptionStatusUseCaseImpl(ProductsRepositorySdk(Dispatchers.Unconfined, Dispatchers.Unconfined))
        assertFalse(unpaid.isSubscribed())
        assertFalse(unpaid.isSubscriptionExpired())

        CatalogueStandIn.setCatalogue("[${product("med", "MED", "ACTIVE")},${product("nor", "NOR", "NOT_PURCHASED")}]")
        val status = UserSubscriptionStatusUseCaseImpl(ProductsRepositorySdk(Dispatchers.Unconfined, Dispatchers.Unconfined))
        assertTrue(status.isSubscribed())
        assertFalse(status.isSubscriptionExpired())
        assertTrue(status.hasAnyProduct(listOf("MED")))
        // NOR is in the catalogue but NOT_PURCHASED, so it does not count.
        assertFalse(status.hasAnyProduct(listOf("NOR")))
        CatalogueStandIn.setCatalogue("[]")
    }
}
