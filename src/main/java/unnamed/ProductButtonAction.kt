package unnamed

import it.brinotor.billing.model.ProductDetailsUiState
import it.brinotor.billing.model.ProductStatus
import it.brinotor.billing.ui.utils.PurchaseData

/**
 * The product detail button's action: chartplotter products and active subscriptions go to their
 * page (onClick), expired or unbought ones start the purchase, anything else takes the fallback.
 * onPurchase, which the caller hands in, is not run here.
 */
class ProductButtonAction(
    private val state: ProductDetailsUiState,
    onPurchase: (PurchaseData) -> Unit,
    private val onClick: () -> Unit,
    private val purchaseAction: () -> Unit,
    private val fallbackAction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        when {
            state.isMfd || state.productStatus == ProductStatus.ACTIVE -> onClick()
            state.productStatus == ProductStatus.EXPIRED || state.productStatus == ProductStatus.NOT_PURCHASED -> purchaseAction()
            else -> fallbackAction()
        }
    }
}
