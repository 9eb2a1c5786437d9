/*
 * Builds the full-screen subscription reminder in Jetpack Compose. Two entry composables pick
 * localized title and description strings for an expired or a soon-expiring subscription. They
 * hand these to ReminderContent together with two labelled callbacks, and ReminderContent draws
 * everything. It paints a stretched background, centers the text block in the height left above
 * the buttons, and stacks the primary and secondary actions at the bottom. Each action is a label
 * paired with its click handler, so the caller decides both the text and the behaviour.
 */
package it.brinotor.billing.ui.invitations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import it.brinotor.posidonia.compose.buttons.PrimaryButton
import it.brinotor.posidonia.compose.buttons.plainButton
import it.brinotor.posidonia.compose.divider.VerticalSpacer
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun SubscriptionExpiredReminder(
    modifier: Modifier,
    subscriptionName: String,
    onDismiss: () -> Unit,
    onSubscribe: () -> Unit,
) {
    // The subscription name fills the placeholder in the title string. The primary button runs
    // onSubscribe, and the secondary "not now" button runs onDismiss.
    ReminderContent(
        modifier,
        title = stringResource(R.string.your_subscription_is_expired, subscriptionName),
        description = stringResource(R.string.subscription_expired_reminder_desc),
        primaryAction = stringResource(R.string.subscribe_now_button) to onSubscribe,
        secondaryAction = stringResource(R.string.not_now) to onDismiss
    )
}

@Composable
fun ExpiringSubscriptionReminder(
    modifier: Modifier,
    subscriptionName: String,
    remainingDays: Int,
    onDismiss: () -> Unit,
    onManage: () -> Unit,
) {
    // Chooses the title by days left: 0 gives the "today" wording and 1 gives the "tomorrow"
    // wording. Any other value, for example 5 but also a negative number, takes the "in" wording
    // with both the name and the count as format arguments.
    val title: String = when (remainingDays) {
        0 -> stringResource(R.string.your_subscription_will_expire_today, subscriptionName)
        1 -> stringResource(R.string.your_subscription_will_expire_tomorrow, subscriptionName)
        else -> stringResource(R.string.your_subscription_will_expire_in, subscriptionName, remainingDays)
    }

    // Only counts above one get the remaining-days description, so 0 and 1 share the plain
    // expiring text that goes with the today and tomorrow titles.
    ReminderContent(
        modifier,
        title = title,
        description = if (remainingDays > 1) stringResource(R.string.subscription_expiring_reminder_remaining_days_desc) else stringResource(R.string.subscription_expiring_reminder_desc),
        primaryAction = stringResource(R.string.manage_your_subscriptions) to onManage,
        secondaryAction = stringResource(R.string.not_now) to onDismiss
    )
}

/**
 * Shared layout for both reminders. The caller's modifier is applied to the inner column, not to
 * the outer Box, so the background always covers the whole screen.
 */
@Composable
fun ReminderContent(
    modifier: Modifier,
    title: String,
    description: String,
    primaryAction: Pair<String, () -> Unit>,
    secondaryAction: Pair<String, () -> Unit>,
) {
    // FillBounds stretches the portrait background to the Box's full size without keeping its
    // aspect ratio.
    Box(modifier = Modifier
        .fillMaxSize()
        .paint(
            painterResource(id = R.drawable.background_autoinapp_portrait),
            contentScale = ContentScale.FillBounds
        )) {
        // System bar padding keeps the text and buttons clear of the status and navigation bars,
        // and a further 16 dp inset is added inside that.
        Column(modifier = modifier.systemBarsPadding().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // weight(1f) gives this column all the height left after the buttons and spacers,
            // capped at 682 dp. Arrangement.Center then centers the title and description
            // vertically within that space.
            Column(modifier = Modifier
                .heightIn(max = 682.dp)
                .weight(1f)
                .align(Alignment.CenterHorizontally), verticalArrangement = Arrangement.Center) {
                Text(
                    text = title,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.h6
                )
                VerticalSpacer(height = 32f)
                Text(
                    text = description,
                    color = Color.White,
                    style = MaterialTheme.typography.body1
                )
            }
            VerticalSpacer(height = 8f)
            // Each button takes its label from the pair's first value and its click handler from
            // the pair's second.
            PrimaryButton(
                text = primaryAction.first,
                onClick = primaryAction.second
            )
            VerticalSpacer(height = 8f)
            plainButton(
                text = secondaryAction.first,
                onClick = secondaryAction.second
            )
            VerticalSpacer(height = 32f)
        }
    }
}
