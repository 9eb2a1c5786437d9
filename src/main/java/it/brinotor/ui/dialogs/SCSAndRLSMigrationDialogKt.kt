/*
 * Lays out the migration notice in Compose: a padded column with the title, a scrollable block
 * holding the banner image and message, and two width-limited buttons. MigrationContent takes the
 * dialog's callbacks and passes them to UpdateButton and NotNowButton under shifted parameter
 * names, so each button runs a fixed chain in order. Update runs onUpdate, onFirstAction,
 * onThirdAction and then onDismiss. Not now runs onSecondAction, onThirdAction and then onDismiss.
 * Colors and sizes come from color and dimension resources.
 */
package it.brinotor.ui.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import it.brinotor.posidonia.compose.buttons.PrimaryButton
import it.brinotor.posidonia.compose.buttons.plainButton
import it.brinotor.singleAppMarineLakesHD.R

/**
 * Draws the image at full width with ContentScale.FillWidth, which keeps its aspect ratio, and
 * puts the text below it in the h6 style. Both are emitted into the caller's layout, here the
 * scrollable column.
 */
@Composable
internal fun ImageTitle(
    modifier: Modifier = Modifier,
    imageRes: Int,
    text: String,
) {
    Image(
        painter = painterResource(id = imageRes),
        contentDescription = "",
        modifier = modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth,
    )
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.h6,
        color = colorResource(id = R.color.primary_font_color),
    )
}

/**
 * Limits the plain button to the min and max width resources. On click it calls its three lambdas
 * in parameter order. With MigrationContent's wiring that is onSecondAction, onThirdAction and
 * then the dismiss lambda, so dismissal comes after the other callbacks.
 */
@Composable
internal fun NotNowButton(
    modifier: Modifier = Modifier,
    onNotNowButtonColor: Color,
    onNotNow: () -> Unit,
    onUpdate: () -> Unit,
    onThirdAction: () -> Unit,
) {
    plainButton(
        modifier =
            modifier
                .widthIn(
                    min =
                        dimensionResource(
                            id = R.dimen.min_button_width,
                        ),
                    max =
                        dimensionResource(
                            id = R.dimen.max_button_width,
                        ),
                ),
        text = stringResource(id = R.string.interested_not_now),
        onClick = {
            onNotNow.invoke()
            onUpdate.invoke()
            onThirdAction.invoke()
        },
    )
}

@Composable
internal fun MigrationContent(
    modifier: Modifier = Modifier,
    titleText: String,
    messageText: String,
    imageRes: Int,
    onFirstAction: () -> Unit,
    onUpdate: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The outer column paints the secondary background, pads its edges and spaces each child by
    // posidonia_spacing_16, centering them horizontally.
    Column(
        modifier =
            modifier
                .background(
                    color = colorResource(id = R.color.common_secondary_background),
                    shape = RectangleShape,
                )
                .padding(
                    dimensionResource(
                        id = R.dimen.posidonia_spacing_16,
                    ),
                ),
        verticalArrangement =
            Arrangement.spacedBy(
                space = dimensionResource(id = R.dimen.posidonia_spacing_16),
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BodyText(
            text = titleText,
        )
        val scrollState = rememberScrollState()
        // weight(1f, fill = false) lets this block take at most the height left over by the title
        // and buttons. A long message therefore scrolls while both buttons stay on screen, and a
        // short one keeps its natural height.
        Column(
            modifier =
                Modifier
                    .verticalScroll(scrollState)
                    .weight(1f, fill = false),
            verticalArrangement =
                Arrangement.spacedBy(
                    space = dimensionResource(id = R.dimen.posidonia_spacing_16),
                ),
        ) {
            ImageTitle(
                imageRes = imageRes,
                text = messageText,
            )
        }

        // The parameters shift here: onSecondAction receives onThirdAction and onThirdAction
        // receives onDismiss, so the dismiss lambda runs last.
        UpdateButton(
            onUpdateButtonColor = colorResource(id = R.color.light_blue),
            onUpdate = onUpdate,
            onFirstAction = onFirstAction,
            onSecondAction = onThirdAction,
            onThirdAction = onDismiss,
        )

        // onNotNow takes onSecondAction and onUpdate takes onThirdAction. MigrationContent's own
        // onUpdate and onFirstAction never reach this button.
        NotNowButton(
            onNotNowButtonColor = colorResource(id = R.color.light_blue),
            onNotNow = onSecondAction,
            onUpdate = onThirdAction,
            onThirdAction = onDismiss,
        )
    }
}

/**
 * Renders the title in body1 at normal weight, filling the width.
 */
@Composable
internal fun BodyText(
    modifier: Modifier = Modifier,
    text: String,
) {
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = text,
        style = MaterialTheme.typography.body1,
        fontWeight = FontWeight.Normal,
        color = colorResource(id = R.color.primary_font_color),
    )
}

/**
 * On click it runs the four lambdas in parameter order. With MigrationContent's wiring that is its
 * onUpdate, onFirstAction, onThirdAction and then onDismiss.
 */
@Composable
internal fun UpdateButton(
    modifier: Modifier = Modifier,
    onUpdateButtonColor: Color,
    onUpdate: () -> Unit,
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
) {
    PrimaryButton(
        modifier =
            modifier
                .widthIn(
                    min =
                        dimensionResource(
                            id = R.dimen.min_button_width,
                        ),
                    max =
                        dimensionResource(
                            id = R.dimen.max_button_width,
                        ),
                ),
        text = stringResource(id = R.string.update_now),
    ) {
        onUpdate.invoke()
        onFirstAction.invoke()
        onSecondAction.invoke()
        onThirdAction.invoke()
    }
}
