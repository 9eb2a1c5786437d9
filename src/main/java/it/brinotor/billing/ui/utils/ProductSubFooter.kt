/*
 * Compose footers for a product screen, each a full-width column on the secondary background color
 * with 24dp bottom padding and a Divider on top. They differ in what sits under the divider: a
 * subscription button, a website button, fixed notes, or the full product footer. That full footer
 * stacks priceLabel, a primary button whose enabled state comes from isButtonEnabled, and then up
 * to three optional notes blocks in a fixed order. All of them share defaultPadding, so stacked
 * elements stay 16dp apart and 16dp in from each side.
 */
package it.brinotor.billing.ui.utils

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import it.brinotor.billing.model.ProductStatus
import it.brinotor.posidonia.compose.buttons.PrimaryButton
import it.brinotor.posidonia.compose.buttons.SecondaryIconButton
import it.brinotor.posidonia.compose.divider.Divider
import it.brinotor.posidonia.compose.divider.VerticalSpacer
import it.brinotor.singleAppMarineLakesHD.R

/**
 * Shared margin with no bottom side, so each element that uses it is spaced only from what sits
 * above it; modifiers chained after it apply inside this margin.
 */
val defaultPadding = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp)

@Composable
fun addSubscriptionFooter(
    onClick: () -> Unit,
) = Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
    modifier = Modifier
        .fillMaxWidth()
        .background(
            colorResource(R.color.common_secondary_background),
            RectangleShape
        )
        .padding(bottom = 24.dp)
) {
    Divider()
    // Modifiers apply outside-in: first the 16dp outer margin, then the background, then 24dp
    // start and 8dp end inner padding, and finally fillMaxWidth over the space that is left.
    SecondaryIconButton(
        modifier = defaultPadding
            .background(
                colorResource(id = R.color.common_secondary_background),
                RectangleShape
            )
            .padding(start = 24.dp, end = 8.dp)
            .fillMaxWidth(),
        icon = Icons.Filled.Add,
        text = stringResource(R.string.add_subscription),
        onClick = onClick,
        enabled = false
    )

}

@Composable
fun priceLabel(
    price: String,
    isPriceUnavailable: Boolean
) {
    // An empty price and the unavailable flag each lead to the same text, so a price of "" with
    // the flag false still shows the not-available message.
    val label = if (price.isEmpty() || isPriceUnavailable) {
        stringResource(R.string.price_not_available)
    } else {
        // The price string is passed as the format argument of the yearly price resource as it is,
        // with no formatting done here.
        stringResource(R.string.price_over_year, price)
    }
    Text(
        text = label,
        modifier = defaultPadding,
        color = colorResource(R.color.primary_font_color),
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1
    )
}

@Composable
fun goToWebsiteFooter(
    onClick: () -> Unit,
) = Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
    modifier = Modifier
        .fillMaxWidth()
        .background(
            colorResource(R.color.common_secondary_background),
            RectangleShape
        )
        .padding(bottom = 24.dp)
) {
    Divider()
    VerticalSpacer(4f)
    PrimaryButton(
        modifier = defaultPadding,
        text = stringResource(R.string.go_to_website),
        onClick = onClick
    )
}

@Composable
fun manageNotesFooter() = Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
    modifier = Modifier
        .fillMaxWidth()
        .background(
            colorResource(R.color.common_secondary_background),
            RectangleShape
        )
        .padding(bottom = 24.dp)
) {
    Divider()
    // Unlike productFooter, this notes block takes no input and always shows the same main-notes
    // text resource.
    ProductDetailNotes(
        modifier = Modifier.padding(16.dp),
        state = ProductDetailNotesUiState(
            type = ProductDetailNotesType.MAIN_NOTES,
            textRes = R.string.manage_your_subscription_through_the_app_store_or_website
        ),
    )
}

@Composable
fun productFooter(
    isPriceUnavailable: Boolean,
    status: ProductStatus,
    @StringRes notesRes: Int? = null,
    mailPrompt: AnnotatedString? = null,
    @StringRes textRes: Int,
    price: String,
    trialDays: Int?,
    onClick: () -> Unit
) = Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
    modifier = Modifier
        .fillMaxWidth()
        .background(
            colorResource(R.color.common_secondary_background),
            RectangleShape
        )
        .padding(bottom = 24.dp)
) {
    // When the price is unavailable, the price is passed as null, so the enable check gets no
    // price text; renewing and forced are always false from this footer.
    val enabled = isButtonEnabled(
        text = if (isPriceUnavailable) null else price, status = status,
        isRenewing = false, isForced = false
    )
    Divider()
    priceLabel(
        price = price,
        isPriceUnavailable = isPriceUnavailable
    )

    PrimaryButton(
        text = stringResource(textRes),
        modifier = defaultPadding,
        onClick = onClick,
        enabled = enabled
    )
    // Notes follow the button in this order: trial, then additional, then mail prompt, and each
    // one shows only when its argument is non-null. A trialDays of 0 still shows the trial note,
    // and 7 is formatted into the free-days string as 7.
    if (trialDays != null) {
        // Only the trial note fills the full width; the other two notes take only the 16dp side
        // and top padding.
        ProductDetailNotes(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 16.dp),
            state = ProductDetailNotesUiState(
                additionalNotes =
                AnnotatedString(stringResource(R.string.TXT_your_first_free_days_STR, trialDays)),
                type = ProductDetailNotesType.TRIAL_NOTES
            )
        )
    }
    if (notesRes != null) {
        ProductDetailNotes(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 16.dp),
            state = ProductDetailNotesUiState(
                textRes = notesRes,
                type = ProductDetailNotesType.ADDITIONAL_NOTES,
            )
        )
    }

    // The annotated prompt is passed through as the note text, so any styling in it is kept.
    if (mailPrompt != null) {
        ProductDetailNotes(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 16.dp),
            state = ProductDetailNotesUiState(
                additionalNotes = mailPrompt,
                type = ProductDetailNotesType.CURRENT_MAIL_PROMPT
            )
        )
    }
}

@Composable
fun addSubscriptionOnlyFooter(
    onClick: () -> Unit,
) = Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
    modifier = Modifier
        .fillMaxWidth()
        .background(
            colorResource(R.color.common_secondary_background),
            RectangleShape
        )
        .padding(bottom = 24.dp)
) {
    Divider()
    // This matches addSubscriptionFooter except the button gets only defaultPadding, with no
    // background, no inner padding and no fillMaxWidth of its own.
    SecondaryIconButton(
        modifier = defaultPadding,
        icon = Icons.Filled.Add,
        text = stringResource(R.string.add_subscription),
        onClick = onClick,
        enabled = false
    )
}
