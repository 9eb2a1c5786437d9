/*
 * Routes a billing subscriptions UI to one of three layouts picked by screenType: a tabbed product
 * list, a two-pane list with product details, or product details alone. ProductsScreenContent
 * reads MySubsListUiState and BillingLayoutUtils, creates one pager state that follows the
 * selected tab, and passes it and the callbacks down. Data only flows down from uiState, and every
 * user action goes back up through the lambdas. The only state held here is the popup flag inside
 * the two-pane layout.
 */
package it.brinotor.billing.ui.list

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp

import it.brinotor.billing.model.MySubsListUiState
import it.brinotor.billing.model.ProductDetailsUiState
import it.brinotor.billing.model.ProductMainInfo
import it.brinotor.billing.model.ProductStatus
import it.brinotor.billing.navigation.ProductsScreenType
import it.brinotor.billing.ui.detail.ProductDetailsScaffold
import it.brinotor.billing.ui.detail.ProductDetailsExpandedScreen
import it.brinotor.billing.ui.detail.ProductImageFullScreen
import it.brinotor.billing.ui.invitations.SubscriptionPopupDialog
import it.brinotor.billing.model.Platform
import it.brinotor.billing.ui.utils.ProductDetailButtonUiState
import it.brinotor.billing.ui.utils.ProductDetailNotesUiState
import it.brinotor.billing.ui.utils.TabItem
import it.brinotor.billing.utils.BillingLayoutUtils
import it.brinotor.singleAppMarineLakesHD.R
import unnamed.ScaffoldContentLambda
import androidx.compose.foundation.layout.padding

/**
 * Picks the layout for screenType and adapts the caller's callbacks to each screen's parameters.
 * hasActiveSubs is not read as a subscription check anywhere below: it decides whether the product
 * image overlay shows.
 */
@Composable
fun ProductsScreenContent(
    uiState: MySubsListUiState,
    hasActiveSubs: Boolean,
    onBackBtn: (TabItem) -> Unit,
    onProductDetailSelect: (ProductMainInfo) -> Unit,
    onProductDetailBuy: () -> Unit,
    onTabClick: (TabItem) -> Unit,
    onShowProductImage: (Boolean) -> Unit,
    onSubscribeClick: () -> Unit,
    onSelectProductFromList: (ProductMainInfo) -> Unit,
    onBack: () -> Unit,
    onProductDetailSubscribe: () -> Unit,
    onErrorDismiss: (String) -> Unit,
    billingLayoutUtils: BillingLayoutUtils,
    onProductDetailBack: () -> Unit,
    screenType: ProductsScreenType,
    onNewSubscriptionDismiss: (Boolean) -> Unit,
    onRefresh: () -> Unit
) {
    val columnWidth = billingLayoutUtils.columnWidth
    val productDetailsUiState = uiState.selectedProductDetails
    // The pager starts on the page whose index equals the selected tab's ordinal, and it has one
    // page per TabItem entry. So the order of the TabItem enum must match the order of the pager
    // pages.
    val pagerState = rememberPagerState(
        initialPage = uiState.selectedTab.ordinal,
        pageCount = { TabItem.entries.size }
    )

    when(screenType){
        ProductsScreenType.ListWithProductDetails -> {
            // columnWidth is copied into a local val so the null check smart-casts it to Dp. The
            // two-pane layout cannot be laid out without a fixed list column width.
            if (columnWidth != null) {
                // The notes state below is built from these details: status, legacy flag,
                // auto-renew, direct purchase, whether the product was bought on Google Play, and
                // trial availability.
                val productDetails = productDetailsUiState.productDetails
                // The main button runs onProductDetailBuy and, as its secondary action, re-selects
                // the current product. onRefresh is the fallback. hasActiveSubs is passed as
                // isLoading, which there controls the full-screen image overlay.
                MyMFDSubscriptionsScreen(
                    uiState = uiState,
                    pagerState = pagerState,
                    productDetailsUiState = uiState.selectedProductDetails,
                    buttonState = ProductDetailButtonUiState(
                        uiState.selectedProductDetails,
                        onProductDetailBuy,
                        { onProductDetailSelect(uiState.selectedProductDetails.productDetails.productMainInfo) },
                        fallbackAction = onRefresh
                    ),
                    notesState = ProductDetailNotesUiState(
                        ProductsScreenType.ListWithProductDetails,
                        productDetails.productMainInfo.productStatus,
                        productDetails.isLegacy,
                        productDetails.productMainInfo.isAutoRenewable,
                        productDetails.isDirectPurchaseAllowed,
                        productDetails.productMainInfo.purchasedFromPlatform == Platform.GOOGLE_PLAY,
                        AnnotatedString(
                            stringResource(
                                R.string.TXT_your_first_free_days_STR,
                                productDetails.daysOfTrial
                            )
                        ),
                        productDetails.isTrialAvailable()
                    ),
                    onProductDetailSubscribe = onProductDetailSubscribe,
                    onTabClick = onTabClick,
                    isLoading = hasActiveSubs,
                    onShowProductImage = onShowProductImage,
                    columnWidth = columnWidth,
                    isLaunchPurchase = productDetailsUiState.showNewSubscriptionModel,
                    onBack = onBack,
                    onErrorDismiss = onErrorDismiss,
                    imageSize = billingLayoutUtils.imageSize,
                    onSelectProductFromList = onSelectProductFromList,
                    onSubscribeClick = onSubscribeClick,
                    onNewSubscriptionDismiss = onNewSubscriptionDismiss
                )
            }else{
                // Throws IllegalStateException, so asking for the two-pane layout without a column
                // width crashes the composition instead of falling back to another layout.
                error("Column Width is null")
            }

        }
        // The list-only layout. A tab selection here is sent to onBackBtn, not to onTabClick.
        ProductsScreenType.List -> {
            MySubscriptionsScreen(
                state = uiState,
                pagerState = pagerState,
                columnCount = billingLayoutUtils.numberOfColumns,
                onTabSelected = onBackBtn,
                onBack = onBack,
                onProductClick = onSelectProductFromList,
                onSubscribeClick = onSubscribeClick,
                onErrorDismiss = onErrorDismiss
            )
        }
        // The details-only layout takes over the system back action as long as it is shown.
        ProductsScreenType.ProductDetails -> {
            BackHandler(enabled = true) {
                onProductDetailBack()
            }
            // The image click passes the negated flag, so each tap toggles the image shown by
            // showImage. The manage action refreshes first and then re-selects the current
            // product.
            ProductDetailsScaffold(
                state = uiState.selectedProductDetails,
                showImage = hasActiveSubs,
                onBackClick = onProductDetailBack,
                onImageClick = { onShowProductImage(!hasActiveSubs) },
                onLinkClick = onErrorDismiss,
                onSubscribeClick = onProductDetailSubscribe,
                onBuyNowClick = onProductDetailBuy,
                onManageClick = {
                    onRefresh()
                    onProductDetailSelect(uiState.selectedProductDetails.productDetails.productMainInfo)
                },
                utils = billingLayoutUtils,
                onPopupClick = { onNewSubscriptionDismiss(true) }
            )
        }
    }

}

/**
 * A single-pane list under a top bar that holds the back action. A product tap sends only the
 * product's main info up, and buy-now ignores which product it came from.
 */
@Composable
fun MySubscriptionsScreen(
    modifier: Modifier = Modifier,
    state: MySubsListUiState,
    pagerState: PagerState,
    columnCount: Int,
    onTabSelected:(TabItem) -> Unit,
    onBack: () -> Unit,
    onProductClick: (ProductMainInfo) -> Unit,
    onSubscribeClick: () -> Unit,
    onErrorDismiss: (String) -> Unit

) {
    // innerPadding is applied to the list so its content starts below the top bar.
    // scrollToSelected is false here, while the two-pane layout sets it to true.
    Scaffold(
        topBar = {
            ScaffoldContentLambda(onBack = onBack)
        },
        content = { innerPadding ->
            ProductsListWithTab(
                modifier = Modifier.padding(innerPadding),
                state = state,
                pagerState = pagerState,
                gridColumns = columnCount,
                scrollToSelected = false,
                interactWithTab = onTabSelected,
                onProductClick = { onProductClick(it.mainInfo) },
                onBuyNow = { onSubscribeClick() }
            )

        }
    )

}

/**
 * The two-pane layout: a list column of fixed width beside an expanded details pane. Over both it
 * can draw a subscription popup and a full-screen product image.
 */
@Composable
fun MyMFDSubscriptionsScreen(
    modifier: Modifier = Modifier,
    uiState: MySubsListUiState,
    pagerState: PagerState,
    productDetailsUiState: ProductDetailsUiState,
    buttonState: ProductDetailButtonUiState,
    notesState: ProductDetailNotesUiState,
    onProductDetailSubscribe: () -> Unit,
    onTabClick: (TabItem) -> Unit,
    isLoading: Boolean,
    onShowProductImage: (Boolean) -> Unit,
    columnWidth: Dp,
    isLaunchPurchase: Boolean,
    onBack: () -> Unit,
    onErrorDismiss: (String) -> Unit,
    imageSize: Dp,
    onSelectProductFromList: (ProductMainInfo) -> Unit,
    onSubscribeClick: () -> Unit,
    onNewSubscriptionDismiss: (Boolean) -> Unit,

) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The popup flag is held with remember, so it lasts across recompositions but resets when
        // this composable leaves composition.
        var isPopupEntryExpanded by remember { mutableStateOf(false) }

        // SpaceAround shares the width left over after the fixed list column evenly around the two
        // panes.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // Fixed-width list column on the left, product details on the right
            Column(modifier = Modifier.width(columnWidth)) {
                Scaffold(
                    topBar = {
                        ScaffoldContentLambda(onBack = onBack)
                    },
                    content = { innerPadding ->
                        ProductsListWithTab(
                            modifier = Modifier.padding(innerPadding).width(columnWidth),
                            state = uiState,
                            pagerState = pagerState,
                            scrollToSelected = true,
                            interactWithTab = onTabClick,
                            onProductClick = { onSelectProductFromList(it.mainInfo) },
                            onBuyNow = { onSubscribeClick() }
                        )
                    }
                )
            }

            // When the MFD tab has no products, a full-size lighthouse picture replaces the
            // details pane.
            if(uiState.selectedTab == TabItem.MFD && uiState.getProductsForTab().isEmpty()){
                Image(
                    painter = painterResource(id = R.drawable.lighthouse),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize()
                )

            }else{
                // The imageHeight passed below is the raw dp number of columnWidth, so the image
                // height follows the list column width.
                val productDetails = productDetailsUiState.productDetails
                // The button state is rebuilt with the same text, icon and flags, and only its
                // action is wrapped so it can open the popup.
                ProductDetailsExpandedScreen(
                    modifier = Modifier,
                    isLoading = productDetailsUiState.isLoading,
                    info = productDetails.productMainInfo,
                    mail = productDetailsUiState.userMail,
                    html = productDetails.description,
                    imageHeight = columnWidth.value,
                    onImageClick = { onShowProductImage(true) },
                    onJsCall = onErrorDismiss,
                    buttonState = ProductDetailButtonUiState(
                        buttonState.text,
                        buttonState.icon,
                        {
                            // While a new subscription is being launched, a tap on the button
                            // opens the popup and skips the original action.
                            if (isLaunchPurchase) {
                                isPopupEntryExpanded = true
                            } else {
                                buttonState.action()
                            }
                        },
                        buttonState.isEnabled,
                        buttonState.isVisible
                    ),
                    notesState = notesState,
                    isSubscribed = productDetailsUiState.productStatus == ProductStatus.ACTIVE
                )
            }
        }

        // Subscribe reports false and closes the popup. Sign-in starts the product subscription
        // first, then reports true, and leaves the local flag unchanged.
        if (isPopupEntryExpanded) {
            SubscriptionPopupDialog(
                modifier = Modifier,
                onSubscribe = {
                    onNewSubscriptionDismiss(false)
                    isPopupEntryExpanded = false
                },
                onSignIn = {
                    onProductDetailSubscribe()
                    onNewSubscriptionDismiss(true)
                }
            )
        }

        // It is drawn last in the Box, so it covers both panes and the popup. A tap reports false
        // to hide it.
        if(isLoading){
            ProductImageFullScreen(
                modifier = Modifier.fillMaxSize(),
                size = imageSize.value,
                url = productDetailsUiState.productDetails.productMainInfo.imageUrl,
                onClick = { onShowProductImage(false) }
            )
        }
    }
}
