package it.brinotor.billing.ui.detail

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import android.view.View
import android.view.ViewGroup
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

/** The suggested product's page on a phone shows the product and its subscribe button starts the purchase. */
@RunWith(RobolectricTestRunner::class)
class SuggestedProductDetailRouteTest {

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    private fun composeView(view: View): ComposeView? = view as? ComposeView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }

    @Test
    fun subscribeOnTheSuggestedProductStartsThePurchase() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val product = ProductDetails(
            productMainInfo = ProductMainInfo(productId = "charts.adr", productName = "Adriatic", price = "9.99",
                productStatus = ProductStatus.NOT_PURCHASED),
            description = "Charts of the Adriatic"
        )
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
        while (System.currentTimeMillis() < end && nodes.none { subscribe in it.texts() }) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            val root = composeView(activity.window.decorView)?.getChildAt(0) as? ViewRootForTest
            nodes = root?.semanticsOwner?.unmergedRootSemanticsNode?.all().orEmpty()
        }
        val texts = nodes.flatMap { it.texts() }
        assertTrue(texts.toString(), "9.99" in texts.joinToString(" ") && subscribe in texts)
        nodes.first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.all().any { subscribe in it.texts() } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, purchases)
    }
}
