/*
 * Checks that BillingClientWrapperImpl, when the device has no store, answers a product request
 * with the empty-store code, an empty product list and no purchases. The test connects, asks for
 * one product id, and then runs the main looper until the listener answers, because the answer
 * arrives through work queued on the main thread.
 */
package it.brinotor.billing

import org.robolectric.RuntimeEnvironment
import it.brinotor.billing.model.BillingResult
import it.brinotor.billing.repositories.BillingClientWrapperImpl
import it.brinotor.billing.repositories.OnMakeRequestForProductsCompletedListener
import it.brinotor.billing.repositories.OnSetupCompletedListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BillingClientWrapperTest {

    /** With no store on the device, the wrapper reports no products and no purchases: unpaid. */
    @Test
    fun billingAnswersUnpaid() {
        val wrapper = BillingClientWrapperImpl(RuntimeEnvironment.getApplication())
        val setup = CountDownLatch(1)
        wrapper.startConnection(object : OnSetupCompletedListener {
            override fun onSetupCompleted() = setup.countDown()
        })
        val answered = CountDownLatch(1)
        // Starts at -1, which is no BillingResult ordinal, so a listener that never answers fails
        // the first assertion.
        var code = -1
        var products: List<*>? = null
        wrapper.requestProducts(listOf("charts_yearly"), object : OnMakeRequestForProductsCompletedListener {
            override fun onGetProducts(products2: List<*>, code2: Int) {
                products = products2
                code = code2
                answered.countDown()
            }
        })
        var waited = 0
        // Runs at most 200 rounds, each of which runs the queued main-looper work and then waits
        // up to 50 ms: about 10 s before giving up.
        while (answered.count > 0 && waited++ < 200) {
            ShadowLooper.idleMainLooper()
            answered.await(50, TimeUnit.MILLISECONDS)
        }
        // The listener gives the result as an Int, so the test compares it with the enum's
        // ordinal.
        assertEquals(BillingResult.EMPTY_STORELIST.ordinal, code)
        assertTrue(products!!.isEmpty())
        assertTrue(wrapper.getPurchases().isEmpty())
    }
}
