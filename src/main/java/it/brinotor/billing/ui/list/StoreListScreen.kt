/*
 * Picks which store screen to compose from a ProductsScreenType and wires it to the list state,
 * layout sizes and caller callbacks. While loading, or whenever an error is present, a close bar
 * over a progress or error overlay replaces every screen type. Otherwise, the List type shows a
 * grid of cards. ProductDetails shows the highlighted product in its own scaffold with system back
 * handling. ListWithProductDetails puts a column of cards beside the expanded details and can lay
 * a full-screen image over both. No selection is stored here: the highlighted product comes from
 * the state, and taps are passed up through onSelect or onHighlight.
 */
package it.brinotor.billing.ui.list

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import it.brinotor.billing.model.ProductDetailsUiState
import it.brinotor.billing.model.ProductItemUiState
import it.brinotor.billing.model.ProductStatus
import it.brinotor.billing.model.Platform
import it.brinotor.billing.model.ProductMainInfo
import it.brinotor.billing.model.ProductsListUiState
import it.brinotor.billing.navigation.ProductsScreenType
import it.brinotor.billing.ui.detail.CloseIconButtonRecomposer
import it.brinotor.billing.ui.detail.ProductDetailsScaffold
import it.brinotor.billing.ui.detail.ProductDetailsExpandedScreen
import it.brinotor.billing.ui.detail.ProductImageFullScreen
import it.brinotor.billing.ui.utils.ProductDetailButtonUiState
import it.brinotor.billing.ui.utils.ProductDetailNotesUiState
import it.brinotor.billing.utils.BillingLayoutUtils
import it.brinotor.billing.utils.ErrorMessage
import it.brinotor.singleAppMarineLakesHD.R
import unnamed.ErrorLog

/**
 * Wraps the product grid in a scaffold whose top-bar button calls onBack. Taps forward only the
 * item's mainInfo to onClick. The grid receives scrollToSelected = false.
 */
@Composable
fun StoreProductList(
    modifier: Modifier = Modifier,
    list: List<ProductItemUiState>,
    nColumns: Int,
    onClick: (ProductMainInfo) -> Unit,
    onBack: () -> Unit
) {
    Scaffold(
        topBar = {
            SecondarySmall(titleText = stringResource(id = R.string.LBL_select_TBL),
                leadingButton = { NavigationClickAction(onClick = { onBack() }) }
            )
        },
        content = { paddings ->
            ProductsListScreen(modifier = Modifier.padding(paddings), products = list, gridColumns = nColumns,
                scrollToSelected = false, onProductClick = { onClick(it.mainInfo) })
        }
    )
}

/**
 * Two-pane layout. On the left, a column halfScreen dp wide holds a close bar and a scrolling list
 * of cards. On the right are the expanded details of the product inside state.
 */
@Composable
fun ProductDetailsPane(
    modifier: Modifier = Modifier,
    list: List<ProductItemUiState>,
    state: ProductDetailsUiState,
    onBack: () -> Unit,
    onHighlight: (product: ProductMainInfo) -> Unit,
    showImageDetails: Boolean,
    onShowImageDetails: (show: Boolean) -> Unit,
    onImageClick: (url: String?) -> Unit,
    halfScreen: Float,
    imageSize: Float,
    onClose: () -> Unit,
    onBuyNow: () -> Unit
) {
    // A Box is used so the optional full-screen image composed after the Row is drawn on top of
    // both panes.
    Box(Modifier.fillMaxSize()) {
       Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Column(
                Modifier
                    .width(halfScreen.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Scaffold(
                    topBar = {
                        SecondarySmall(titleText = null, leadingButton = { CloseIconButtonRecomposer { onClose() } })
                    },
                    content = { paddings ->
                        LazyColumn(Modifier.padding(paddings).width(halfScreen.dp)) {
                            // A card is marked selected when its mainInfo equals the product shown
                            // in the details, so ProductMainInfo equality decides the highlight. A
                            // tap calls onHighlight instead of opening a separate screen.
                            items(list) { info ->
                                ProductCard(
                                    info = info.mainInfo,
                                    selected = info.mainInfo == state.productDetails.productMainInfo,
                                    onClick = onHighlight
                                )
                            }
                        }
                    }
                )
            }

            // All right-pane content comes from the one ProductDetailsUiState. Tapping the image
            // only sets the overlay flag to true, and onImageClick is passed as onJsCall. The
            // action button buys through onBuyNow and falls back to onBack. isSubscribed is true
            // only for ProductStatus.ACTIVE. In the notes, isPurchasedFromStore is true only for
            // Platform.GOOGLE_PLAY, hasNoCaption takes isDirectPurchaseAllowed, and daysOfTrial is
            // formatted into the trial string resource.
            ProductDetailsExpandedScreen(
                modifier = Modifier,
                isLoading = state.isLoading,
                info = state.productDetails.productMainInfo,
                mail = state.userMail,
                html = state.productDetails.description,
                imageHeight = halfScreen,
                onImageClick = { onShowImageDetails(true) },
                onJsCall = onImageClick,
                buttonState = ProductDetailButtonUiState(
                    state = state,
                    purchaseAction = onBuyNow,
                    fallbackAction = onBack
                ),
                notesState = ProductDetailNotesUiState(
                    type = ProductsScreenType.ListWithProductDetails,
                    status = state.productDetails.productMainInfo.productStatus,
                    isLegacy = state.productDetails.isLegacy,
                    isAutoRenewable = state.productDetails.productMainInfo.isAutoRenewable,
                    hasNoCaption = state.productDetails.isDirectPurchaseAllowed,
                    isPurchasedFromStore = state.productDetails.productMainInfo.purchasedFromPlatform == Platform.GOOGLE_PLAY,
                    additionalNotes = AnnotatedString(stringResource(R.string.TXT_your_first_free_days_STR, state.productDetails.daysOfTrial)),
                    isTrial = state.productDetails.isTrialAvailable()
                ),
                isSubscribed = state.productStatus == ProductStatus.ACTIVE
            )
        }
        // The overlay shows the product's imageUrl at imageSize dp in height. Its dismiss callback
        // reports false so the caller can hide it again.
        if(showImageDetails) {
            ProductImageFullScreen(
                Modifier
                    .fillMaxWidth()
                    .height(imageSize.dp),
                imageSize,
                state.productDetails.productMainInfo.imageUrl)  {
                onShowImageDetails(false)
            }
        }
    }
}

/**
 * Stateless entry point: all flags and data arrive as parameters, and every user action goes out
 * through a callback.
 */
@Composable
fun StoreListScreen(
    state: ProductsListUiState,
    isLoading: Boolean,
    error: ErrorMessage?,
    showImageDetails: Boolean,
    onSelect: (product: ProductMainInfo) -> Unit,
    onBack: () -> Unit,
    onShowImageDetails: (show: Boolean) -> Unit,
    onHighlight: (product: ProductMainInfo) -> Unit,
    onClose: () -> Unit,
    onImageClick: (url: String?) -> Unit,
    onBackToList: () -> Unit,
    layout: BillingLayoutUtils,
    screenType: ProductsScreenType,
    onHowToRedeem: (String) -> Unit,
    onBuyNow: () -> Unit
) {
    // Loading and error take precedence over screenType. Both values are passed to the overlay,
    // which therefore sees either a spinner state, an error, or both.
    if(isLoading || error != null) {
        Scaffold(topBar = {
            SecondarySmall(titleText = null, leadingButton = { CloseIconButtonRecomposer { onClose() } })
        }, content = { ProgressBarOverlay(error, isLoading) }
        )
    } else {
        when(screenType) {
            ProductsScreenType.ListWithProductDetails -> {
                // The two-pane layout needs a column width and a highlighted product. If either is
                // null, an error is logged and the composable returns, so nothing is drawn for
                // this frame until a later recomposition supplies them.
                val halfScreenWidth = layout.columnWidth
                if(halfScreenWidth == null) {
                    ErrorLog("Column Width is null")
                    return
                }
                val selectedProduct = state.highlightedProduct
                if(selectedProduct == null) {
                    ErrorLog("Selected product is null")
                    return
                }
                // halfScreen sets both the left column width and the details image height.
                // imageSize sets the height of the full-screen overlay.
                ProductDetailsPane(
                    list = state.products,
                    state = selectedProduct,
                    onBack = onBack,
                    onHighlight = onHighlight,
                    showImageDetails = showImageDetails,
                    onShowImageDetails = onShowImageDetails,
                    onImageClick = onImageClick,
                    halfScreen = halfScreenWidth.value,
                    imageSize = layout.imageSize.value,
                    onClose = onClose,
                    onBuyNow = onBuyNow
                )
            }
            // Here the top-bar back button is wired to onClose, so leaving the list closes the
            // whole store screen rather than calling onBack.
            ProductsScreenType.List -> {
                StoreProductList(
                    list = state.products,
                    nColumns = layout.numberOfColumns,
                    onClick = onSelect,
                    onBack = onClose
                )
           }
            ProductsScreenType.ProductDetails -> {
                // While this branch is composed, system back is always intercepted and routed to
                // onBackToList instead of the default back behavior.
                BackHandler(true) {
                    onBackToList()
                }
                // Unlike the two-pane branch, highlightedProduct is passed on even when it is
                // null. Image taps toggle the overlay flag. Buy now calls onBuyNow first and then
                // onBack. onHowToRedeem serves both the link and the popup callbacks.
                ProductDetailsScaffold(
                    Modifier,
                    state.highlightedProduct,
                    showImageDetails,
                    onBackToList,
                    onImageClick = { onShowImageDetails(!showImageDetails) },
                    onLinkClick = onHowToRedeem,
                    onBuyNowClick = {
                        onBuyNow()
                        onBack()
                    },
                    utils = layout,
                    onPopupClick = onHowToRedeem
                )
            }
        }
    }
}
