/*
 * Renders the detail block of one product with Jetpack Compose. ProductDetailContent lays out a
 * subscription-type label, the product name, a status line, an optional price, notes and an action
 * button, and hands each piece to a smaller composable. All data arrives as parameters, so these
 * composables hold no state of their own and recompose whenever the caller passes new values.
 * Colors come from color resources and labels from string resources, with type and status words
 * upper-cased in the root locale.
 */
package it.brinotor.billing.ui.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import it.brinotor.billing.model.ProductStatus
import it.brinotor.billing.model.ProductType
import it.brinotor.posidonia.compose.divider.HorizontalSpacer
import it.brinotor.posidonia.compose.divider.VerticalSpacer
import it.brinotor.posidonia.compose.text.highlightText
import it.brinotor.singleAppMarineLakesHD.R
import java.util.Locale

/**
 * Which notes appear depends on notes.type: trial and additional notes sit under the price, and
 * highlighted notes sit beside the button. The email prompt shows only for mobile products that
 * are expired or not purchased.
 */
@Composable
fun ProductDetailContent(productName: String,
                         status: ProductStatus,
                         subscriptionType: String,
                         price: String,
                         button: ProductDetailButtonUiState,
                         notes: ProductDetailNotesUiState,
                         expirationDate: String,
                         showPrice: Boolean,
                         type: ProductType,
                         email: String,
                         isPriceNotAvailable: Boolean,
                         isRenewing: Boolean){
    // The outer start padding of 16dp plus the 20dp start padding on the labels puts the type
    // label and name 36dp from the edge.
    Column(modifier = Modifier.padding(start = 16.dp, end = 32.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        SubscriptionTypeLabel(modifier = Modifier.padding(start = 20.dp),
                              style = MaterialTheme.typography.subtitle2,
                              subscriptionType = subscriptionType)
        VerticalSpacer(height = 8f)
        PrimaryText(modifier = Modifier.padding(start = 20.dp),
                    style = MaterialTheme.typography.body1,
                    text = productName)
        VerticalSpacer(height = 8f)
        Row(horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This 20f spacer matches the 20dp start padding on the labels above, so the status
            // column lines up under the product name.
            HorizontalSpacer(width = 20f)
            // Weight 1f makes this column take whatever width is left after the spacers, the
            // button and any highlighted notes, which keeps the button at the right.
            Column(modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                StatusLabel(style = MaterialTheme.typography.subtitle2,
                    status = status,
                    expirationDate = expirationDate,
                    isRenewing = isRenewing)
                VerticalSpacer(height = 16f)
                if(showPrice){
                    PriceText(style = MaterialTheme.typography.h6,
                        weight = FontWeight.Bold,
                        color = colorResource(R.color.primary_font_color),
                        price = price,
                        isPriceNotAvailable = isPriceNotAvailable)
                }
                // Trial notes take the text of additionalNotes, which may be null, while
                // additional and highlighted notes take textRes.
                if (notes.type == ProductDetailNotesType.TRIAL_NOTES){
                    VerticalSpacer(height = 4f)
                    TrialNotes(caption = notes.additionalNotes?.text, textAlign = TextAlign.Start)
                }
                if (notes.type == ProductDetailNotesType.ADDITIONAL_NOTES){
                    VerticalSpacer(height = 4f)
                    AdditionalNotes(caption = notes.textRes, textColor = colorResource(R.color.primary_font_color), textAlign = TextAlign.Start)
                }
                if (type == ProductType.MOBILE && (status == ProductStatus.EXPIRED || status == ProductStatus.NOT_PURCHASED)){
                    VerticalSpacer(height = 4f)
                    // The prompt string and the email are joined with one space, and the email is
                    // passed again as the part to highlight.
                    AnnotatedNotes(caption = highlightText(text = stringResource(R.string.subscription_email_prompt) + " " + email, textToHighlight = email), textAlign = TextAlign.Start)
                }
                VerticalSpacer(height = 16f)
            }
            HorizontalSpacer(width = 24f)
            ActionButton(state = button)
            if(notes.type == ProductDetailNotesType.HIGHLIGHTED_NOTES){
                HighlightedNotes(caption = notes.textRes)
            }
        }
    }
}

@Composable
fun SubscriptionTypeLabel(modifier: Modifier = Modifier,
                          style: TextStyle,
                          subscriptionType: String){
    // An empty subscriptionType falls back to the generic mobile subscription label. Locale.ROOT
    // keeps the uppercase mapping independent of the device language.
    val title = if(subscriptionType.isEmpty()){
        stringResource(R.string.mobile_subscription).uppercase(Locale.ROOT)
    }else{
        subscriptionType.uppercase(Locale.ROOT)
    }
    Text(
        modifier = modifier,
        text = title,
        color = colorResource(R.color.secondary_font_color),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = style)
}

/**
 * The price shows only when it is non-empty and not flagged unavailable. For example, a non-empty
 * price with the flag false is formatted into price_over_year, while an empty price or a true flag
 * shows price_not_available instead.
 */
@Composable
fun PriceText(modifier: Modifier = Modifier,
              style: TextStyle,
              weight: FontWeight? = null,
              color: Color = colorResource(R.color.primary_font_color),
              price: String,
              isPriceNotAvailable: Boolean){
    Text(
        modifier = modifier,
        text = if(price.isNotEmpty() && !isPriceNotAvailable){ stringResource(R.string.price_over_year, price) }else { stringResource(
            R.string.price_not_available) },
        color = color,
        fontWeight = weight,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = style)
}

/**
 * Only ACTIVE and EXPIRED produce text. Any other status leaves all three values null, so the
 * Column is emitted empty.
 */
@Composable
fun StatusLabel(modifier: Modifier = Modifier,
                style: TextStyle,
                status: ProductStatus,
                expirationDate: String,
                isRenewing: Boolean) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        val statusText: String?
        val statusColor: Color?
        val expirationDateText: String?
        when(status){
            ProductStatus.ACTIVE -> {
                statusText = stringResource(R.string.subscription_active).uppercase(Locale.ROOT)
                statusColor = colorResource(R.color.common_green)
                // Renewing subscriptions show the next payment date and others show the end date.
                // The spaces on both sides separate the date text from the bold status word before
                // it.
                expirationDateText = if(isRenewing){
                    " ${stringResource(R.string.TXT_next_payment_STR, expirationDate)} "
                }else{
                    " ${stringResource(R.string.TXT_your_subscription_will_end_on_STR, expirationDate)} "
                }
            }
            ProductStatus.EXPIRED -> {
                statusText = stringResource(R.string.expired).uppercase(Locale.ROOT)
                statusColor = colorResource(R.color.common_red)
                expirationDateText = " ${stringResource(R.string.on_date, expirationDate)} "
            }
            else -> {
                statusText = null
                statusColor = null
                expirationDateText = null
            }
        }
        // Both values are checked so the compiler smart-casts them to non-null. The branches above
        // always set them together.
        if(statusText != null && statusColor != null){
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
                Text(
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(color = statusColor, fontWeight = FontWeight.Bold)) {
                            append(statusText)
                        }
                        withStyle(style = SpanStyle(color = colorResource(R.color.secondary_font_color))) {
                            // expirationDateText is non-null whenever statusText is, so this
                            // appends in both branches that set a status. The let only handles the
                            // nullable type.
                            expirationDateText?.let{ append(it) }
                        }
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = style
                )
            }
        }
    }
}

/**
 * No maxLines is set, so the name wraps onto as many lines as it needs. The ellipsis takes effect
 * only if the parent limits the height.
 */
@Composable
fun PrimaryText(modifier: Modifier = Modifier,
                style: TextStyle,
                text: String){
    Text(modifier = modifier,
        text = text,
        color = colorResource(R.color.primary_font_color),
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        style = style)
}
