/*
 * Draws a product's action button from its UI state and decides, from status, renewal and label
 * text, whether the button is enabled.
 */
package it.brinotor.billing.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import it.brinotor.billing.model.ProductStatus
import it.brinotor.posidonia.compose.buttons.PrimaryButton
import it.brinotor.posidonia.compose.buttons.PrimaryIconButton

@Composable
fun ActionButton(state: ProductDetailButtonUiState){
    if (state.isVisible){
        // requireNotNull throws IllegalArgumentException when a visible state has no text resource
        // id, so visible states must carry one.
        val text = stringResource(id = requireNotNull(state.text))
        val icon = state.icon
        if (icon != null) {
            PrimaryIconButton(icon = icon,
                text = text,
                onClick = state.action,
                enabled = state.isEnabled)
        } else {
            PrimaryButton(text = text, onClick = state.action, enabled = state.isEnabled)
        }
    }
}

/**
 * isForced enables the button regardless of status. Otherwise ACTIVE or EXPIRED with isRenewing
 * true gives false, NOT_PURCHASED needs only non-empty text, and UNKNOWN is always false.
 */
fun isButtonEnabled(text: String?, status: ProductStatus, isRenewing: Boolean, isForced: Boolean): Boolean{
    if (isForced) return true
    return when(status){
        ProductStatus.ACTIVE, ProductStatus.EXPIRED -> {
            !isRenewing && !text.isNullOrEmpty()
        }
        ProductStatus.NOT_PURCHASED -> {
            !text.isNullOrEmpty()
        }
        ProductStatus.UNKNOWN -> false
    }
}
