/*
 * Renders a product's detail screen in one of two layouts, chosen by window size. On expanded
 * windows a Row holds a side column with a back bar and the product image, next to
 * ProductDetailsExpandedScreen. That screen is fed button and notes state built here from
 * ProductDetailsUiState. When isOta is true, an extra full-width image is also drawn in the same
 * Box. Other windows hand the state and remapped callbacks to ProductDetailsScaffold. onBuyClick
 * gets true from image taps and false from the buy-now action.
 */
package it.brinotor.billing.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import it.brinotor.billing.model.Platform
import it.brinotor.billing.model.ProductDetailsUiState
import it.brinotor.billing.model.ProductStatus
import it.brinotor.billing.navigation.ProductsScreenType
import it.brinotor.billing.ui.utils.ProductDetailButtonUiState
import it.brinotor.billing.ui.utils.ProductDetailNotesUiState
import it.brinotor.billing.utils.BillingLayoutUtils
import it.brinotor.singleAppMarineLakesHD.R

import unnamed.ProductDetailCallback

/**
 * On expanded windows this draws two panes; otherwise ProductDetailsScaffold draws the screen.
 * This version's detail screens have no share button and no loading callback, so isLoading and
 * onShareClick are not used.
 */
@Composable
fun SuggestedProductDetailRoute(modifier: Modifier = Modifier,
                                isOta: Boolean,
                                productDetailsUiState: ProductDetailsUiState,
                                onBackClick: () -> Unit,
                                onBuyClick: (Boolean) -> Unit,
                                onIconClick: (String) -> Unit,
                                isLoading: ProductDetailCallback,
                                isLoadingStateFlow: () -> Unit,
                                utils: BillingLayoutUtils,
                                onShareClick: (ProductDetailShareData) -> Unit,
                                onBeakerSpecies: () -> Unit
) {
    val productDetails = productDetailsUiState.productDetails
    // The branch is chosen only by windowSizeSpecs.isExpanded; the compact path ignores
    // columnWidth.
    if (utils.windowSizeSpecs.isExpanded) {
        // Two panes: a fixed-width side column next to the expanded details
        Box(Modifier.fillMaxSize()) {
            // SpaceAround splits the width left after the side column and the details evenly
            // around both children.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                // Throws IllegalArgumentException if the column width is null; it is set whenever
                // the window is expanded.
                val sidePanelWidth = requireNotNull(utils.columnWidth)
                Column(Modifier.width(sidePanelWidth)) {
                    // The Scaffold sits inside the side column, so its top bar spans only that
                    // column. Its padding goes to the image so the image starts below the bar.
                    Scaffold(
                        topBar = {
                            TopAppBar(
                                title = {},
                                navigationIcon = {
                                    IconButton(onClick = onBackClick) {
                                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                                    }
                                }
                            )
                        }
                    ) { padding ->
                        ProductImage(
                            modifier = Modifier.padding(padding),
                            url = productDetailsUiState.productDetails.productMainInfo.imageUrl,
                            size = sidePanelWidth.value,
                            onClick = {}
                        )
                    }
                }
                // mainInfo and productDetails are read once and shared by the button state, the
                // notes state and the expanded screen below.
                val mainInfo = productDetails.productMainInfo
                // The purchase action is isLoadingStateFlow and the fallback is onBeakerSpecies.
                // The compact path instead runs both, in the opposite order, on subscribe.
                val buttonUiState = ProductDetailButtonUiState(state = productDetailsUiState, purchaseAction = isLoadingStateFlow, fallbackAction = onBeakerSpecies)
                // isPurchasedFromStore is true only for Platform.GOOGLE_PLAY. The additional note
                // formats daysOfTrial into the trial string resource, so 7 trial days gives that
                // text with 7 filled in.
                val notesUiState = ProductDetailNotesUiState(
                    type = ProductsScreenType.ListWithProductDetails,
                    status = mainInfo.productStatus,
                    isLegacy = productDetails.isLegacy,
                    isAutoRenewable = mainInfo.isAutoRenewable,
                    hasNoCaption = productDetails.isDirectPurchaseAllowed,
                    isPurchasedFromStore = mainInfo.purchasedFromPlatform == Platform.GOOGLE_PLAY,
                    additionalNotes = AnnotatedString(stringResource(R.string.TXT_your_first_free_days_STR, productDetails.daysOfTrial)),
                    isTrial = productDetails.isTrialAvailable()
                )
                // imageHeight is the side column width as a raw Float, so a 320.dp column gives
                // 320f. isSubscribed is true only when the UI state's status is
                // ProductStatus.ACTIVE. Image taps call onBuyClick(true).
                ProductDetailsExpandedScreen(
                    modifier = Modifier,
                    isLoading = productDetailsUiState.isLoading,
                    info = mainInfo,
                    mail = productDetailsUiState.userMail,
                    html = productDetails.description,
                    imageHeight = sidePanelWidth.value,
                    onImageClick = { onBuyClick(true) },
                    onJsCall = onIconClick,
                    buttonState = buttonUiState,
                    notesState = notesUiState,
                    isSubscribed = productDetailsUiState.productStatus == ProductStatus.ACTIVE
                )
            }

            // Box stacks its children, so this image is drawn over the top of the Row rather than
            // beside it. Its height and size both come from utils.imageSize.
            if (isOta) {
                ProductImage(
                    modifier = Modifier.fillMaxWidth().height(utils.imageSize),
                    url = productDetails.productMainInfo.imageUrl,
                    size = utils.imageSize.value,
                    onClick = { onBuyClick(true) }
                )
            }
        }
    } else {
        // onIconClick serves image, link and popup clicks alike. Subscribe calls onBeakerSpecies
        // before isLoadingStateFlow, and buy-now calls onBuyClick(false).
        ProductDetailsScaffold(
            modifier,
            productDetailsUiState,
            isOta,
            onBackClick,
            onImageClick = onIconClick,
            onLinkClick = onIconClick,
            onSubscribeClick = {
                onBeakerSpecies()
                isLoadingStateFlow()
            },
            onBuyNowClick = { onBuyClick(false) },
            utils = utils,
            onPopupClick = onIconClick,
        )
    }
}
