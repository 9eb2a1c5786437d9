/*
 * Renders SuggestedProductDetailRoute on its own in a ComponentActivity, with a ready product
 * state and a compact 411 by 891 dp window. It checks that the subscribe button shows next to the
 * price and that one click reaches the route's callback once. The main looper is idled until
 * composition yields the subscribe text. The counter is read right after the click, so the click
 * must call the callback synchronously.
 */
package it.brinotor.billing.ui.detail

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import it.brinotor.billing.model.ProductDetails
import it.brinotor.billing.model.ProductDetailsUiState
import it.brinotor.billing.model.ProductMainInfo
import it.brinotor.billing.model.ProductStatus
import it.brinotor.billing.utils.BillingLayoutUtils
import it.brinotor.resources.R
import it.brinotor.window.WindowSize
import it.brinotor.window.utils.WindowSizeSpecs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import it.brinotor.click
import it.brinotor.clickableHolding
import it.brinotor.composeNodes
import it.brinotor.texts

/** The suggested product's page on a phone shows the product and its subscribe button starts the purchase. */
@RunWith(RobolectricTestRunner::class)
class SuggestedProductDetailRouteTest {

    @Test
    fun subscribeOnTheSuggestedProductStartsThePurchase() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val product = ProductDetails(
            productMainInfo = ProductMainInfo(productId = "charts.adr", productName = "Adriatic", price = "9.99",
                productStatus = ProductStatus.NOT_PURCHASED),
            description = "Charts of the Adriatic"
        )
        // Counts calls of isLoadingStateFlow, the callback the subscribe button is expected to
        // reach; the other callbacks do nothing.
        var purchases = 0
        activity.setContent {
            SuggestedProductDetailRoute(
                isOta = false,
                productDetailsUiState = ProductDetailsUiState(productDetails = product, isLoading = false),
                onBackClick = {}, onBuyClick = {}, onIconClick = {}, isLoading = {},
                isLoadingStateFlow = { purchases++ },
                utils = BillingLayoutUtils(WindowSizeSpecs(WindowSize.Compact, DpSize(411.dp, 891.dp))),
                onShareClick = {}, onBeakerSpecies = {}
            )
        }
        val subscribe = activity.getString(R.string.subscribe_now_button)
        var nodes = emptyList<SemanticsNode>()
        val end = System.currentTimeMillis() + 10000
        // Polls for up to 10 s; if the text never shows, the assertion below fails and lists the
        // texts it found.
        while (System.currentTimeMillis() < end && nodes.none { subscribe in it.texts() }) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            nodes = composeNodes(activity.window.decorView)
        }
        val texts = nodes.flatMap { it.texts() }
        // The texts are joined because the price may sit inside a longer text.
        assertTrue(texts.toString(), "9.99" in texts.joinToString(" ") && subscribe in texts)
        nodes.clickableHolding { subscribe in it.texts() }!!.click()
        assertEquals(1, purchases)
    }
}
