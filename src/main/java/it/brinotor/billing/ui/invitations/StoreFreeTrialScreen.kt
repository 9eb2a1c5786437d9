/*
 * Full-screen free-trial offer: a cropped background image behind a column whose upper part is a
 * scrollable text block and whose lower part holds the subscribe and sign-in buttons. The text
 * block takes whatever height the buttons and spacers leave, capped at 682dp, so the buttons stay
 * on screen however long the text is. Both buttons call the lambdas passed in. The only state kept
 * here is the scroll position.
 */
package it.brinotor.billing.ui.invitations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import it.brinotor.posidonia.compose.buttons.PlainButton
import it.brinotor.posidonia.compose.buttons.PrimaryButton
import it.brinotor.posidonia.compose.divider.HorizontalSpacer
import it.brinotor.posidonia.compose.text.ClickableLinkWithResource
import it.brinotor.posidonia.compose.text.PosidoniaCaption
import it.brinotor.posidonia.compose.text.PosidoniaHeadline
import it.brinotor.posidonia.compose.text.PosidoniaText
import it.brinotor.posidonia.compose.text.PosidoniaTitle
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun StoreFreeTrialScreen(
    modifier: Modifier,
    onSubscribe: () -> Unit,
    onSignIn: () -> Unit
) {
    // The Box uses a fresh Modifier; the caller's modifier is applied to the inner Column instead.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painter = painterResource(id = R.drawable.background_portrait_store),
                contentScale = ContentScale.Crop
            ), contentAlignment = Alignment.TopStart
    ) {
        // Insets for the navigation bars and the display cutout are applied before the 16dp
        // padding. In the text block, reverseScrolling means a scroll offset of zero shows the
        // bottom end of the text.
        Column(
            modifier = modifier
                .navigationBarsPadding()
                .displayCutoutPadding()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Scrollable text block; the buttons below stay outside of it
            Column(
                modifier = Modifier
                    .heightIn(max = 682.dp)
                    .weight(1f)
                    .align(Alignment.CenterHorizontally)
                    .verticalScroll(rememberScrollState(), reverseScrolling = true),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Color.Unspecified lets each text fall back to the default colour of its own
                // style.
                val textColor = Color.Unspecified

                PosidoniaHeadline(
                    text = stringResource(R.string.trial_title),
                    color = textColor
                )
                HorizontalSpacer(32f)
                // The trailing asterisk pairs with the asterisk that starts the caption further
                // down. The same "7" is the format argument here and the first argument of the
                // caption.
                PosidoniaTitle(
                    text = stringResource(R.string.TXT_choose_your_coverage_STR, "7") + "*",
                    color = textColor
                )

                HorizontalSpacer(32f)
                PosidoniaText(text = stringResource(R.string.TXT_you_will_only_be_charged_STR), color = textColor)

                HorizontalSpacer(64f)
                // The bodyLarge style is copied so the link text uses the same unspecified colour,
                // with normal weight, 0.32em letter spacing and a 20sp line height.
                ClickableLinkWithResource(
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = textColor,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.32.em,
                        lineHeight = 20.sp,
                    ),
                    textId = R.string.view_end_user_license_agreement,
                    link = R.string.end_user_license_agreement_add_on,
                    linkText = "EULA",
                    tag = "https://eula.example/marine_cartography_eula/",
                )

                HorizontalSpacer(32f)
                // "7" and "3" fill the caption's two format arguments, in that order.
                PosidoniaCaption(
                    text = "*" + stringResource(
                        R.string.trial_additional_text, "7", "3"
                    ), color = textColor
                )
            }
            // The spacers put 8 above the primary button, 16 between the two buttons and 32 below
            // the last one.
            HorizontalSpacer(8f)
            PrimaryButton(
                text = stringResource(R.string.TXT_choose_your_coverage_button_STR),
                onClick = onSubscribe,
            )
            HorizontalSpacer(16f)
            // The plain button is drawn in white, and its loading colour is the same white at half
            // alpha.
            PlainButton(
                text = stringResource(R.string.TXT_Sign_in_with_different_account_STR),
                textColor = colorResource(R.color.white),
                loadingColor = colorResource(R.color.white).copy(alpha = 0.5f),
                onClick = onSignIn,
            )
            HorizontalSpacer(32f)
        }
    }
}
