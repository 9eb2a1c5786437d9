/*
 * Draws an age-check screen in Compose from a model's observed state and resources, and sends each
 * user tap back to that model as an AgeGateUiAction. The public entry hands off to the content
 * function. That function collects the state flow, then lays out a background, a title, a
 * scrollable message area and a button row. While the status is CHECKING it shows a centered
 * spinner with the message, or composes nothing when the loading mode asks to hide the gate. The
 * resource can supply lambdas that replace the background and the buttons; otherwise the default
 * logo and button column are used.
 */
package com.garmin.android.marine.shared.ui.accountability.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garmin.android.marine.shared.ui.accountability.model.AgeGateButtonsContext
import com.garmin.android.marine.shared.ui.accountability.model.AgeGateLoadingMode
import com.garmin.android.marine.shared.ui.accountability.model.AgeGateStatus
import com.garmin.android.marine.shared.ui.accountability.model.AgeGateUiAction
import com.garmin.android.marine.shared.ui.accountability.model.AgeGateUiModel
import com.garmin.android.marine.shared.ui.api.theme.LocalColors
import it.brinotor.singleAppMarineLakesHD.R

/**
 * Full-width button with a fixed 32dp height and a single line of text. When onLongClick is null,
 * no long-press handler is attached.
 */
@Composable
internal fun AgeGateActionButton(
    label: String,
    backgroundColor: Color,
    contentColor: Color,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
) {
    // The clickable comes before background and padding in the chain, so taps register across the
    // whole box, including its horizontal padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                role = Role.Button,
                onClick = onClick,
                onLongClick = onLongClick,
            )
            .height(32.dp)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // Long labels are cut off with an ellipsis instead of wrapping, which keeps the text
        // within the fixed 32dp height.
        Text(
            text = label,
            textAlign = TextAlign.Center,
            color = contentColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * Reads state and resources from the model on every recomposition, and routes all taps through
 * model.updateUiAction.
 */
@Composable
internal fun AgeGateContent(
    model: AgeGateUiModel,
    modifier: Modifier
) {
    // Collection follows the lifecycle, and each newly emitted state recomposes this function.
    val state by model.state.collectAsStateWithLifecycle()
    val resource = model.resource
    // In hide-while-checking mode this function returns before composing anything, including the
    // background, so nothing of the gate is drawn until the status changes.
    if (state.status == AgeGateStatus.CHECKING &&
        state.loadingMode == AgeGateLoadingMode.HIDE_GATE_WHILE_CHECKING
    ) {
        return
    }

    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // A custom background lambda receives this BoxScope; the gradient logo is drawn only when
        // that lambda is null.
        resource.backgroundContent?.invoke(this) ?: AgeGateLogo()
        // The content column sits over the background and is inset first by the system bars, then
        // by fixed padding.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The title is left out during checking, so only the spinner and message appear.
            // Otherwise it is converted to a string and uppercased.
            if (state.status != AgeGateStatus.CHECKING) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 32.dp)
                        .semantics { heading() },
                    text = state.title.toString().uppercase(),
                    color = resource.contentColor,
                    style = MaterialTheme.typography.headlineMedium,
                )
            }

            // weight(1f) gives this area whatever height the title and buttons leave, which keeps
            // the buttons at the bottom. With reverseScrolling, scroll position zero is the end of
            // the content, so overflowing text first shows its bottom part.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState(), reverseScrolling = true),
                verticalArrangement = if (state.status == AgeGateStatus.CHECKING) {
                    // During checking the spinner and message are centered on both axes; in all
                    // other states content starts at the top left.
                    Arrangement.Center
                } else {
                    Arrangement.Top
                },
                horizontalAlignment = if (state.status == AgeGateStatus.CHECKING) {
                    Alignment.CenterHorizontally
                } else {
                    Alignment.Start
                },
            ) {
                if (state.status == AgeGateStatus.CHECKING) {
                    CircularProgressIndicator(color = resource.contentColor)
                    Spacer(Modifier.height(8.dp))
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = state.message.toString(),
                        color = resource.contentColor,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge
                    )
                } else if (state.playStoreLabel != null) {
                    // Only the first occurrence of the label is linked.
                    val messageText = state.message.toString()
                    val linkText = state.playStoreLabel.toString()
                    // Turns the Play Store label inside the message into a clickable link.
                    val textWithLink = buildAnnotatedString {
                        // Example: message "Update in Play Store now" with label "Play Store"
                        // gives startIdx 10, so the result is the plain text "Update in ", then
                        // the linked "Play Store", then the plain text from index 20, " now".
                        val startIdx = messageText.indexOf(linkText)
                        // indexOf on an empty label returns 0, which would produce an empty link,
                        // so an empty or missing label falls back to plain text.
                        if (linkText.isEmpty() || startIdx < 0) {
                            append(messageText)
                        } else {
                            append(messageText.substring(0, startIdx))
                            withLink(
                                LinkAnnotation.Clickable("PLAY_STORE") {
                                    model.updateUiAction(AgeGateUiAction.OPEN_PLAY_STORE)
                                }
                            ) {
                                // The link keeps the content color and adds an underline to set it
                                // apart from the surrounding text.
                                withStyle(
                                    SpanStyle(
                                        color = resource.contentColor,
                                        textDecoration = TextDecoration.Underline
                                    )
                                ) {
                                    append(linkText)
                                }
                            }
                            append(messageText.substring(startIdx + linkText.length))
                        }
                    }
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = textWithLink,
                        color = resource.contentColor,
                        style = MaterialTheme.typography.bodyLarge
                    )
                } else {
                    // Used when the state has no Play Store label: the message appears as plain,
                    // unlinked text.
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = state.message.toString(),
                        color = resource.contentColor,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
                // Copied into a local so that the null check smart-casts it. When present, the
                // whole full-width line is clickable and reports LEARN_MORE.
                val learnMoreMessage = state.learnMoreLabel
                if (learnMoreMessage != null) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .combinedClickable(
                                onClick = { model.updateUiAction(AgeGateUiAction.LEARN_MORE) }
                            ),
                        text = learnMoreMessage.toString(),
                        color = resource.contentColor,
                        textDecoration = TextDecoration.Underline,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
            // Fixed gap between the scrollable message area and the buttons.
            Spacer(Modifier.height(16.dp))
            // A single context carries the state, the resources and the model's action callback,
            // so custom and default button content receive exactly the same inputs.
            val buttonsContext = AgeGateButtonsContext(
                uiState = state,
                uiResource = resource,
                onAction = model::updateUiAction
            )
            // If the resource supplies a buttons lambda, it replaces the default column
            // completely.
            resource.buttonsContent?.invoke(buttonsContext) ?: AgeGateButtons(buttonsContext)
        }
    }
}

/**
 * Default background: a vertical gradient from the theme primary color at 65% alpha at the top to
 * the secondary color at the bottom. The image is drawn on top, scaled and cropped to fill the
 * box.
 */
@Composable
internal fun AgeGateLogo() {
    val gradientColors = listOf(
        LocalColors.current.material.primary.copy(alpha = 0.65f),
        LocalColors.current.material.secondary,
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawBehind {
                // size.height is read at draw time, so the gradient always spans the full height
                // of the box.
                drawRect(
                    brush = Brush.verticalGradient(
                        colors = gradientColors,
                        startY = 0f,
                        endY = size.height
                    )
                )
            }
    ) {
        Image(
            painter = painterResource(R.drawable.ic_app_store_accountability),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Default button column. The main button is always shown, and the secondary button appears only
 * when the state provides its label.
 */
@Composable
internal fun AgeGateButtons(context: AgeGateButtonsContext) {
    val state = context.uiState
    val resource = context.uiResource
    val onAction = context.onAction
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The main button reports whatever action the state names. A long press is wired up only
        // when exitLongPressMessage is non-null, and then it reports EXIT_LONG_CLICK.
        AgeGateActionButton(
            label = state.mainButtonLabel.toString(),
            backgroundColor = resource.primaryButtonColor,
            contentColor = resource.primaryButtonContentColor,
            onClick = { onAction(state.mainButtonAction) },
            onLongClick = if (state.exitLongPressMessage != null) {
                { onAction(AgeGateUiAction.EXIT_LONG_CLICK) }
            } else {
                null
            }
        )
        // A null secondary label removes this button entirely. When shown, it always reports
        // SECONDARY_BUTTON and has no long-press handler.
        state.secondaryButtonLabel?.let { secondaryButtonLabel ->
            AgeGateActionButton(
                label = secondaryButtonLabel.toString(),
                backgroundColor = resource.secondaryButtonColor,
                contentColor = resource.secondaryButtonContentColor,
                onClick = { onAction(AgeGateUiAction.SECONDARY_BUTTON) }
            )
        }
    }
}

/**
 * Public entry point: passes the model and modifier straight through to AgeGateContent.
 */
@Composable
fun AgeGateUiWidget(
    model: AgeGateUiModel,
    modifier: Modifier
) {
    AgeGateContent(model, modifier)
}
