/*
 * Draws the vessel length unit setting as a titled, segmented row of buttons with a hint below. It
 * holds no state: the labels, the enabled flag and the selected index come from the caller. A tap
 * only reports the tapped button's index through onSelect, so the highlight moves only once the
 * caller passes a new selected value. One button is made per list entry, in list order.
 */
package it.brinotor.mapoptions.presentation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.brinotor.posidonia.compose.text.PosidoniaLabel
import it.brinotor.singleAppMarineLakesHD.R

/**
 * An index that matches no entry, such as -1, leaves every button unselected. While enabled is
 * false, taps reach no one, since OutlinedButton ignores clicks when disabled.
 */
@Composable
fun VesselLengthUnitPicker(
    modifier: Modifier = Modifier,
    list: List<String>,
    enabled: Boolean,
    selected: Int,
    onSelect: (Int) -> Unit
) {
    // The outer column paints the primary background and adds 16 dp above and below the title,
    // button row and hint.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.common_primary_background))
            .padding(top = 16.dp, bottom = 16.dp)
    ) {
        // Section title; its 4 dp bottom padding keeps it close to the button row.
        PosidoniaLabel(
            text = stringResource(id = R.string.vessel_dimensions),
            textColor = colorResource(id = R.color.secondary_font_color),
            modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 4.dp)
        )

        // The row gets the secondary background, which sets the buttons apart from the title and
        // hint.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.common_secondary_background))
                .padding(
                    all = 16.dp
                )
        ) {
            // Each button takes weight 1f, so the row width is split evenly, and each label's list
            // position is the index both passed to onSelect and compared with selected. When
            // disabled, graphicsLayer halves the alpha; the disabled colors below equal the
            // enabled ones, so that fade is the only visual cue and the selected option stays
            // blue.
            list.forEachIndexed { index, unit ->
                OutlinedButton(
                    modifier = Modifier.weight(1f)
                        .height(dimensionResource(id = R.dimen.settings_unit_value_button_height))
                        .graphicsLayer { alpha = if (enabled) 1f else 0.5f },
                    enabled = enabled,
                    shape = if (index == 0) {
                        // The first button rounds only its left corners, by 4 px each, so with two
                        // options the buttons join into one segmented control.
                        RoundedCornerShape(
                            topStart = 4.0f,
                            topEnd = 0.0f,
                            bottomEnd = 0.0f,
                            bottomStart = 4.0f
                        )
                    } else {
                        // Every other button rounds only its right corners, by 4 px each.
                        RoundedCornerShape(
                            topStart = 0.0f,
                            topEnd = 4.0f,
                            bottomEnd = 4.0f,
                            bottomStart = 0.0f
                        )
                    },
                    border = BorderStroke(
                        width = 1.dp,
                        color = colorResource(id = R.color.common_grey)
                    ),
                    contentPadding = ButtonDefaults.ContentPadding,
                    onClick = {
                        onSelect(index)
                    },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = if (index == selected) colorResource(id = R.color.common_blue)
                        else colorResource(id = R.color.common_unselected),
                        disabledBackgroundColor = if (index == selected) colorResource(id = R.color.common_blue)
                        else colorResource(id = R.color.common_unselected),
                        contentColor = if (index == selected) Color.White
                        else colorResource(id = R.color.primary_font_color),
                        disabledContentColor = if (index == selected) Color.White
                        else colorResource(id = R.color.primary_font_color),
                    )
                ) {
                    // The label is centered at 13 sp; its color comes from the button's
                    // contentColor, which is white on the selected blue button.
                    Text(
                        text = unit,
                        textAlign = TextAlign.Center,
                        fontSize = 13.sp,
                    )
                }
            }
        }

        // The explanatory hint sits under the row, padded 4 dp on top to stay near the buttons.
        Text(
            text = stringResource(id = R.string.vessel_dimension_hint),
            fontSize = 14.sp,
            color = colorResource(id = R.color.secondary_font_color),
            modifier = Modifier.padding(16.dp, 4.dp, 16.dp, 16.dp),
        )
    }
}
