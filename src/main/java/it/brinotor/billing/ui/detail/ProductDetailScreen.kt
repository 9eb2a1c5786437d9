/*
 * Renders the billing product detail screen: a scrolling body with family label, name, status,
 * image and HTML description, placed in a Scaffold with a close button on top and a purchase
 * footer at the bottom. ProductDetailsScaffold takes the ProductDetailsUiState and callbacks,
 * gives the state to ProductDetailsContent for the body and to ProductStatusFooter for the bottom
 * bar, and sends link, image and button taps back to the caller. Whether the full-screen image
 * shows is decided by the caller through showImage; only the popup flag is local state. The footer
 * picks its layout from isMfd first, then productStatus, then the direct-purchase, legacy,
 * auto-renew and trial flags.
 */
package it.brinotor.billing.ui.detail

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import it.brinotor.billing.model.ProductDetailsUiState
import it.brinotor.billing.model.ProductStatus
import it.brinotor.billing.ui.invitations.SubscriptionPopupDialog
import it.brinotor.billing.ui.utils.goToWebsiteFooter
import it.brinotor.billing.ui.utils.manageNotesFooter
import it.brinotor.billing.ui.utils.productFooter
import it.brinotor.billing.utils.BillingLayoutUtils
import it.brinotor.billing.utils.MfdLink
import it.brinotor.posidonia.compose.divider.HorizontalSpacer
import it.brinotor.posidonia.compose.text.HtmlTextWithJsEnabled
import it.brinotor.posidonia.compose.text.highlightText
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.AppLocaleResolver
import it.brinotor.window.WindowSize
import it.brinotor.billing.ui.utils.PrimaryText
import it.brinotor.billing.ui.utils.StatusLabel
import it.brinotor.billing.ui.utils.SubscriptionTypeLabel

// ─────────────────────────────────────────────
// Content composable
// ─────────────────────────────────────────────

@Composable
fun ProductDetailsContent(
    modifier: Modifier,
    state: ProductDetailsUiState,
    utils: BillingLayoutUtils,
    onImageClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
) {
    // Everything below reads from productDetails and its productMainInfo; apart from the scroll
    // position, the body holds no state of its own.
    val details = state.productDetails
    val windowSize = utils.windowSizeSpecs.windowSize
    val mainInfo = details.productMainInfo

    // Padding comes before verticalScroll, so the 16 dp inset stays fixed outside the scrolling
    // area; no bottom padding is set, and the trailing 16 spacer gives the gap at the end.
    Column(
        modifier = modifier
            .background(colorResource(R.color.common_primary_background))
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Compact windows get one step smaller type throughout: subtitle1 instead of body1 for the
        // two labels and h5 instead of h4 for the product name.
        val style = when (windowSize) {
            WindowSize.Compact -> MaterialTheme.typography.subtitle1
            else -> MaterialTheme.typography.body1
        }
        SubscriptionTypeLabel(style = style, subscriptionType = mainInfo.productFamily)

        HorizontalSpacer(8f)

        val style1 = when (windowSize) {
            WindowSize.Compact -> MaterialTheme.typography.h5
            else -> MaterialTheme.typography.h4
        }
        PrimaryText(style = style1, text = mainInfo.productName)

        HorizontalSpacer(8f)

        val style2 = when (windowSize) {
            WindowSize.Compact -> MaterialTheme.typography.subtitle1
            else -> MaterialTheme.typography.body1
        }
        // A null expirationDate is passed as an empty string, so StatusLabel always receives a
        // non-null value.
        StatusLabel(
            style = style2,
            status = state.productStatus,
            expirationDate = mainInfo.expirationDate ?: "",
            isRenewing = mainInfo.isAutoRenewable
        )

        HorizontalSpacer(16f)

        val url = mainInfo.imageUrl
        // The image side is the screen width in dp capped at 400 dp: a 360 dp wide screen gives
        // 360 dp, a 600 dp one gives 400 dp.
        val size = LocalConfiguration.current.screenWidthDp.dp.let { min ->
            if (min > 400.dp) 400.dp else min
        }
        // Dp.value is the raw Float, so ProductImage gets the size as a number of dp, not as a Dp.
        val sizeInt = size.value
        // The tap reports the same url shown here; the caller's showImage flag, not this
        // composable, decides whether the full-screen view opens.
        ProductImage(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .background(Color.Black),
            url = url,
            size = sizeInt,
            onClick = { onImageClick(url) }
        )

        HorizontalSpacer(32f)

        // The description is HTML rendered with JavaScript enabled in the app's resolved locale;
        // each tapped href is turned into a string and passed to onLinkClick.
        HtmlTextWithJsEnabled(
            modifier = Modifier
                .background(colorResource(R.color.common_primary_background))
                .padding(0.dp),
            html = details.description,
            language = AppLocaleResolver.resolveAppLocale(),
            onUrlClick = { href -> onLinkClick(href.toString()) }
        )

        HorizontalSpacer(16f)
    }
}

// ─────────────────────────────────────────────
// Scaffold — composes Content, popup and full-screen image
// ─────────────────────────────────────────────

@Composable
fun ProductDetailsScaffold(
    modifier: Modifier = Modifier,
    state: ProductDetailsUiState,
    showImage: Boolean,
    onBackClick: () -> Unit,
    onImageClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onSubscribeClick: (() -> Unit)? = null,
    onBuyNowClick: () -> Unit,
    onManageClick: (() -> Unit)? = null,
    utils: BillingLayoutUtils,
    onPopupClick: (String) -> Unit
) {
    // Box draws its children in order, so the popup and the full-screen image, placed after the
    // Scaffold, appear on top of it.
    Box(Modifier.fillMaxSize()) {
        // Remembered, so it survives recomposition but resets when this composable leaves the
        // composition; only this function reads or writes it.
        var showPopup by remember { mutableStateOf(false) }

        // A null onSubscribeClick falls back to onBuyNowClick and a null onManageClick becomes a
        // no-op lambda, so the footer always gets non-null callbacks; the website button reuses
        // onLinkClick with the MfdLink url.
        Scaffold(
            topBar = {
                CloseIconButtonRecomposer(onClick = onBackClick)
            },
            bottomBar = {
                ProductStatusFooter(
                    state = state,
                    onManageClick = { onManageClick?.invoke() },
                    onSubscribeClick = onSubscribeClick ?: onBuyNowClick,
                    onGoToWebsiteClick = { onLinkClick(MfdLink.BRINOTOR_MY_SUBSCRIPTIONS.getUrl()) },
                    onEmailClick = onLinkClick
                )
            },
        ) {
            ProductDetailsContent(
                modifier = modifier,
                state = state,
                utils = utils,
                onImageClick = onImageClick,
                onLinkClick = onLinkClick,
            )
        }

        // Subscribe only clears showPopup, which drops the dialog on the next recomposition;
        // sign-in calls onManageClick if present, then onPopupClick, and leaves the flag as it is.
        if (showPopup) {
            SubscriptionPopupDialog(
                onSubscribe = { showPopup = false },
                onSignIn = {
                    onManageClick?.invoke()
                    onPopupClick("")
                }
            )
        }

        // The full-screen view is sized by utils.imageSize rather than the 400 dp cap, and tapping
        // it calls onImageClick with the same url, leaving the caller to change showImage.
        if (showImage) {
            val url = state.productDetails.productMainInfo.imageUrl
            ProductImageFullScreen(
                modifier = Modifier.fillMaxSize(),
                size = utils.imageSize.value,
                url = url,
                onClick = { onImageClick(url) }
            )
        }
    }
}

// ─────────────────────────────────────────────
// Footer slot
// ─────────────────────────────────────────────

@Composable
fun ProductStatusFooter(
    state: ProductDetailsUiState,
    onManageClick: () -> Unit,
    onSubscribeClick: () -> Unit,
    onGoToWebsiteClick: () -> Unit,
    onEmailClick: (String) -> Unit,
) {
    val email = state.userMail
    val details = state.productDetails

    // isMfd overrides productStatus: the footer is then only the website prompt, whose tap passes
    // the user's mail string to onEmailClick, which the scaffold wires to onLinkClick, and the
    // return skips every status case.
    if (state.isMfd) {
        goToWebsiteFooter(onClick = { onEmailClick(email) })
        return
    }
    when (state.productStatus) {
        // UNKNOWN leaves the bottom bar empty.
        ProductStatus.UNKNOWN -> {}
        ProductStatus.ACTIVE -> {
            val mainInfo = details.productMainInfo
            // Branch order matters: direct-purchase products show only the manage notes even when
            // legacy or auto-renewable, legacy ones show nothing, and the last two differ only in
            // the caption, both opening subscription management. Here status comes from
            // mainInfo.productStatus, not state.productStatus as in the other cases.
            when {
                details.isDirectPurchaseAllowed -> manageNotesFooter()
                details.isLegacy -> {}
                mainInfo.isAutoRenewable -> productFooter(
                    isPriceUnavailable = mainInfo.isDiscontinued,
                    status = mainInfo.productStatus,
                    notesRes = R.string.product_details_caption_content,
                    textRes = R.string.manage_your_subscriptions,
                    price = mainInfo.price,
                    trialDays = null,
                    onClick = onManageClick
                )
                else -> productFooter(
                    isPriceUnavailable = mainInfo.isDiscontinued,
                    status = mainInfo.productStatus,
                    notesRes = R.string.not_autorenewable_product_details_caption_content,
                    textRes = R.string.manage_your_subscriptions,
                    price = mainInfo.price,
                    trialDays = null,
                    onClick = onManageClick
                )
            }
        }
        ProductStatus.EXPIRED -> {
            val mainInfo = details.productMainInfo
            // Expired legacy products get the email prompt without a caption or trial days,
            // even when a trial is available.
            if (details.isLegacy) {
                // The mail prompt is the prompt string, a space and the email, with the email part
                // highlighted; legacy and non-legacy expired footers both use it and both
                // subscribe through onSubscribeClick.
                productFooter(
                    isPriceUnavailable = mainInfo.isDiscontinued,
                    status = state.productStatus,
                    mailPrompt = highlightText(
                        "${stringResource(R.string.subscription_email_prompt)} $email",
                        email
                    ),
                    textRes = R.string.subscribe_now_button,
                    price = mainInfo.price,
                    trialDays = null,
                    onClick = onSubscribeClick
                )
            } else {
                // With a trial, the caption is dropped and the trial days are shown in its place.
                // Without one, the caption is shown and trialDays is null.
                productFooter(
                    isPriceUnavailable = mainInfo.isDiscontinued,
                    status = state.productStatus,
                    notesRes = if (details.isTrialAvailable()) null else R.string.product_details_caption_content,
                    mailPrompt = highlightText(
                        "${stringResource(R.string.subscription_email_prompt)} $email",
                        email
                    ),
                    textRes = R.string.subscribe_now_button,
                    price = mainInfo.price,
                    trialDays = if (details.isTrialAvailable()) details.daysOfTrial else null,
                    onClick = onSubscribeClick
                )
            }
        }
        // Same footer as the non-legacy expired path, with no legacy check: with a trial and
        // daysOfTrial 7, notesRes is null and trialDays is 7; without a trial the caption shows
        // and trialDays is null.
        ProductStatus.NOT_PURCHASED -> {
            val mainInfo = details.productMainInfo
            productFooter(
                isPriceUnavailable = mainInfo.isDiscontinued,
                status = state.productStatus,
                notesRes = if (details.isTrialAvailable()) null else R.string.product_details_caption_content,
                mailPrompt = highlightText(
                    "${stringResource(R.string.subscription_email_prompt)} $email",
                    email
                ),
                textRes = R.string.subscribe_now_button,
                price = mainInfo.price,
                trialDays = if (details.isTrialAvailable()) details.daysOfTrial else null,
                onClick = onSubscribeClick
            )
        }
    }
}
