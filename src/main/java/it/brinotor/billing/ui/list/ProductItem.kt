/*
 * Renders a store-list product: ProductItem wraps ProductCard with a single click handler, and
 * ProductCardContent supplies the card's three lines of text.
 */
package it.brinotor.billing.ui.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import it.brinotor.billing.model.ProductItemUiState
import it.brinotor.billing.model.ProductMainInfo

/** One product of a store list: its card; a tap selects the product and opens its details. */
@Composable
fun ProductItem(
    product: ProductItemUiState,
    isSelected: Boolean,
    onClick: () -> Unit,
    onDetailsClick: () -> Unit,
) {
    // The one card click fires onClick before onDetailsClick, so the selection is recorded before
    // the details open.
    ProductCard(info = product.mainInfo, selected = isSelected, onClick = {
        onClick()
        onDetailsClick()
    })
}

/** The card's text: name, family, and the price or the expiry date. */
@Composable
fun ProductCardContent(info: ProductMainInfo) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(text = info.productName, fontWeight = FontWeight.Bold)
        Text(text = info.productFamily)
        // A null or empty expiration date shows the price. Any other value replaces the price, so
        // a product that has a date shows that date instead.
        Text(text = if (info.expirationDate.isNullOrEmpty()) info.price else info.expirationDate)
    }
}
