/*
 * Shows a centered message and a primary button built from an
 * IAlarmMenuNotificationTextAndActionProvider. The provider supplies a string resource id that
 * stringResource resolves, a ready-made button label, and the callback that runs on each button
 * tap. The same layout can therefore serve any notification prompt that a provider describes.
 */
package it.brinotor.settings.alarms.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import it.brinotor.posidonia.compose.buttons.PrimaryButton
import it.brinotor.posidonia.compose.divider.HorizontalSpacer
import it.brinotor.posidonia.compose.text.PosidoniaText
import it.brinotor.settings.alarms.presentation.api.IAlarmMenuNotificationTextAndActionProvider
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun AlarmMenuNotificationPermissionScreen(
    modifier: Modifier,
    provider: IAlarmMenuNotificationTextAndActionProvider
) {
    // Center arrangement and alignment place the text and the button as a group in the middle of
    // the full-size background.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(
                color = colorResource(R.color.common_primary_background),
                shape = RectangleShape
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PosidoniaText(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(provider.textResId),
            textAlign = TextAlign.Center
        )
        HorizontalSpacer(16f)
        // The click lambda reads provider.onAction at tap time, so whichever action the provider
        // holds then is the one invoked.
        PrimaryButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = provider.buttonText
        ) { provider.onAction() }
    }
}
