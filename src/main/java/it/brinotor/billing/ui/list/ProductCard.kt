/*
 * Draws one product as a rounded, elevated Material card that spans the available width and hands
 * its own ProductMainInfo back to onClick when tapped. The card is always clickable, but a tap
 * does nothing when onClick is null.
 */
package it.brinotor.billing.ui.list

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import it.brinotor.billing.model.ProductMainInfo
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun ProductCard(
    modifier: Modifier = Modifier,
    info: ProductMainInfo,
    selected: Boolean = false,
    onClick: ((ProductMainInfo) -> Unit)? = null,
) {
        // Only a selected card gets a visible outline: 2 dp in the blue color. An unselected card
        // gets a 0 dp stroke in the background color.
        val bw = if (selected) 2 else 0
        val bc = if (selected) colorResource(R.color.common_blue) else colorResource(R.color.common_primary_background)
        val border = BorderStroke(bw.dp, bc)

    Card(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 148.dp)
            .padding(8.dp)
            .semantics(mergeDescendants = false) {
                // Each card is exposed to accessibility services as a heading. mergeDescendants is
                // false, so the texts inside are not merged into one node.
                heading()
            }
            .clickable { onClick?.invoke(info) },
        border = border,
        shape = RoundedCornerShape(8.dp),
        elevation = 2.dp
    ) {
        ProductCardContent(info)
    }
}
