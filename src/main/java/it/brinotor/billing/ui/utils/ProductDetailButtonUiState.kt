/*
 * Builds the state of the product detail screen's main button from a ProductDetailsUiState. The
 * secondary constructor derives the label, icon, click action, enabled flag and visibility from
 * that state through private helpers in the companion object. Nullable callbacks passed in are
 * wrapped, so the resulting action is always a non-null function.
 */
package it.brinotor.billing.ui.utils

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.ui.graphics.vector.ImageVector

import it.brinotor.billing.model.ProductDetailsUiState
import it.brinotor.billing.model.ProductStatus.ACTIVE
import it.brinotor.billing.model.ProductStatus.EXPIRED
import it.brinotor.billing.model.ProductStatus.NOT_PURCHASED
import it.brinotor.billing.model.ProductStatus.UNKNOWN
import it.brinotor.singleAppMarineLakesHD.R

import unnamed.ProductButtonAction

data class ProductDetailButtonUiState(
    @StringRes
    val text: Int?,
    val icon: ImageVector?,
    val action: () -> Unit,
    val isEnabled: Boolean,
    val isVisible: Boolean
) {
    /**
     * Derives every field from the given state. The button is hidden only when the product is
     * ACTIVE and is either legacy or allows direct purchase: ACTIVE with isLegacy true gives
     * isVisible false, while EXPIRED stays visible whatever the flags. Whether the button is
     * enabled is left to isButtonEnabled, which receives the price, the status, the discontinued
     * flag and isMfd.
     */
    constructor(
        state: ProductDetailsUiState,
        clickHandler: (() -> Unit)? = null,
        purchaseAction: () -> Unit,
        onPurchaseSuccessful: ((PurchaseData) -> Unit)? = null,
        fallbackAction: () -> Unit
    ) : this(

        text = textFor(state),
        icon = iconFor(state),
        action = actionFor(
            state = state,
            clickHandler = clickHandler,
            purchaseAction = purchaseAction,
            onPurchaseSuccessful = onPurchaseSuccessful,
            fallbackAction = fallbackAction
        ),
        isEnabled = isButtonEnabled(
            text = state.productDetails.productMainInfo.price,
            status = state.productDetails.productMainInfo.productStatus,
            isRenewing = state.productDetails.productMainInfo.isDiscontinued,
            isForced = state.isMfd
        ),
        isVisible = !(state.productDetails.productMainInfo.productStatus == ACTIVE &&
                    (state.productDetails.isLegacy || state.productDetails.isDirectPurchaseAllowed))
    )

    companion object {

        private fun textFor(state: ProductDetailsUiState): Int? {
            // isMfd is checked first, so it overrides every status, including UNKNOWN, with the
            // website label.
            return if (state.isMfd) R.string.go_to_website
            else when (state.productStatus) {
                ACTIVE -> R.string.manage_your_subscriptions
                EXPIRED,
                NOT_PURCHASED -> R.string.subscribe_now
                // UNKNOWN yields no label resource, so text is null.
                UNKNOWN -> null
            }
        }

        private fun iconFor(state: ProductDetailsUiState): ImageVector? {
            // Shows the cart icon for legacy products or for any status other than ACTIVE; an
            // ACTIVE non-legacy product gets no icon.
            return if (state.productDetails.isLegacy || state.productStatus != ACTIVE) Icons.Filled.ShoppingCart else null
        }

        private fun actionFor(
            state: ProductDetailsUiState,
            clickHandler: (() -> Unit)? = null,
            purchaseAction: () -> Unit,
            onPurchaseSuccessful: ((PurchaseData) -> Unit)? = null,
            fallbackAction: () -> Unit
        ): () -> Unit {
            // Both nullable callbacks are wrapped in lambdas that do nothing when the callback is
            // null, so ProductButtonAction always receives non-null functions.
            val onClick: () -> Unit = { clickHandler?.invoke() }
            val onPurchase: (PurchaseData) -> Unit = { purchaseData -> onPurchaseSuccessful?.invoke(purchaseData) }

            return ProductButtonAction(
                state,
                onPurchase,
                onClick,
                purchaseAction,
                fallbackAction
            )
        }

    }
}
