/*
 * Compose rows that show a GPS location caption above the given text, with an optional GPS icon at
 * the far side. YourGpsEntry pushes the text column and icon apart with SpaceBetween.
 * YourGpsEntryThemed wraps it in the light Posidonia theme and makes the whole entry clickable.
 */
package it.brinotor.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import it.brinotor.posidonia.compose.PosidoniaTheme
import it.brinotor.posidonia.compose.text.PosidoniaCaption
import it.brinotor.posidonia.compose.text.PosidoniaSubtitle
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun YourGpsEntry(text: String,showGpsIcon: Boolean) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Column {
            PosidoniaCaption(text = stringResource(id = R.string.your_gps_location))
            PosidoniaSubtitle(text = text)
        }
        if (showGpsIcon) {
            Icon(painter = painterResource(id = R.drawable.ic_gps_share_icon),
                contentDescription ="Gps icon",
                modifier = Modifier.weight(1f, fill = false).size(24.dp).align(Alignment.CenterVertically),
                tint = Color.Unspecified)
        }
    }
}

@Composable
fun YourGpsEntryThemed(text: String,showGpsIcon: Boolean, onClick:() ->Unit) {
    PosidoniaTheme(darkTheme = false) {
        // clickable sits on the Box around the row, so a tap anywhere in the entry calls onClick.
        Box(modifier = Modifier.clickable(onClick = onClick)) {
            YourGpsEntry(text,showGpsIcon)
        }
    }
}
