/*
 * Turns an age-check outcome that does not allow access into a shared age-gate UI model and
 * renders it, plus composables for the gate's buttons and logo. AgeGateScreen maps the outcome and
 * decision type to a status, localized texts and button labels, then listens to the model's event
 * flow and turns actions into the exit and retry callbacks or external store and help-page
 * intents. A retry button appears only when the caller passes onRetry. Passing an Allowed outcome,
 * or a Blocked one with an allow decision, throws.
 */
package it.brinotor.agesignals

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.garmin.android.marine.agesignals.domain.model.AccountabilityDecisionType
import com.garmin.android.marine.shared.ui.accountability.model.AgeGateButtonsContext
import com.garmin.android.marine.shared.ui.accountability.model.AgeGateStatus
import com.garmin.android.marine.shared.ui.accountability.model.AgeGateUiAction
import com.garmin.android.marine.shared.ui.accountability.model.AgeGateUiModel
import com.garmin.android.marine.shared.ui.accountability.model.AgeGateUiResource
import com.garmin.android.marine.shared.ui.accountability.model.AgeGateUiState
import com.garmin.android.marine.shared.ui.accountability.presentation.AgeGateUiProvider
import com.garmin.android.marine.shared.ui.api.theme.SharedUiTheme
import com.garmin.android.marine.shared.ui.api.theme.applySharedUiTheme

import it.brinotor.posidonia.compose.buttons.PrimaryButton
import it.brinotor.posidonia.compose.buttons.SecondaryButton
import it.brinotor.singleAppMarineLakesHD.R

/**
 * Schermata mostrata quando il controllo dell'età non consente di proseguire
 * (esito fallito o bloccato).
 */

@Composable
fun AgeGateScreen(
    modifier: Modifier = Modifier,
    outcome: AgeCheckOutcome,
    ageGateContext: AgeGateContext,
    onExit: () -> Unit,
    onRetry: (() -> Unit)?,
) {
    val context = LocalContext.current

    // The model is rebuilt only when the outcome changes or retry switches between present and
    // absent; a new onRetry lambda alone keeps the existing model and so the running event
    // collector.
    val model = remember(outcome, onRetry != null) {
        val exitLabel = context.getString(R.string.age_gate_exit)
        val retryLabel = context.getString(R.string.age_gate_retry)
        val genericMessage =
            context.getString(R.string.age_gate_unable_to_continue)
        val learnMoreLabel = context.getString(R.string.age_gate_learn_more)
        val playStoreLabel = context.getString(R.string.age_gate_play_store)
        val appName = context.getString(R.string.app_name)
        // Joins three pieces with spaces: the unavailable text formatted with the app name, the
        // Play Store label, then the suffix text.
        val checkLaterMessage = "${
            context.getString(R.string.age_gate_unavailable, appName)
        } $playStoreLabel ${context.getString(R.string.age_gate_unavailable_suffix)}"

        // Default state for the age-information-unavailable case, reused as is for retry and
        // verification decisions and as the template for failures; onRetry?.let yields a null
        // label when there is no retry callback.
        val base =
            AgeGateUiState(
                status = AgeGateStatus.AGE_INFORMATION_UNAVAILABLE,
                title = genericMessage,
                message = checkLaterMessage,
                mainButtonLabel = exitLabel,
                secondaryButtonLabel = onRetry?.let { retryLabel },
                playStoreLabel = playStoreLabel,
            )

        val state =
            when (outcome) {
                is AgeCheckOutcome.Failed -> base.copy(status = AgeGateStatus.FAILURE, mainButtonLabel = exitLabel)
                is AgeCheckOutcome.Blocked -> when (outcome.decision.type) {
                    AccountabilityDecisionType.BLOCK_CHILD ->
                        AgeGateUiState(
                            status = AgeGateStatus.CHILD_BLOCKED,
                            title = genericMessage,
                            message = context.getString(R.string.age_gate_child_blocked),
                            mainButtonLabel = exitLabel,
                        )
                    // Example: with onRetry set, the message is the denied text, a space and the
                    // not-approved text, and the secondary button shows the check-approval label;
                    // with onRetry null that button is absent.
                    AccountabilityDecisionType.BLOCK_CONSENT_DENIED ->
                        AgeGateUiState(
                            status = AgeGateStatus.CONSENT_DENIED,
                            title = genericMessage,
                            message =
                                "${context.getString(R.string.age_gate_request_denied)} ${
                                    context.getString(R.string.age_gate_not_approved)
                                }",
                            mainButtonLabel = exitLabel,
                            secondaryButtonLabel = onRetry?.let { context.getString(R.string.age_gate_check_approval) },
                            learnMoreLabel = learnMoreLabel,
                        )
                    // Both consent-request decisions share one approval-required state with its
                    // own title, a retry button when retry is available, and a learn-more link.
                    AccountabilityDecisionType.REQUEST_PURCHASE_CONSENT,
                    AccountabilityDecisionType.REQUEST_SIGNIFICANT_CHANGE_CONSENT ->
                        AgeGateUiState(
                            status = AgeGateStatus.APPROVAL_REQUIRED,
                            title = context.getString(R.string.age_gate_approval_required),
                            message = context.getString(R.string.age_gate_parent_approval),
                            mainButtonLabel = exitLabel,
                            secondaryButtonLabel = onRetry?.let { retryLabel },
                            learnMoreLabel = learnMoreLabel,
                        )
                    AccountabilityDecisionType.RETRY_AGE_INFORMATION,
                    AccountabilityDecisionType.VERIFICATION_REQUIRED -> base
                    // Allowed decisions break this screen's precondition: error throws
                    // IllegalStateException, so callers must route them elsewhere.
                    AccountabilityDecisionType.ALLOW,
                    AccountabilityDecisionType.ALLOW_REGULATION_NOT_APPLICABLE ->
                        error("An allowed decision must not be shown in the age gate")
                }
                AgeCheckOutcome.Allowed -> error("An allowed outcome must not be shown in the age gate")
            }

        AgeGateUiModel(state = state, resource = AgeGateUiResource())
    }

    // Collection restarts whenever remember yields a new model, so events from a replaced model
    // are no longer handled.
    LaunchedEffect(model) {
        model.events.collect { action ->
            when (action) {
                AgeGateUiAction.EXIT -> onExit()
                // RETRY and SECONDARY_BUTTON both call onRetry; nothing happens when it is null.
                AgeGateUiAction.RETRY, AgeGateUiAction.SECONDARY_BUTTON -> onRetry?.invoke()
                // Tries the store app's market URI for this package first and falls back to the
                // store web page when no activity can handle it; FLAG_ACTIVITY_NEW_TASK allows
                // starting from a context that is not an Activity.
                AgeGateUiAction.OPEN_PLAY_STORE -> try {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                } catch (_: ActivityNotFoundException) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}"),
                        )
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
                // Opens the help page in a browser; if none is installed the action is silently
                // dropped.
                AgeGateUiAction.LEARN_MORE -> try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://support.google." + "com/families/answer/7103028?hl=en"),
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                } catch (_: ActivityNotFoundException) {
                    /* Nessun browser installato. */
                }
                else -> Unit
            }
        }
    }

    // Renders the shared provider's content with the tablet option off, passing the caller's
    // modifier through.
    applySharedUiTheme(isTablet = false) {
        AgeGateUiProvider(model = model).Content(modifier)
    }
}

/**
 * Lays out the gate buttons from the state held in the given context, centered, at most 682dp
 * wide, with 16dp between them.
 */
@Composable
fun AgeGateButtons(context: AgeGateButtonsContext) {
    val uiModel = context.uiState
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Dimensioni del tema corrente
        val size = SharedUiTheme.currentDimensions.size
        Column(
            modifier = Modifier.widthIn(max = 682.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The primary button is always shown and reports clicks to the context's main-button
            // handler.
            PrimaryButton(modifier = Modifier.fillMaxWidth(), text = uiModel.mainButtonLabel.toString(), onClick = { context.onMainButtonClick() })
            // The secondary button appears only when the state carries a secondary label.
            uiModel.secondaryButtonLabel?.let {
                SecondaryButton(modifier = Modifier.fillMaxWidth(), text = it.toString(), onClick = { context.onSecondaryButtonClick() })
            }
        }
    }
}

/**
 * Draws the logo cropped to fill all available space; the null content description keeps it out of
 * accessibility announcements.
 */
@Composable
fun AgeGateLogo() {
    Image(painter = painterResource(R.drawable.image_tf_logo), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale =
        ContentScale.Crop)
}
