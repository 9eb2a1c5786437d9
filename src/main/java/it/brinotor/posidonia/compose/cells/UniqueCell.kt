/*
 * Renders one list row in Compose from a CellData. The kind of centre content decides the texts
 * and colours in a weighted column, and the kind of right content decides the end slot.
 * bindUniqueCell lets view-based list code host the row in a ComposeView, wrapped in
 * PosidoniaTheme, which supplies the colour scheme used for the check-mark tint.
 */
package it.brinotor.posidonia.compose.cells

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.brinotor.posidonia.compose.cells.data.AccessoryCheck
import it.brinotor.posidonia.compose.cells.data.AccessoryChevron
import it.brinotor.posidonia.compose.cells.data.AccessoryLabel
import it.brinotor.posidonia.compose.cells.data.AccessorySwitch
import it.brinotor.posidonia.compose.cells.data.CellData
import it.brinotor.posidonia.compose.cells.data.DefaultMainContent
import it.brinotor.posidonia.compose.cells.data.VariantKeyContent
import it.brinotor.posidonia.compose.PosidoniaTheme
import it.brinotor.singleAppMarineLakesHD.R

/** A list cell: main text with an optional label under it, and an accessory at the end; the whole row is clickable. */
@Composable
fun UniqueCellClickable(cellData: CellData, onClick: () -> Unit) {
    // The 56 dp minimum keeps short rows at a steady tap height, and clickable comes before
    // padding, so the padded edges also take taps.
    Row(
        Modifier.fillMaxWidth().heightIn(min = 56.dp).clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text column all the width the accessory leaves, which pushes the
        // accessory to the end edge.
        Column(Modifier.weight(1f)) {
            when (val content = cellData.centerContent) {
                is DefaultMainContent -> {
                    Text(content.mainText, color = colorResource(content.mainTextColorId), fontSize = 16.sp)
                    // An empty label is skipped, so a row with only main text has one centred line
                    // and no blank second line.
                    if (content.labelText.isNotEmpty())
                        Text(content.labelText, color = colorResource(content.labelTextColorId), fontSize = 13.sp)
                }
                is VariantKeyContent -> {
                    // This content kind always uses the theme's primary and secondary font colours
                    // and always draws the label line, even when it is empty.
                    Text(content.mainText, color = colorResource(R.color.primary_font_color), fontSize = 16.sp)
                    Text(content.labelText, color = colorResource(R.color.secondary_font_color), fontSize = 13.sp)
                }
            }
        }
        // An unchecked check accessory draws nothing and reserves no space, and any other right
        // content draws nothing at all.
        when (val accessory = cellData.rightContent) {
            is AccessoryCheck -> if (accessory.isChecked)
                Icon(Icons.Filled.Check, "Checked", tint = MaterialTheme.colorScheme.primary)
            is AccessorySwitch -> Switch(accessory.isChecked, accessory.onCheckedChange)
            is AccessoryLabel -> Text(accessory.label, color = colorResource(R.color.secondary_font_color))
            is AccessoryChevron -> Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null)
            else -> {}
        }
    }
}

/** Shows the cell in a list row's compose view; a tap on the row runs onClick. */
fun bindUniqueCell(view: ComposeView, cellData: CellData, onClick: () -> Unit) =
    view.setContent { PosidoniaTheme { UniqueCellClickable(cellData, onClick) } }
