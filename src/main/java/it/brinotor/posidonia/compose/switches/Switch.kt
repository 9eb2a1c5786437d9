/*
 * Wraps the Material Switch with fixed app colors: a blue thumb and track when on, and grey ones
 * when off. Every disabled color matches its enabled counterpart, so the look does not depend on
 * the enabled state.
 */
package it.brinotor.posidonia.compose.switches

import androidx.compose.material.Switch as MaterialSwitch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource

import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun Switch(modifier: Modifier = Modifier, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    val colorResource = colorResource(id = R.color.common_blue)
    val trackColor = colorResource(id = R.color.common_blue)
    val gray = colorResource(id = R.color.common_secondary_grey)
    val grayButton = colorResource(id = R.color.common_grey)
    // graphicsLayer scaling changes only how the switch is drawn, not its measured size. At 1f it
    // draws at its normal size, while a larger value would draw past its layout bounds.
    val scale = 1f
    MaterialSwitch(
        modifier = modifier.graphicsLayer {
            scaleX = scale
            scaleY = scale
        },
        checked = checked,
        onCheckedChange = onCheckedChange,
        enabled = true,
        colors = SwitchDefaults.colors(
            checkedThumbColor = colorResource,
            checkedTrackColor = trackColor,
            uncheckedThumbColor = gray,
            uncheckedTrackColor = grayButton,
            disabledCheckedThumbColor = colorResource,
            disabledCheckedTrackColor = trackColor,
            disabledUncheckedThumbColor = gray,
            disabledUncheckedTrackColor = grayButton,
        )
    )
}
