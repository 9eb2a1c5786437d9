/*
 * A stateless composable: it draws one full-width row and passes taps back through the lambda.
 */
package it.brinotor.account

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.brinotor.singleAppMarineLakesHD.R

/**
 * A page's title bar: the navigation icon, which calls onClickNavIcon, and the title.
 */
@Composable
fun DefaultTitlebarComposable(title: String, onClickNavIcon: () -> Unit, navIcon: ImageVector) {
    // There are 4 dp of padding on every side, and the icon and title are centred vertically on
    // one line.
    Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onClickNavIcon) {
            // The icon and title share the primary font colour resource, so they always match.
            Icon(navIcon, contentDescription = null, tint = colorResource(R.color.primary_font_color))
        }
        Text(title, color = colorResource(R.color.primary_font_color), fontSize = 20.sp)
    }
}
