/*
 * Shows the expanded product detail screen: while loading it shows only a full-size spinner,
 * otherwise a product summary sits above a row with a scrollable HTML description beside the
 * product image. All data comes in from the caller's product info and UI states. The only ways out
 * are image clicks and messages from the HTML's JavaScript, which are passed on as strings. One
 * value, imageHeight, caps the HTML height and also sizes the image, so the two line up.
 */
package it.brinotor.billing.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.brinotor.billing.model.ProductMainInfo
import it.brinotor.billing.ui.utils.ProductDetailButtonUiState
import it.brinotor.billing.ui.utils.ProductDetailContent
import it.brinotor.billing.ui.utils.ProductDetailNotesUiState
import it.brinotor.posidonia.compose.divider.HorizontalSpacer
import it.brinotor.posidonia.compose.progress.CircularProgressIndicator
import it.brinotor.posidonia.compose.text.HtmlTextWithJsEnabled
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.AppLocaleResolver

@Composable
fun ProductDetailsExpandedScreen(
    modifier: Modifier,
    isLoading: Boolean,
    info: ProductMainInfo,
    mail: String = "",
    currency: String = "",
    html: String,
    imageHeight: Float,
    onImageClick: () -> Unit,
    onJsCall: (String) -> Unit,
   buttonState: ProductDetailButtonUiState,
    notesState: ProductDetailNotesUiState,
    isSubscribed: Boolean
) {
    // The passed modifier is not applied; the screen always fills the available space.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(id = R.color.common_secondary_background), shape = RectangleShape)
            .padding(top = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // When loading, the spinner replaces the summary and the row, so nothing else is composed.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.fillMaxSize())
        } else {
            // A null expiration date becomes an empty string. The price is hidden for subscribed
            // users, and a discontinued product is shown as having no price available.
            ProductDetailContent(
                productName = info.productName,
                status = info.productStatus,
                subscriptionType = info.productFamily,
                price = info.price,
                button = buttonState,
                notes = notesState,
                expirationDate = info.expirationDate ?: "",
                showPrice = !isSubscribed,
                type = info.productType,
                email = mail,
                isPriceNotAvailable = info.isDiscontinued,
                isRenewing = info.isAutoRenewable
            )

            // The side padding is uneven, 16 dp at the start and 32 dp at the end.
            Row(
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 32.dp
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

            // The remembered scroll state keeps the HTML column's position across recompositions.
            val scrollState = rememberScrollState()
                // weight(1f) gives this column whatever width is left after the spacer and the
                // image column are measured at their own sizes. fillMaxWidth then fills that slot.
                Column(
                    modifier = Modifier
                        .weight(1f, fill = true)
                        .verticalScroll(scrollState)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The locale is resolved again on each composition and passed to the HTML
                    // renderer as its language.
                    val locale = AppLocaleResolver.resolveAppLocale()
                    // The height cap reads imageHeight as dp, so 240f limits the HTML view to 240
                    // dp. The remembered click lambda is keyed on onJsCall, so it keeps the same
                    // identity until the callback changes.
                    HtmlTextWithJsEnabled(
                        modifier = Modifier
                            .heightIn(
                                max = imageHeight.dp
                            )
                            .background(
                                color = colorResource(id = R.color.common_primary_background),
                                shape = RectangleShape
                            )
                            .padding(
                                bottom = 16.dp
                            ),
                        html = html,
                        language = locale,
                        onUrlClick = remember(onJsCall) { { message -> onJsCall(message.toString()) } }
                    )
                }
                // The spacer separates the text column from the image column.
                HorizontalSpacer(
                    16f
                )
                // This column has no weight, so its width comes from the image it holds.
                Column(
                    modifier = Modifier
                        .padding(
                        bottom = 16.dp
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Clicks on the image go straight to the caller's onImageClick.
                    ProductImage(
                        url = info.imageUrl,
                        size = imageHeight,
                        onClick = onImageClick
                    )
                }
            }
        }
    }
}
